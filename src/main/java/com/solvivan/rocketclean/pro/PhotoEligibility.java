/*
 * A photo is eligible only when it is not marked and its clarity is below 100; a marked photo, or
 * one with clarity of 100 or more, is never eligible.
 */
package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.photomanager.model.ImageInfo;

public final class PhotoEligibility {
    public static boolean isEligible(ImageInfo info) {
        if (!info.isMarked() && info.clarity < 100L) {
            return true;
        }
        return false;
    }
}
