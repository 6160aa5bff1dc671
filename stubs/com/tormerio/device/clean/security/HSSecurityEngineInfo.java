package com.tormerio.device.clean.security;

/**
 * Stand-in for the maker's device SDK security engine info: n is the version of the engine's
 * signature list.
 */
public class HSSecurityEngineInfo {
    public final String n;

    public HSSecurityEngineInfo(String version) {
        this.n = version;
    }
}
