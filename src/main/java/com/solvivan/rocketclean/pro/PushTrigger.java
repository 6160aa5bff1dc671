package com.solvivan.rocketclean.pro;

/**
 * A push the app may post from outside: checkCondition tells through the callback whether it
 * should be posted now, showNotification posts it.
 */
public interface PushTrigger {
    interface PushTriggerCallback {
        void onResult(boolean shouldShow);
    }

    String getName();

    void checkCondition(PushTriggerCallback callback);

    void showNotification();
}
