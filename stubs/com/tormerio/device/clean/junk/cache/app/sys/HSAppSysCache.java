// Stand-in for the maker's junk-clean SDK: one app's cache folder as the cache scanner found it.
package com.tormerio.device.clean.junk.cache.app.sys;

import java.io.File;

public class HSAppSysCache {

    private final String packageName;
    private final File cacheDir;
    private final long size;

    public HSAppSysCache(String packageName, File cacheDir, long size) {
        this.packageName = packageName;
        this.cacheDir = cacheDir;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public long getSize() {
        return size;
    }
}
