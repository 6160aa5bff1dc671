/*
 * Runnable that writes the given bytes to the given path with FileUtils2.writeBytes when run, so
 * the write can be handed to any thread.
 */
package com.solvivan.rocketclean.pro;

final class WriteBytesTask extends Object implements Runnable {
    /*package*/ final GameStorage storage;
    /*package*/ final String path;
    /*package*/ final byte[] bytes;

    WriteBytesTask(GameStorage storage, String path, byte[] bytes) {
        this.storage = storage;
        this.path = path;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        FileUtils2.writeBytes(this.path, this.bytes);
    }
}
