/*
 * One shared instance, reached through Holder.getInstance, starts each run and records it in
 * currentTask. The listener it passes on forwards progress as it comes. It clears currentTask
 * before forwarding the finish, so the caller's onFinished already sees no task running.
 */
package com.solvivan.rocketclean.pro;

import java.util.List;

/**
 * Runs the power boost's force-stop tasks; currentTask is the one running, null when none is.
 */
public final class AccessibilityCleanManager {
    AccessibilityCleanTask currentTask;

    public static final class Holder {
        private static final AccessibilityCleanManager instance = new AccessibilityCleanManager();

        public static AccessibilityCleanManager getInstance() {
            return instance;
        }
    }

    private AccessibilityCleanManager() {
    }

    public void stopApps(List<String> packages, final AccessibilityCleanTask.Listener listener) {
        // currentTask is assigned before start() is called, so the task is recorded before any of
        // its callbacks can run.
        currentTask = new AccessibilityCleanTask(packages, new AccessibilityCleanTask.Listener() {
            @Override
            public void onProgress(int stoppedCount, int totalCount, String packageName) {
                listener.onProgress(stoppedCount, totalCount, packageName);
            }

            @Override
            public void onFinished(int code, String message) {
                currentTask = null;
                listener.onFinished(code, message);
            }
        });
        currentTask.start();
    }
}
