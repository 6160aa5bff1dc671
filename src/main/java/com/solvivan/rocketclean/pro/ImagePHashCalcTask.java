/*
 * Background task that computes three perceptual hashes for one image through PHashCalculator and,
 * when they are valid, records them with size, modification time and path in the DatabaseManager
 * ImageInfo table. The same ImageInfo is returned, updated, to the AsyncWorkTask callback.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentValues;
import android.os.Handler;

import com.bridazo.test.module.photomanager.model.ImageInfo;

public final class ImagePHashCalcTask extends AsyncWorkTask {

    public ImagePHashCalcTask(Handler handler, AsyncWorkTask.TaskCallback taskCallback) {
        super(handler, taskCallback);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        ImageInfo[] imageInfos = (ImageInfo[]) objects;
        // Only the first argument is used; null or empty input returns null without any work.
        ImageInfo imageInfo = (imageInfos == null || imageInfos.length <= 0) ? null : imageInfos[0];
        if (isRunning() && imageInfo != null) {
            // Fills pHash0, pHash1 and pHash2 on the object in place; a bitmap that fails to load
            // leaves -1 in each.
            PHashCalculator.computeHashes(imageInfo);
            if (!imageInfo.isPHashInvalid()) {
                DatabaseManager database = DatabaseManager.getInstance();
                ContentValues contentValues = new ContentValues();
                contentValues.put("image_size", Long.valueOf(imageInfo.size));
                contentValues.put("date_modified", Long.valueOf(imageInfo.dateModified));
                contentValues.put("image_path", imageInfo.path);
                contentValues.put("p_hash_0", Long.valueOf(imageInfo.pHash0));
                contentValues.put("p_hash_1", Long.valueOf(imageInfo.pHash1));
                contentValues.put("p_hash_2", Long.valueOf(imageInfo.pHash2));
                // Recorded with the hashes as the parameters they were built with.
                contentValues.put("p_hash_params", "(RESIZE64,R8,G8,B8,VERSION1.0)");
                database.getWritableDatabase().insert("ImageInfo", null, contentValues);
            }
        }
        return imageInfo;
    }
}
