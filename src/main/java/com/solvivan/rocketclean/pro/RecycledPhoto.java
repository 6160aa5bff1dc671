/*
 * Pairs a file in the bin with the days it has left. equals is not overridden, so lists compare
 * instances by identity.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;

public final class RecycledPhoto {
    public File file;
    int daysLeft;

    RecycledPhoto(File file, int daysleft) {
        this.file = file;
        this.daysLeft = daysleft;
    }
}
