/*
 * Deletes a set of images on a background thread, then brings PhotoManager's shared state up to
 * date on the main thread. run() first recycles each file and deletes its MediaStore row. It then
 * posts one task to mainHandler that strips the images from the manager's lists, groups and
 * selections, and notifies group, image and set listeners with the removed set. The optional
 * callback runs last. Posting follows the same pattern PhotoManager's scan callbacks use, so the
 * collections change on the main looper.
 */
package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.photomanager.model.ImageInfo;

final class DeleteTask implements java.lang.Runnable {

    final PhotoManager manager;
    /**
     * This is a raw Set, and run() casts each element to ImageInfo, so an element of any other
     * type throws ClassCastException on the worker thread.
     */
    final java.util.Set images;
    final PhotoManager.DeleteCallback callback;

    DeleteTask(PhotoManager photoManager, java.util.Set set, PhotoManager.DeleteCallback deleteCallback) {
        manager = photoManager;
        images = set;
        callback = deleteCallback;
    }

    @Override
    public final void run() {
        java.util.Iterator iterator = images.iterator();
        while (iterator.hasNext()) {
            ImageInfo imageInfo = (ImageInfo) iterator.next();
            // The picture goes to the recycle bin, from where it can be restored.
            RecycleBinManager.recycleFile(imageInfo.path);
            // Deletes the MediaStore row whose _data column equals the path, passed as a selection
            // argument; a path with no matching row deletes nothing.
            RocketCleanApplication.getInstance().getContentResolver().delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{imageInfo.path});
        }
        // The file work above runs on the thread that runs this task, which is a new Thread when
        // started from deleteSelected; only the collection and listener work waits for the main
        // looper.
        manager.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                manager.allImages.removeAll(images);
                // Groups are emptied in place, not removed from the map, so a group can drop below
                // two images; getDuplicateGroups and the duplicate counters then skip it by its
                // size.
                java.util.Iterator<PhotoGroup> iterator = manager.groups.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().imageInfoList.removeAll(images);
                }
                manager.matchedImages.removeAll(images);
                manager.similarImages.removeAll(images);
                manager.similarSelection.items.removeAll(images);
                manager.duplicateSelection.items.removeAll(images);
                manager.screenshotSelection.items.removeAll(images);
                // refresh listeners have no removal callback; they are only walked
                java.util.Iterator iterator2 = manager.refreshListeners.iterator();
                while (iterator2.hasNext()) {
                    iterator2.next();
                }
                java.util.Iterator<PhotoManager.GroupListener> iterator3 = manager.groupListeners.iterator();
                while (iterator3.hasNext()) {
                    iterator3.next().onGroupsChanged(images);
                }
                java.util.Iterator<PhotoManager.ImageListener> iterator4 = manager.imageListeners.iterator();
                while (iterator4.hasNext()) {
                    iterator4.next().onImagesChanged(images);
                }
                java.util.Iterator<PhotoManager.SetListener> iterator5 = manager.setListeners.iterator();
                while (iterator5.hasNext()) {
                    iterator5.next().onSetChanged(images);
                }
                // The callback fires after all listeners, still on the main thread.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
