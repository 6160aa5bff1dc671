/*
 * Computes a clarity score for one image on a background worker and stores it. doInBackground
 * takes the first ImageInfo argument, loads a bitmap through ImageUtils, writes the score into
 * that same object, and inserts a row into the ClarityDatabase ImageInfo table when the score is
 * valid. The updated object is returned to the AsyncWorkTask callback.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.bridazo.test.module.photomanager.utils.ImageUtils;

public final class ClarityCalcTask extends AsyncWorkTask {

    public ClarityCalcTask(Handler handler, AsyncWorkTask.TaskCallback taskCallback) {
        super(handler, taskCallback);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        ImageInfo[] imageInfos = (ImageInfo[]) objects;
        // Only the first element is used; a null or empty array yields null, which skips all work
        // and is returned as is.
        ImageInfo imageInfo = (imageInfos == null || imageInfos.length <= 0) ? null : imageInfos[0];
        if (isRunning() && imageInfo != null) {
            Bitmap bitmap = ImageUtils.loadClarityBitmap(imageInfo.path);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // getPixels with stride width fills the array row by row; note that calcClarity
                // receives height before width.
                int[] pixels = new int[(width * height)];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                imageInfo.clarity = ImageUtils.calcClarity(pixels, height, width);
            }
            // If no bitmap could be loaded, clarity keeps whatever value it already had, and the
            // validity check alone decides whether anything is written.
            if (!imageInfo.isClarityInvalid()) {
                ClarityDatabase database = ClarityDatabase.getInstance();
                ContentValues contentValues = new ContentValues();
                contentValues.put("image_size", Long.valueOf(imageInfo.size));
                contentValues.put("date_modified", Long.valueOf(imageInfo.dateModified));
                contentValues.put("image_path", imageInfo.path);
                contentValues.put("clarity", Long.valueOf(imageInfo.clarity));
                // Stored with each row to record the settings the score was computed under.
                contentValues.put("clarity_params", "(BONUS_THRESHOLD100,COMPRESS_RATIO0.5,VERSION1.0)");
                database.getWritableDatabase().insert("ImageInfo", null, contentValues);
            }
        }
        return imageInfo;
    }
}
