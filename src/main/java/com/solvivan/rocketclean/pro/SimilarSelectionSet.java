/*
 * SelectionSet for the manager's similarSelection that passes each selection event, with its flag,
 * to the ToggleListener set. Single adds and removals go to onToggle, and bulk set or clear goes
 * to onToggleAll.
 */
package com.solvivan.rocketclean.pro;

final class SimilarSelectionSet extends PhotoManager.SelectionSet {

    final PhotoManager manager;

    SimilarSelectionSet(PhotoManager photoManager) {
        photoManager.super();
        this.manager = photoManager;
    }

    @Override
    final void notifySelectionChanged(boolean selected) {
        for (PhotoManager.ToggleListener listener : manager.toggleListeners) {
            listener.onToggle(selected);
        }
    }

    @Override
    final void notifySelectionToggled(boolean selectedAll) {
        for (PhotoManager.ToggleListener listener : manager.toggleListeners) {
            listener.onToggleAll(selectedAll);
        }
    }
}
