/*
 * SelectionSet for the manager's screenshotSelection that passes each selection event, with its
 * flag, to the BoolListener set. Single adds and removals go to onChanged, and bulk set or clear
 * goes to onToggled.
 */
package com.solvivan.rocketclean.pro;

final class ScreenshotSelectionSet extends PhotoManager.SelectionSet {

    final PhotoManager manager;

    ScreenshotSelectionSet(PhotoManager photoManager) {
        photoManager.super();
        this.manager = photoManager;
    }

    @Override
    final void notifySelectionChanged(boolean selected) {
        for (PhotoManager.BoolListener listener : manager.boolListeners) {
            listener.onChanged(selected);
        }
    }

    @Override
    final void notifySelectionToggled(boolean selectedAll) {
        for (PhotoManager.BoolListener listener : manager.boolListeners) {
            listener.onToggled(selectedAll);
        }
    }
}
