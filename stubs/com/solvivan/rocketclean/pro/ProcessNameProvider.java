package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Stand-in for the maker's device-SDK process-name provider: the name of this process.
 */
public class ProcessNameProvider {
    public String getProcessName(Context context) {
        String name = AppContext.getProcessName();
        return name != null ? name : context.getPackageName();
    }
}
