/*
 * Runs one clarity pass over every image ImageUtils loads: it keeps the valid ones, numbers them
 * 0..n-1, reuses stored clarity from ClarityDatabase when dateModified is unchanged and computes
 * the rest with ClarityCalcTask on a thread pool. Results can finish in any order, so each is
 * parked in pendingResults and handed to the listener strictly by index, with onSucceeded after
 * the last one. Success, failure and stop paths all flip running with compareAndSet(true, false),
 * so whichever gets there first sends the one terminal callback and the others stay silent.
 */
package com.solvivan.rocketclean.pro;

import android.os.RemoteException;
import android.util.SparseArray;

import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.bridazo.test.module.photomanager.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageClarityRunnable implements Runnable {
    final ImageClarityCalcTask task;
    // Position of the next result to hand to the listener
    private int index;
    // Results that arrived out of order, keyed by their position
    private SparseArray<ImageInfo> pendingResults;

    public ImageClarityRunnable(ImageClarityCalcTask task) {
        this.task = task;
        pendingResults = new SparseArray<>();
    }

    @Override
    public final void run() {
        try {
            List<ImageInfo> imageInfoList = ImageUtils.loadAllImages();

            // An empty load skips to the else branch, which reports onSucceeded.
            if (!imageInfoList.isEmpty()) {
                new StringBuilder("imageInfoList.size()").append(imageInfoList.size());
                final List<ImageInfo> newImageInfoList = new ArrayList<>();
                int position = 0;
                // Only valid images get an index, so indices are dense: with five loaded images
                // where the second is invalid, the other four get 0, 1, 2, 3 and the total becomes
                // 4.
                for (ImageInfo imageInfo : imageInfoList) {
                    if (ImageUtils.isValidImage(imageInfo)) {
                        newImageInfoList.add(imageInfo);
                        imageInfo.index = position++;
                    }
                }
                new StringBuilder("newImageInfoList.size()").append(newImageInfoList.size());
                imageInfoList.clear();
                // No valid image at all: the run is over.
                if (newImageInfoList.isEmpty() && task.running.compareAndSet(true, false) && task.listener != null) {
                    task.listener.onSucceeded();
                    task.listener = null;
                }
                // Stored results are keyed by path and loaded once for the whole pass.
                final Map<String, ImageInfo> db = ClarityDatabase.getInstance().loadClarityImages();
                int processorCount = Runtime.getRuntime().availableProcessors();
                // Pool size is half the cores plus one under integer division: 8 cores give 5
                // threads, 1 core gives 1; a new pool is made for each run.
                ThreadPoolExecutor executor = ExecutorPool.newThreadPool((processorCount / 2) + 1);
                for (final ImageInfo imageInfo : newImageInfoList) {
                    // Dispatch stops at the first image seen after running turns false; if it is
                    // already false when the loop starts, nothing is dispatched or reported.
                    if (task.running.get()) {
                        // A stored clarity is reused only if the file's dateModified is unchanged;
                        // otherwise the image is recomputed.
                        if (db.containsKey(imageInfo.path) && db.get(imageInfo.path).dateModified == (imageInfo.dateModified)) {
                            // The stored clarity is copied onto the freshly loaded ImageInfo,
                            // which keeps the index assigned above.
                            imageInfo.clarity = db.get(imageInfo.path).clarity;
                            // Cached hits are posted to workHandler rather than delivered here, so
                            // their delivery runs on the work looper thread, not on this
                            // runnable's thread.
                            task.workHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (task.running.get()) {
                                        if (PhotoEligibility.isEligible(imageInfo)) {
                                            new StringBuilder("Clarity doProcessorOnSucceeded, result = ").append(imageInfo);
                                        }
                                        // Park the result, then flush every consecutive result
                                        // starting at index: if results 2 and 0 have arrived, 0 is
                                        // sent and index stops at 1; when 1 arrives, 1 and 2 go
                                        // out together and index becomes 3.
                                        pendingResults.put(imageInfo.index, imageInfo);
                                        while (task.running.get() && (pendingResults.get(index) != null)) {
                                            int _index = index;
                                            // total given to the listener is the number of valid
                                            // images, not of loaded ones.
                                            int imageCount = newImageInfoList.size();
                                            ImageInfo _imageInfo = pendingResults.get(index);
                                            if (task.running.get() && task.listener != null) {
                                                try {
                                                    task.listener.onImageProcessed(_index, imageCount, _imageInfo);
                                                } catch (RemoteException e) {
                                                    new StringBuilder("exception:").append(e.getMessage());
                                                }
                                            }
                                            index++;
                                            // Reaching the list size means every index has been
                                            // handled; only then is onSucceeded sent and the
                                            // listener dropped.
                                            if (index == newImageInfoList.size()) {
                                                if (task.running.compareAndSet(true, false) && task.listener != null) {
                                                    try {
                                                        task.listener.onSucceeded();
                                                        task.listener = null;
                                                    } catch (RemoteException e) {
                                                        new StringBuilder("exception:").append(e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            // Images without a usable stored clarity are computed by a
                            // ClarityCalcTask, built with workHandler, which reports back through
                            // this callback.
                            ClarityCalcTask workTask = new ClarityCalcTask(task.workHandler, new AsyncWorkTask.TaskCallback() {
                                @Override
                                public final void onStart() {
                                }

                                @Override
                                public final void onResult(Object imageInfo1) {
                                    ImageInfo imageInfo = (ImageInfo) imageInfo1;
                                    if (task.running.get()) {
                                        if (PhotoEligibility.isEligible(imageInfo)) {
                                            new StringBuilder("Clarity doProcessorOnSucceeded, result = ").append(imageInfo);
                                        }
                                        pendingResults.put(imageInfo.index, imageInfo);
                                        while (task.running.get() && (pendingResults.get(index) != null)) {
                                            int _index = index;
                                            int imageCount = newImageInfoList.size();
                                            ImageInfo _imageInfo = pendingResults.get(index);
                                            if (task.running.get() && task.listener != null) {
                                                try {
                                                    task.listener.onImageProcessed(_index, imageCount, _imageInfo);
                                                } catch (RemoteException e) {
                                                    new StringBuilder("exception:").append(e.getMessage());
                                                }
                                            }
                                            index++;
                                            if (index == newImageInfoList.size()) {
                                                if (task.running.compareAndSet(true, false) && task.listener != null) {
                                                    try {
                                                        task.listener.onSucceeded();
                                                        task.listener = null;
                                                    } catch (RemoteException e) {
                                                        new StringBuilder("exception:").append(e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public final void onProgress(Object progressInfo) {
                                }

                                @Override
                                public final void onFailed(int errorCode, Exception error) {
                                    if (task.running.compareAndSet(true, false)) {
                                        for (AsyncWorkTask asyncWorkTask : task.callbacks) {
                                            if (asyncWorkTask != null) {
                                                try {
                                                    asyncWorkTask.cancel(true);
                                                } catch (Exception e) {
                                                    new StringBuilder("callBackOnFailed:").append(e.getMessage());
                                                }
                                            }
                                        }
                                        task.callbacks.clear();
                                        if (task.listener != null) {
                                            try {
                                                task.listener.onFailed(errorCode, error.getMessage());
                                                task.listener = null;
                                            } catch (RemoteException e) {
                                                new StringBuilder("exception:").append(e.getMessage());
                                            }
                                        }
                                    }
                                }
                            });
                            // Each work task gets a single image and is added to callbacks so the
                            // stop, cancel and failure paths can cancel it.
                            workTask.executeOnExecutor(executor, new ImageInfo[]{imageInfo});
                            task.callbacks.add(workTask);
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // No images loaded at all counts as success, provided the run is still marked
                // running.
                if (task.running.compareAndSet(true, false) && task.listener != null) {
                    try {
                        task.listener.onSucceeded();
                        task.listener = null;
                    } catch (RemoteException e) {
                        new StringBuilder("exception:").append(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while loading, filtering or dispatching ends the run with reason 4,
            // after cancelling the work tasks issued so far.
            e.printStackTrace();
            if (task.running.compareAndSet(true, false)) {
                for (AsyncWorkTask asyncWorkTask : task.callbacks) {
                    if (asyncWorkTask != null) {
                        try {
                            asyncWorkTask.cancel(true);
                        } catch (Exception e1) {
                            new StringBuilder("callBackOnFailed:").append(e1.getMessage());
                        }
                    }
                }
                task.callbacks.clear();
                if (task.listener != null) {
                    try {
                        task.listener.onFailed(4, e.getMessage());
                        task.listener = null;
                    } catch (RemoteException e1) {
                        new StringBuilder("exception:").append(e1.getMessage());
                    }
                }
            }
        }
    }
}
