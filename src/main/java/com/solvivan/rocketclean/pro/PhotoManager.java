/*
 * Process-wide store for one photo-cleaning session. connect() registers for cache-scan results
 * and binds PhotoManagerService, whose callbacks fill the all, matched and similar image lists,
 * the pHash groups and the app caches. Service callbacks that change state post their work to
 * mainHandler, so the lists, groups and listener calls happen on the main looper, and four done
 * flags record which scans have ended. Getters return copies or summed sizes, the three
 * SelectionSet instances hold user picks, and deleteSelected hands a snapshot to DeleteTask.
 * release() undoes connect() and clears everything so that a later connect() starts a fresh
 * session.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.bridazo.test.module.photomanager.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that holds photo state and selection data.
 */
public class PhotoManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PhotoManager instance;

    /**
     * Every media-scan image with a non-null path, in arrival order; getAllImagesSize sums over
     * it.
     */
    final List<ImageInfo> allImages = new ArrayList<>();
    /**
     * Images the clarity pass accepted through PhotoEligibility.isEligible.
     */
    final List<ImageInfo> similarImages = new ArrayList<>();
    /**
     * The subset of scanned images for which ImageUtils.isMatchedImage returned true.
     */
    final List<ImageInfo> matchedImages = new ArrayList<>();
    /**
     * Holds only cache entries whose reported size is above zero.
     */
    public final List<HSAppSysCache> appCaches = new ArrayList<>();
    /**
     * Keyed by the groupId that the pHash pass gives each image; a group counts as duplicates once
     * it holds two or more images.
     */
    @SuppressLint("UseSparseArrays")
    public final Map<Integer, PhotoGroup> groups = new HashMap<>();

    /**
     * Listener sets are HashSets, so registering the same listener twice has no effect and
     * notification order is unspecified.
     */
    final Set<RefreshListener> refreshListeners = new HashSet<>();
    final Set<SimpleListener> completeListeners = new HashSet<>();
    public final Set<GroupListener> groupListeners = new HashSet<>();
    public final Set<StateListener> stateListeners = new HashSet<>();
    public final Set<SetListener> setListeners = new HashSet<>();
    public final Set<BoolListener> boolListeners = new HashSet<>();
    public final Set<ImageListener> imageListeners = new HashSet<>();
    public final Set<ToggleListener> toggleListeners = new HashSet<>();

    public final SelectionSet similarSelection = new SimilarSelectionSet(this);
    public final SelectionSet duplicateSelection = new DuplicateSelectionSet(this);
    public final SelectionSet screenshotSelection = new ScreenshotSelectionSet(this);

    /**
     * Main-looper handler that runs the posted scan updates; release() drops the ones still
     * pending.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True from connect() until release(); it stops a second connect() from binding again.
     */
    private boolean serviceBound;
    /**
     * Each done flag turns true when its pass ends, whether it succeeds or fails: this one for
     * pHash grouping, then cache scan, media scan and clarity pass.
     */
    boolean photoScanDone;
    boolean cacheScanDone;
    boolean mediaScanDone;
    boolean similarScanDone;

    /**
     * Null until onServiceConnected, and set back to null by release().
     */
    private PhotoManagerRemote photoService;
    private ServiceConnection serviceConnection;

    /**
     * Registered in connect() and unregistered in release(). It sets cacheScanDone before calling
     * onDone, so a listener that checks the flag or reads appCaches inside onDone sees the final
     * state.
     */
    private final CacheScanner.CacheScanListener cacheListener = new CacheScanner.CacheScanListener() {
        @Override
        public final void onItemScanned(int processed, int total, HSAppSysCache item) {
        }

        @Override
        public final void onScanFinished(List<HSAppSysCache> result) {
            for (HSAppSysCache item : result) {
                // Entries of size zero or less are dropped, so appCaches and getCacheSize only
                // reflect caches that free space.
                if (item.getSize() > 0) {
                    appCaches.add(item);
                }
            }
            cacheScanDone = true;
            for (SimpleListener listener : completeListeners) {
                listener.onDone();
            }
        }

        @Override
        public final void onScanFailed(int errorCode, String message) {
            // A failure also marks the scan done, so waiters still get onDone, with appCaches left
            // as it was (empty after a fresh connect).
            cacheScanDone = true;
            for (SimpleListener listener : completeListeners) {
                listener.onDone();
            }
        }
    };

    private PhotoManager() {
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * check inside the lock stops two racing threads from each building one.
     */
    public static PhotoManager getInstance() {
        if (instance == null) {
            synchronized (PhotoManager.class) {
                if (instance == null) {
                    instance = new PhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the service jobs, unbinds and resets every list, group, selection and flag so
     * connect() can start a new session. The remote cancels share one try, so an exception skips
     * the remaining cancels, but unregistering, unbinding and resetting serviceBound still happen.
     */
    public final void release() {
        if (serviceBound) {
            try {
                if (photoService != null) {
                    photoService.cancelScan();
                    photoService.cancelPHashCalc();
                    photoService.cancelClarityCalc();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                CacheScanner.CacheScanManager.getInstance().unregisterListener(cacheListener);
                RocketCleanApplication.getInstance().unbindService(serviceConnection);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            serviceBound = false;
        }
        // Drops updates that are already queued but not yet run, so they do not refill the lists
        // cleared below.
        mainHandler.removeCallbacksAndMessages(null);
        allImages.clear();
        similarImages.clear();
        appCaches.clear();
        matchedImages.clear();
        groups.clear();
        // clearImages notifies each set's listeners with false, so they receive a bulk reset.
        similarSelection.clearImages();
        duplicateSelection.clearImages();
        screenshotSelection.clearImages();
        similarScanDone = false;
        cacheScanDone = false;
        photoScanDone = false;
        mediaScanDone = false;
        serviceConnection = null;
        photoService = null;
    }

    public final void connect() {
        // Does nothing while a session is bound; call release() first to restart.
        if (!serviceBound) {
            serviceBound = true;
            similarScanDone = false;
            photoScanDone = false;
            mediaScanDone = false;
            cacheScanDone = false;
            CacheScanner.CacheScanManager.getInstance().registerListener(cacheListener, mainHandler);
            serviceConnection = new ServiceConnection() {
                @Override
                public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // Each of the three start calls below has its own try block, so a
                    // RemoteException from one still lets the next one start.
                    photoService = PhotoManagerRemote.Stub.asInterface(iBinder);
                    try {
                        // pHash pass: images are bucketed by groupId. A group is announced to
                        // GroupListeners when its second image arrives, and each later image is
                        // reported on its own.
                        photoService.startPHashCalc(new ImagePHashCalcListener.Stub() {
                            @Override
                            public final void onStart() {
                            }

                            @Override
                            public final void onFailed(int errorCode, String message) {
                                // Failure is handled like success: the pass is marked done and
                                // group listeners get onGroupsCleared.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        photoScanDone = true;
                                        for (GroupListener listener : groupListeners) {
                                            listener.onGroupsCleared();
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onImageProcessed(int current, int total, final ImageInfo imageInfo) {
                                // Images without a path are skipped before posting, so they never
                                // enter a group.
                                if (imageInfo.path != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Creates the group lazily on its first image; a lone
                                            // image fires no listener.
                                            if (!groups.containsKey(imageInfo.groupId)) {
                                                groups.put(imageInfo.groupId, new PhotoGroup(imageInfo.groupId));
                                            }
                                            PhotoGroup photoGroup = groups.get(imageInfo.groupId);
                                            photoGroup.imageInfoList.add(imageInfo);
                                            // Example: if groupId 7 receives three images, the
                                            // first fires nothing, the second fires onGroupAdded
                                            // and the third fires onGroupImageAdded.
                                            if (photoGroup.size() == 2) {
                                                for (GroupListener listener : groupListeners) {
                                                    listener.onGroupAdded(photoGroup);
                                                }
                                            } else if (photoGroup.size() > 2) {
                                                for (GroupListener listener : groupListeners) {
                                                    listener.onGroupImageAdded(imageInfo, photoGroup);
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public final void onSucceeded() {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        photoScanDone = true;
                                        for (GroupListener listener : groupListeners) {
                                            listener.onGroupsCleared();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                    try {
                        // Media scan: each image with a path goes into allImages. Those that pass
                        // isMatchedImage also go into matchedImages and trigger onImageChanged.
                        photoService.startScan(1, new ImageScanListener.Stub() {
                            @Override
                            public final void onStart() {
                            }

                            @Override
                            public final void onImageScanned(final ImageInfo imageInfo) {
                                if (imageInfo.path != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            allImages.add(imageInfo);
                                            if (ImageUtils.isMatchedImage(imageInfo)) {
                                                matchedImages.add(imageInfo);
                                                for (ImageListener listener : imageListeners) {
                                                    listener.onImageChanged(imageInfo);
                                                }
                                            }
                                            // Refresh listeners get onRefreshStart once per
                                            // scanned image, not once per scan, and get
                                            // onRefreshEnd when the scan ends.
                                            for (RefreshListener listener : refreshListeners) {
                                                listener.onRefreshStart();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public final void onFinished() {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Finishing and failing both set mediaScanDone and send
                                        // the same two notifications, so listeners cannot tell
                                        // them apart.
                                        mediaScanDone = true;
                                        for (ImageListener listener : imageListeners) {
                                            listener.onAllCleared();
                                        }
                                        for (RefreshListener listener : refreshListeners) {
                                            listener.onRefreshEnd();
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onFailed(int errorCode, String message) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        mediaScanDone = true;
                                        for (ImageListener listener : imageListeners) {
                                            listener.onAllCleared();
                                        }
                                        for (RefreshListener listener : refreshListeners) {
                                            listener.onRefreshEnd();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                    try {
                        // Clarity pass: images accepted by PhotoEligibility.isEligible are added
                        // to similarImages and announced with onImageSelected.
                        photoService.startClarityCalc(new ImageClarityCalcListener.Stub() {
                            @Override
                            public final void onStart() {
                            }

                            @Override
                            public final void onImageProcessed(int current, int total, final ImageInfo imageInfo) {
                                if (imageInfo.path != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (PhotoEligibility.isEligible(imageInfo)) {
                                                similarImages.add(imageInfo);
                                                for (SetListener listener : setListeners) {
                                                    listener.onImageSelected(imageInfo);
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public final void onSucceeded() {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Success and failure both end with similarScanDone set
                                        // and onSetCleared sent.
                                        similarScanDone = true;
                                        for (SetListener listener : setListeners) {
                                            listener.onSetCleared();
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onFailed(int errorCode, String message) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        similarScanDone = true;
                                        for (SetListener listener : setListeners) {
                                            listener.onSetCleared();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }

                // A disconnect leaves photoService and serviceBound untouched; release() is what
                // resets them.
                @Override
                public final void onServiceDisconnected(ComponentName componentName) {
                }
            };
            // BIND_AUTO_CREATE starts the service if needed; the callbacks above start the three
            // passes once it connects.
            RocketCleanApplication.getInstance().bindService(new Intent(RocketCleanApplication.getInstance(), PhotoManagerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns a new list of the groups with two or more images, sorted ascending by groupKey. The
     * PhotoGroup objects are the manager's own, so changing them changes manager state.
     */
    public final List<PhotoGroup> getDuplicateGroups() {
        List<PhotoGroup> groups = new ArrayList<>();
        for (PhotoGroup group : this.groups.values()) {
            if (group.size() > 1) {
                groups.add(group);
            }
        }
        Collections.sort(groups, new Comparator<PhotoGroup>() {
            @Override
            public final int compare(PhotoGroup group1, PhotoGroup group2) {
                // Boxing with Integer.valueOf makes compareTo order the keys numerically, with no
                // subtraction that could overflow.
                return Integer.valueOf(group1.groupKey).compareTo(group2.groupKey);
            }
        });
        return groups;
    }

    /**
     * Returns a copy, so callers can reorder or trim the result without touching the manager's
     * list; the ImageInfo objects are still shared. getSimilarImages works the same way.
     */
    public final List<ImageInfo> getMatchedImages() {
        return new ArrayList<>(matchedImages);
    }

    public final List<ImageInfo> getSimilarImages() {
        return new ArrayList<>(similarImages);
    }

    /**
     * Sums image.size into a long; the result is 0 before any scan result has arrived.
     */
    public final long getAllImagesSize() {
        long size = 0;
        for (ImageInfo image : allImages) {
            size += image.size;
        }
        return size;
    }

    /**
     * appCaches only holds positive-size entries, so the total counts nothing else.
     */
    public final long getCacheSize() {
        long size = 0;
        for (HSAppSysCache cache : appCaches) {
            size += cache.getSize();
        }
        return size;
    }

    public final long getMatchedImagesSize() {
        long size = 0;
        for (ImageInfo image : matchedImages) {
            size += image.size;
        }
        return size;
    }

    public final int getSimilarCount() {
        return similarImages.size();
    }

    public final long getSimilarImagesSize() {
        long size = 0;
        for (ImageInfo image : similarImages) {
            size += image.size;
        }
        return size;
    }

    /**
     * Counts images, not groups, across groups of two or more. For example, groups of sizes 1, 2
     * and 3 give 5.
     */
    public final int getDuplicateCount() {
        int count = 0;
        for (PhotoGroup group : groups.values()) {
            count = group.size() > 1 ? count + group.size() : count;
        }
        return count;
    }

    /**
     * Uses the same size filter as getDuplicateCount, so single-image groups add no bytes. Each
     * group's bytes are summed first and then added to the total.
     */
    public final long getDuplicateSize() {
        long size = 0;
        for (PhotoGroup group : groups.values()) {
            if (group.size() > 1) {
                long groupSize = 0;
                for (ImageInfo image : group.imageInfoList) {
                    groupSize += image.size;
                }
                size += groupSize;
            }
        }
        return size;
    }

    /**
     * Adding a listener that is already registered changes nothing, because the set ignores
     * duplicates.
     */
    public final void addGroupListener(GroupListener listener) {
        groupListeners.add(listener);
    }

    public final void addSetListener(SetListener listener) {
        setListeners.add(listener);
    }

    public final void addImageListener(ImageListener listener) {
        imageListeners.add(listener);
    }

    /**
     * Manages a selectable set of ImageInfo items.
     */
    public abstract class SelectionSet {
        /**
         * Each instance belongs to its PhotoManager, which is why subclasses call
         * photoManager.super(). Membership depends on ImageInfo's equals and hashCode.
         */
        final Set<ImageInfo> items = new HashSet<>();

        /**
         * Replaces the whole selection and sends one bulk notification with true, even when the
         * list is empty.
         */
        public final void setImages(List<ImageInfo> images) {
            items.clear();
            items.addAll(images);
            notifySelectionToggled(true);
        }

        public final void clearImages() {
            items.clear();
            notifySelectionToggled(false);
        }

        /**
         * Notifies only when the image was not already selected; adding a duplicate returns false
         * with no event.
         */
        public final boolean addImage(ImageInfo image) {
            boolean added = items.add(image);
            if (added) {
                notifySelectionChanged(true);
            }
            return added;
        }

        /**
         * Each toggle sends two change notifications: one from the remove or addImage branch, then
         * one with the final membership. For example, toggling a selected image notifies false,
         * then false, and returns false.
         */
        public final boolean toggleImage(ImageInfo image) {
            if (containsImage(image)) {
                if (items.remove(image)) {
                    notifySelectionChanged(false);
                }
            } else {
                addImage(image);
            }
            boolean nowContains = containsImage(image);
            notifySelectionChanged(nowContains);
            return nowContains;
        }

        public final long getTotalSize() {
            long size = 0;
            for (ImageInfo image : items) {
                size += image.size;
            }
            return size;
        }

        public final boolean containsImage(ImageInfo image) {
            return items.contains(image);
        }

        public final int size() {
            return items.size();
        }

        /**
         * Copies the selection first, so later picks do not change what DeleteTask removes. The
         * task runs on a new thread, and the callback fires on the main thread when it is done.
         */
        public final void deleteSelected(DeleteCallback callback) {
            DeleteTask deleteTask = new DeleteTask(PhotoManager.this, new HashSet<>(items), callback);
            new Thread(deleteTask).start();
        }

        /**
         * Called with true for a single add and with false for a single removal.
         */
        abstract void notifySelectionChanged(boolean selected);

        /**
         * Called with true by setImages and with false by clearImages.
         */
        abstract void notifySelectionToggled(boolean selectedAll);
    }

    public interface BoolListener {
        void onChanged(boolean selected);

        void onToggled(boolean selectedAll);
    }

    public interface ToggleListener {
        void onToggle(boolean selected);

        void onToggleAll(boolean selectedAll);
    }

    /**
     * duplicateSelection also drives this interface: its single changes call onScanStart and its
     * bulk changes call onScanEnd.
     */
    public interface StateListener {
        void onScanEnd();

        void onScanStart();
    }

    /**
     * onGroupsChanged receives the set that DeleteTask just removed; onGroupsCleared fires when
     * the pHash pass ends, whether it succeeds or fails.
     */
    public interface GroupListener {
        void onGroupAdded(PhotoGroup group);

        void onGroupImageAdded(ImageInfo image, PhotoGroup group);

        void onGroupsChanged(Set<ImageInfo> removed);

        void onGroupsCleared();
    }

    /**
     * onAllCleared fires when the media scan ends; onImagesChanged receives the set that
     * DeleteTask removed.
     */
    public interface ImageListener {
        void onAllCleared();

        void onImageChanged(ImageInfo image);

        void onImagesChanged(Set<ImageInfo> removed);
    }

    /**
     * onSetCleared fires when the clarity pass ends; onSetChanged receives the set that DeleteTask
     * removed.
     */
    public interface SetListener {
        void onImageSelected(ImageInfo image);

        void onSetChanged(Set<ImageInfo> removed);

        void onSetCleared();
    }

    public interface RefreshListener {
        void onRefreshEnd();

        void onRefreshStart();
    }

    public interface SimpleListener {
        void onDone();
    }

    /**
     * DeleteTask calls this on the main thread after its updates, and ClearCacheCallback calls it
     * when a cache scan ends.
     */
    public interface DeleteCallback {
        void onComplete();
    }
}
