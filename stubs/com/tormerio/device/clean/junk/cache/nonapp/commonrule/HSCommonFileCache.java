package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

/**
 * Stand-in for the maker's device SDK file entry of a storage scan: m is the size in bytes, v the
 * path, mn the file name; n() and b() read size and path.
 */
public class HSCommonFileCache {
    public final long m;
    public final String v;
    public final String mn;

    public HSCommonFileCache(String path, String name, long size) {
        this.v = path;
        this.mn = name;
        this.m = size;
    }

    public long n() {
        return m;
    }

    public String b() {
        return v;
    }
}
