/*
 * Runnable that releases the ad of each item in the given list. Each element must be an AdItem,
 * since the raw list is cast one element at a time.
 */
package com.solvivan.rocketclean.pro;

import java.util.Iterator;
import java.util.List;

public final class NativeAdDestroyTask implements Runnable {
    final AppLockPageAdapter appLockPageAdapter;
    final List items;

    public NativeAdDestroyTask(AppLockPageAdapter adapter, List items) {
        this.appLockPageAdapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ((AdItem) it.next()).ad.release();
        }
    }
}
