package com.tormerio.device.clean.security;

/**
 * Stand-in for the maker's device SDK security scan entry: one installed app or APK file the
 * security engine scanned. c is the danger level (0 = safe), mn the label; the virus type is the
 * one the engine's signature list names for it ("" when safe).
 */
public class HSSecurityInfo {
    public final int c;
    public final String mn;
    private final String packageName;
    private final String path;
    private final String virusType;

    public HSSecurityInfo(String packageName, String label, String path, String virusType) {
        this.packageName = packageName;
        this.mn = label;
        this.path = path;
        this.virusType = virusType != null ? virusType : "";
        this.c = virusType != null ? 1 : 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return mn;
    }

    public String getPath() {
        return path;
    }

    public int getDangerLevel() {
        return c;
    }

    public String getVirusType() {
        return virusType;
    }

    public String bv() {
        return virusType;
    }

    /** Whether the engine flagged it. */
    public boolean v() {
        return c != 0;
    }
}
