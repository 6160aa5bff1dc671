/*
 * After the toolbar's reveal animation ends, shows the toolbar and gives its navigation button a
 * handler. The handler rebuilds the host's list items, refreshes the boost button and cancels any
 * accessibility clean task still running.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import com.tormerio.device.clean.accessibility.AccessibilityTaskService;

final class ToolbarRevealListener extends AnimatorListenerAdapter {
    final BoostAnimationOverlay overlay;

    ToolbarRevealListener(BoostAnimationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        overlay.toolbar.setVisibility(View.VISIBLE);
        overlay.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ScanSummaryActivity host = overlay.host;
                // The list is rebuilt from buildListItems, so rows reflect current data instead of
                // what was selected before the boost.
                host.adapter.updateItems(host.buildListItems());
                host.updateBoostButton();
                AccessibilityCleanManager manager = AccessibilityCleanManager.Holder.getInstance();
                // Cancel a running accessibility clean task, if any
                if (manager.currentTask != null) {
                    AccessibilityCleanTask task = manager.currentTask;
                    // The task is reported finished with code 1 and "Canceled" first; the service
                    // is then bound with a callback holding that task, and only after that is
                    // currentTask cleared.
                    task.notifyFinished(1, "Canceled");
                    ServiceConnector connector = new ServiceConnector();
                    connector.bind(new Intent(AppContext.getContext(), AccessibilityTaskService.class),
                            new AccessibilityCleanTask.CancelCallback(task, connector));
                    manager.currentTask = null;
                }
            }
        });
    }
}
