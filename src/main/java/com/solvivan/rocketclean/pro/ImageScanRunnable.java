/*
 * Groups look-alike photos among images taken close together in one folder. Qualifying images are
 * numbered in order and each gets a perceptual hash, from the cache when its modification time
 * matches, otherwise from an async task on a thread pool. Results can arrive in any order;
 * onImageScanned buffers them by index, groups them strictly in sequence, reports progress, and
 * finishes the task at the last index.
 */
package com.solvivan.rocketclean.pro;

import android.os.RemoteException;
import android.util.SparseArray;

import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.bridazo.test.module.photomanager.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageScanRunnable implements Runnable {
    final PHashCalcTask task;
    /**
     * Finished images keyed by sequence index, held until every lower index has been grouped.
     */
    private SparseArray<ImageInfo> imagesByIndex;
    private int currentIndex, groupIndex;

    public ImageScanRunnable(PHashCalcTask task) {
        this.task = task;
        imagesByIndex = new SparseArray<>();
    }

    @Override
    public final void run() {
        try {
            List<ImageInfo> imagesToScan = ImageUtils.queryAllImages();
            if (!imagesToScan.isEmpty()) {
                List<ImageInfo> sortedImages = new ArrayList<>();
                ImageInfo firstImage = null;
                // True when the previous image has not been added yet, so each run's first member
                // is added once: for A, B, C close together in one folder then D elsewhere, B adds
                // A and B, C adds C, and D adds nothing.
                boolean hasFirst = true;
                // 只保留修改时间相近且位于同一目录的相邻图片
                for (ImageInfo image : imagesToScan) {
                    long imageSize = image.size;
                    long imageDateModified = image.dateModified;
                    String imagePath = image.path;

                    // Each image is compared with the one just before it in query order, not with
                    // the run's first, so a run can span more than 30 overall.
                    if (firstImage != null && Math.abs(imageDateModified - firstImage.dateModified) <= 30L
                            && (new File(imagePath)).getParent().equalsIgnoreCase((new File(firstImage.path)).getParent())) {
                        if (hasFirst) {
                            sortedImages.add(firstImage);
                        }
                        sortedImages.add(image);
                        hasFirst = false;
                    } else {
                        hasFirst = true;
                    }

                    firstImage = new ImageInfo(imageSize, imageDateModified, imagePath);
                }

                // Indices are dense, 0 to n-1 in list order, which onImageScanned needs to walk
                // forward without gaps.
                int GUID = 0;
                for (ImageInfo elem : sortedImages) {
                    elem.index = GUID;
                    GUID++;
                }

                imagesToScan.clear();
                // No neighbours at all: nothing to hash, the run is over.
                if (sortedImages.isEmpty()) {
                    task.finishTask();
                }
                Map<String, ImageInfo> cachedImages = DatabaseManager.getInstance().loadCachedImages();
                // For example, 8 cores give 8 / 2 + 1 = 5 threads, and 1 core gives 0 + 1 = 1.
                int concurrent = Runtime.getRuntime().availableProcessors() / 2 + 1;
                ThreadPoolExecutor executor = ExecutorPool.newThreadPool(concurrent);
                for (final ImageInfo image : sortedImages) {
                    if (!task.running.get()) {
                        break;
                    }
                    // A cached hash is reused only when its stored modification time equals the
                    // image's current one; otherwise it is recomputed.
                    if (cachedImages.containsKey(image.path) && cachedImages.get(image.path).dateModified == image.dateModified) {
                        image.pHash0 = cachedImages.get(image.path).pHash0;
                        image.pHash1 = cachedImages.get(image.path).pHash1;
                        image.pHash2 = cachedImages.get(image.path).pHash2;
                        // Cached results are posted rather than handled inline, so they reach
                        // onImageScanned on the handler thread.
                        task.handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                onImageScanned(sortedImages, image);
                            }
                        });
                    } else {
                        ImagePHashCalcTask asyncCalculateTask = new ImagePHashCalcTask(task.handler, new AsyncWorkTask.TaskCallback() {
                            @Override
                            public final void onStart() {
                            }

                            @Override
                            public final void onProgress(Object progress) {
                            }

                            @Override
                            public final void onResult(Object result) {
                                onImageScanned(sortedImages, (ImageInfo) result);
                            }

                            @Override
                            public final void onFailed(int errorId, Exception exception) {
                                // Any single hash failure aborts the whole run with that task's
                                // error id.
                                task.abortTask(errorId, exception.getMessage());
                            }
                        });

                        asyncCalculateTask.executeOnExecutor(executor, new ImageInfo[]{image});
                        task.runningTasks.add(asyncCalculateTask);
                    }
                }
            } else {
                task.finishTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.abortTask(4, e.getMessage());
        }
    }

    void onImageScanned(List<ImageInfo> sortedImages, final ImageInfo result) {
        if (!task.running.get()) {
            return;
        }
        imagesByIndex.put(result.index, result);
        // Drains consecutive indices, so an early result waits in imagesByIndex: if 2 arrives
        // while currentIndex is 1, it is stored and the loop stops; when 1 arrives, 1 and then 2
        // are grouped.
        while (task.running.get()) {
            ImageInfo image = imagesByIndex.get(currentIndex);
            if (image == null) {
                break;
            }
            // 与前一组内的图片逐个比较，相似则并入该组，否则开新组
            int groupId = -1;
            boolean isSimilar = false;
            if (currentIndex - 1 >= 0) {
                groupId = imagesByIndex.get(currentIndex - 1).groupId;
            }
            // Walks back through the preceding group's members, newest first, and joins the first
            // similar one; at index 0 it does not run, so the first image opens group 0.
            for (int j = 1; currentIndex - j >= 0; j++) {
                ImageInfo otherImage = imagesByIndex.get(currentIndex - j);
                if (otherImage.groupId != groupId) {
                    break;
                }
                if (PHashCalculator.isSimilar(image, otherImage)) {
                    isSimilar = true;
                    image.groupId = otherImage.groupId;
                    break;
                }
            }
            if (!isSimilar) {
                // With no similar image in the preceding group, the image opens a new group, so
                // ids rise in order of first appearance.
                image.groupId = groupIndex++;
            }
            final int finalCurrentIndex = currentIndex;
            final int total = sortedImages.size();
            final ImageInfo imageInfo = imagesByIndex.get(finalCurrentIndex);
            if (task.running.get() && task.listener != null) {
                try {
                    task.listener.onImageProcessed(finalCurrentIndex, total, imageInfo);
                } catch (RemoteException e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
            currentIndex++;
            int totalSize = sortedImages.size();
            // The last index ends the run successfully; finishTask clears running, which also ends
            // this loop.
            if (currentIndex == totalSize) {
                task.finishTask();
            }
        }
    }
}
