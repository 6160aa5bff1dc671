/*
 * SelectionSet for the manager's duplicateSelection that reports changes to its StateListener set.
 * A single add or remove calls onScanStart, and a bulk set or clear calls onScanEnd; both ignore
 * the boolean flag.
 */
package com.solvivan.rocketclean.pro;

final class DuplicateSelectionSet extends PhotoManager.SelectionSet {

    final PhotoManager manager;

    DuplicateSelectionSet(PhotoManager photoManager) {
        photoManager.super();
        this.manager = photoManager;
    }

    @Override
    final void notifySelectionChanged(boolean selected) {
        for (PhotoManager.StateListener listener : manager.stateListeners) {
            listener.onScanStart();
        }
    }

    @Override
    final void notifySelectionToggled(boolean selectedAll) {
        for (PhotoManager.StateListener listener : manager.stateListeners) {
            listener.onScanEnd();
        }
    }
}
