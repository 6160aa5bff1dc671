/*
 * Reads external MediaStore images into ImageInfo objects and provides a path-based screenshot
 * test, two decoders sized for hashing and for clarity scoring, and the pixel and matrix
 * arithmetic those jobs use. The decoders return null for files that cannot be decoded.
 */
package com.bridazo.test.module.photomanager.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.solvivan.rocketclean.pro.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * MediaStore image lists and the pixel work behind the pHash and clarity jobs.
 */
public final class ImageUtils {

    /**
     * Every external image, newest first, so shots taken one after another sit next to each other.
     */
    public static List<ImageInfo> queryAllImages() {
        List<ImageInfo> images = new ArrayList<>();
        Cursor cursor = AppContext.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "_size", "date_modified", "datetaken"}, null, null, "date_modified desc");
        // A null cursor, which the resolver can return, yields an empty list.
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // Rows without a file path are skipped, so every returned item has a non-null
                // path.
                if (path == null) {
                    continue;
                }
                ImageInfo image = new ImageInfo(cursor.getLong(cursor.getColumnIndex("_size")),
                        cursor.getLong(cursor.getColumnIndex("date_modified")), path);
                image.dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                images.add(image);
            }
        } finally {
            // Closed in finally so that a failing column read does not leak the cursor.
            cursor.close();
        }
        return images;
    }

    public static List<ImageInfo> loadAllImages() {
        return queryAllImages();
    }

    /**
     * A screenshot: its file or its folder is named after screenshots.
     */
    public static boolean isMatchedImage(ImageInfo image) {
        if (image.path == null) {
            return false;
        }
        File file = new File(image.path);
        String folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
        // Lower-cases the folder/name pair with Locale.US so the result does not depend on the
        // device language; Pictures/Screenshots/IMG_1.png becomes screenshots/img_1.png and
        // matches.
        return (folder + "/" + file.getName()).toLowerCase(Locale.US).contains("screenshot");
    }

    public static boolean isValidImage(ImageInfo image) {
        return image.path != null && image.size > 0 && new File(image.path).isFile();
    }

    /**
     * Screenshots of one app look alike, so only camera pictures get the looser threshold.
     */
    public static boolean allowsLooseMatch(ImageInfo image) {
        return !isMatchedImage(image);
    }

    /**
     * The picture scaled to 64x64, or null when it cannot be decoded.
     */
    public static Bitmap loadHashBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a file that is not a decodable image leaves
        // them at 0 or below and gives null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The sample size is the shorter side divided by 64, at least 1: a 4000x3000 picture gives
        // 46, which the decoder rounds down to 32, about 125x94, before the exact 64x64 scale.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, 64, 64, true);
        // createScaledBitmap can return its input when the size already matches, so the source is
        // recycled only when a new bitmap was made.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * The picture at half its size (COMPRESS_RATIO0.5), or null when it cannot be decoded.
     */
    public static Bitmap loadClarityBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void toRgb(int pixel, int[] rgb) {
        rgb[0] = (pixel >> 16) & 0xff;
        rgb[1] = (pixel >> 8) & 0xff;
        rgb[2] = pixel & 0xff;
    }

    public static double[][] multiply(double[][] a, double[][] b) {
        // a is rows x inner and b is inner x cols; each row of a must have b.length entries, and b
        // needs at least one row.
        int rows = a.length, inner = b.length, cols = b[0].length;
        double[][] result = new double[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int k = 0; k < inner; k++) {
                double value = a[i][k];
                // A zero entry of a adds nothing, so its row of b is skipped.
                if (value == 0.0d) {
                    continue;
                }
                for (int j = 0; j < cols; j++) {
                    result[i][j] += value * b[k][j];
                }
            }
        }
        return result;
    }

    /**
     * Variance of the grey-level Laplacian: sharp edges give large values, a blurred or flat
     * picture small ones (below 100 counts as blurry).
     */
    public static long calcClarity(int[] pixels, int height, int width) {
        if (height < 3 || width < 3) {
            return 0;
        }
        // pixels must hold width x height values row by row; each becomes a grey value using
        // channel weights that sum to 1000.
        int[] grey = new int[pixels.length];
        int[] rgb = new int[3];
        for (int i = 0; i < pixels.length; i++) {
            toRgb(pixels[i], rgb);
            grey[i] = (rgb[0] * 299 + rgb[1] * 587 + rgb[2] * 114) / 1000;
        }
        double sum = 0.0d, sumSquares = 0.0d;
        int count = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                // Four-neighbour Laplacian, taken only on interior pixels so that every neighbour
                // index stays in range.
                double laplacian = grey[i - 1] + grey[i + 1] + grey[i - width] + grey[i + width] - 4 * grey[i];
                sum += laplacian;
                sumSquares += laplacian * laplacian;
                count++;
            }
        }
        double mean = sum / count;
        // Variance as the mean of squares minus the squared mean: Laplacians -40 and 40 give mean
        // 0 and variance 1600, and a flat picture gives 0.
        return Math.round(sumSquares / count - mean * mean);
    }
}
