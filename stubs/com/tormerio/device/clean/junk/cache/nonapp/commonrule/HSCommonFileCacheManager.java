package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import com.tormerio.device.common.HSTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's device SDK storage file scanner: a scan walks the folders it is given
 * and reports each file of at least minSize bytes; a clean deletes the files it is given. Listeners
 * are called on the main thread.
 */
public class HSCommonFileCacheManager {

    public HSTask<HSCommonFileCache> scan(final List<String> rootPaths, final long minSize,
                                          HSTask.Listener<HSCommonFileCache> listener) {
        return new FileTask() {
            @Override
            protected List<HSCommonFileCache> items() {
                List<HSCommonFileCache> files = new ArrayList<>();
                for (String root : rootPaths) {
                    collect(new File(root), minSize, files);
                }
                return files;
            }
        }.start(listener);
    }

    public HSTask<HSCommonFileCache> clean(final List<HSCommonFileCache> files, HSTask.Listener<HSCommonFileCache> listener) {
        return new FileTask() {
            @Override
            protected List<HSCommonFileCache> items() {
                return files;
            }

            @Override
            protected void process(HSCommonFileCache file) throws IOException {
                File f = new File(file.v);
                if (f.exists() && !f.delete()) {
                    throw new IOException("Cannot delete " + file.v);
                }
            }
        }.start(listener);
    }

    private static void collect(File file, long minSize, List<HSCommonFileCache> files) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile() && file.length() >= minSize) {
                files.add(new HSCommonFileCache(file.getPath(), file.getName(), file.length()));
            }
            return;
        }
        for (File child : children) {
            collect(child, minSize, files);
        }
    }

    private abstract static class FileTask extends HSTask<HSCommonFileCache> {
        @Override
        protected long sizeOf(HSCommonFileCache item) {
            return item.m;
        }
    }
}
