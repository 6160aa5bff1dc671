/*
 * Builds colour perceptual hashes and compares them to judge whether two photos are similar.
 * computeHashes loads a bitmap through ImageUtils and, for each of three colour channels,
 * transforms it with the precomputed 64x64 basis matrices and packs the comparison of the 8x8
 * low-frequency block against its mean into a 64-bit long. isSimilar counts the differing bits per
 * channel, weights them, and accepts only pairs in the same folder whose dateModified values are
 * within 30 of each other.
 */
package com.solvivan.rocketclean.pro;

import android.graphics.Bitmap;

import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.bridazo.test.module.photomanager.utils.ImageUtils;

import java.io.File;
import java.util.Arrays;

public final class PHashCalculator {

    // 64x64 DCT-II basis matrix and its transpose
    private static double[][] dctMatrix;
    private static double[][] dctMatrixTransposed;

    static {
        dctMatrix = new double[64][64];
        for (int i = 0; i < 64; i++) {
            // Row 0 uses 1/8 and later rows use sqrt(2/64), so every row has unit length and the
            // transpose is the inverse.
            dctMatrix[0][i] = 1 / Math.sqrt(64);
        }
        for (int i = 1; i < 64; i++) {
            for (int j = 0; j < 64; j++) {
                dctMatrix[i][j] = Math.sqrt(0.03125d) * Math.cos((((double) i) * Math.PI) * (((double) j) + 0.5d) / 64.0d);
            }
        }
        dctMatrixTransposed = new double[64][64];
        for (int i2 = 0; i2 < 64; i2++) {
            for (int j2 = 0; j2 < 64; j2++) {
                dctMatrixTransposed[i2][j2] = dctMatrix[j2][i2];
            }
        }
    }

    public static boolean isSimilar(ImageInfo imageInfo, ImageInfo imageInfo2) {
        // Cheap checks come first: both infos must exist, have dateModified within 30 of each
        // other, and share a parent directory.
        if (imageInfo == null || imageInfo2 == null || Math.abs(imageInfo.dateModified - imageInfo2.dateModified) > 30L || !new File(imageInfo.path).getParent().equals(new File(imageInfo2.path).getParent())) {
            return false;
        }
        // The limit shrinks as the gap in dateModified grows: a gap of 0 gives 20*1.1 = 22, a gap
        // of 30 gives about 19.07, and without the loose match it is a third smaller (14.67 at a
        // gap of 0). The weights 299, 587 and 114 sum to 1000, so the test is a weighted mean
        // distance below the limit; e.g. 10 differing bits in every channel scores 10000, under
        // 22000.
        double threshold = ImageUtils.allowsLooseMatch(imageInfo) ? 20.0d * Math.pow(1.1d, 1.0d - ((1.5d * ((double) Math.abs(imageInfo.dateModified - imageInfo2.dateModified))) / 30.0d)) : 20.0d * Math.pow(1.1d, 1.0d - ((1.5d * ((double) Math.abs(imageInfo.dateModified - imageInfo2.dateModified))) / 30.0d)) / 1.5d;
        // Channel distances weighted like luma (0.299, 0.587, 0.114)
        return (!imageInfo.isPHashInvalid()) && (!imageInfo2.isPHashInvalid()) && (((double) (((hammingDistance(imageInfo.pHash0, imageInfo2.pHash0) * 299) + (hammingDistance(imageInfo.pHash1, imageInfo2.pHash1) * 587)) + (hammingDistance(imageInfo.pHash2, imageInfo2.pHash2) * 114))) < threshold * 1000.0d);
    }

    private static int hammingDistance(long hash, long otherHash) {
        int count = 0;
        // Clearing the lowest set bit on each pass makes the loop run once per differing bit;
        // equal hashes give 0, and the most is 64.
        for (long diff = hash ^ otherHash; diff != 0; diff &= diff - 1) {
            count++;
        }
        return count;
    }

    public static boolean isLarger(ImageInfo imageInfo, ImageInfo imageInfo2) {
        return imageInfo != null && imageInfo2 != null && imageInfo.size > imageInfo2.size;
    }

    public static void computeHashes(ImageInfo imageInfo) {
        // The bitmap is recycled only after all three channels have been read from it.
        Bitmap bitmap = ImageUtils.loadHashBitmap(imageInfo.path);
        imageInfo.pHash0 = computeHash(bitmap, 0);
        imageInfo.pHash1 = computeHash(bitmap, 1);
        imageInfo.pHash2 = computeHash(bitmap, 2);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private static long computeHash(Bitmap bitmap, int channel) {
        if (bitmap == null) {
            // A missing bitmap gives -1, which has all 64 bits set.
            return -1;
        }
        double[][] pixels = new double[64][64];
        for (double[] row : pixels) {
            Arrays.fill(row, 0.0d);
        }
        // Pixels land in pixels[x][y] with x as the row, so the bitmap must be at most 64 by 64;
        // cells outside it stay 0.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int[] rgb = new int[3];
                ImageUtils.toRgb(bitmap.getPixel(x, y), rgb);
                pixels[x][y] = (double) rgb[channel];
            }
        }
        double[][] dct = ImageUtils.multiply(ImageUtils.multiply(dctMatrix, pixels), dctMatrixTransposed);
        // Mean of the low-frequency 8x8 block, without the DC term
        double sum = 0.0d;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                if (!(row == 0 && col == 0)) {
                    sum += dct[row][col];
                }
            }
        }
        // Divides by 63 because the coefficient at [0][0] is left out of the sum.
        double mean = sum / 63.0d;
        long hash = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                // Bits are shifted in row by row, so dct[0][0] becomes the highest bit and
                // dct[7][7] the lowest; the [0][0] term is still compared with the mean here.
                hash = ((long) (dct[row][col] > mean ? 1 : 0)) + (hash << 1);
            }
        }
        return hash;
    }
}
