package com.solvivan.rocketclean.pro;

public final class NewUserUtils {
    public static boolean isNewUser() {
        return PreferenceStore.open(AppContext.get(), "optimizer_module_config").getBoolean("PREF_KEY_IS_NEW_USER_1", false);
    }
}
