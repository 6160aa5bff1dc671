/*
 * Lazily created singleton that clears AdConfig's promote timestamp on each app visibility change
 * once the timestamp is more than 6 hours old or in the future. The listener is registered in the
 * private constructor, so clearing starts only after the first getInstance call.
 */
package com.solvivan.rocketclean.pro;

public class PromoteTimeManager {
    /**
     * volatile makes double-checked locking publish a fully built instance to other threads.
     */
    private static volatile PromoteTimeManager instance;

    public static PromoteTimeManager getInstance() {
        if (instance == null) {
            synchronized (PromoteTimeManager.class) {
                if (instance == null) {
                    instance = new PromoteTimeManager();
                }
            }
        }
        return instance;
    }

    private PromoteTimeManager() {
    AppLifecycleMonitor.getInstance().addListener(new AppLifecycleMonitor.LifecycleListener() {
        @Override
        public final void onVisibilityChanged(boolean isVisible) {
            AdConfig.getInstance();
            long timestamp = AdConfig.getPromoteTimestamp();
            // Example: a timestamp 7 hours old gives 25,200,000 ms, which is more than 21,600,000,
            // so it is reset to 0. A negative difference, as after the clock moves back, also
            // resets it.
            if (timestamp != 0 && (System.currentTimeMillis() - timestamp > 21600000L || System.currentTimeMillis() - timestamp < 0)) {
                AdConfig.getInstance();
                AdConfig.setPromoteTimestamp(0L);
            }

        }

        @Override
        public final void onIdle() {

        }
    });
    }
}
