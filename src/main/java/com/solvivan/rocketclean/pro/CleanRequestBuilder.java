package com.solvivan.rocketclean.pro;

import com.tormerio.device.common.HSAppFilter;

/**
 * The app filter of a memory scan: installed apps other than this one, system apps only when
 * asked for.
 */
public final class CleanRequestBuilder {

    public static HSAppFilter build(boolean includeSystemApps) {
        return new HSAppFilter(includeSystemApps);
    }
}
