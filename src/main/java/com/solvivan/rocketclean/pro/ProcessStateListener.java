/*
 * Reacts to a new session id by resetting the per-session clean flags. It then decides whether
 * earlier clean and account results still count, judged by how long ago they were recorded. onIdle
 * does nothing.
 */
package com.solvivan.rocketclean.pro;

final class ProcessStateListener implements WatcherCallback {
    @Override
    public void onStateChanged(int sessionId) {
        // Runs only when the id differs from the stored one, so repeated calls with the same id
        // leave the clean flags untouched.
        if (BoostPrefs.getSessionId() != sessionId) {
            BoostPrefs.setSessionId(sessionId);
            BoostPrefs.setRealCleanInSession(false);
            long lastSessionEndTime = BoostPrefs.getLastCleanSessionEndTime();
            // The clean counts as valid for the session when the last clean session ended less
            // than two minutes (120,000 ms) ago.
            if (System.currentTimeMillis() - lastSessionEndTime < 2 * 60 * 1000) {
                BoostPrefs.setCleanValidInSession(true);
            } else {
                BoostPrefs.setCleanValidInSession(false);
            }
            lastSessionEndTime = PowerBoostProvider.getRealCleanSessionEndTime();
            if (System.currentTimeMillis() - lastSessionEndTime < PowerBoostManager.cleanExpireTime) {
                PowerBoostProvider.setCleanValidInCurrentSession(true);
            } else {
                PowerBoostProvider.setCleanValidInCurrentSession(false);
            }
        }
        if (AccountManager.getStatus() != sessionId) {
            AccountManager.setStatus(sessionId);
            if (AccountManager.isPending()) {
                AccountManager.setPending(false);
                AccountManager.reset();
            }
            // ExpireTime is in minutes. For example, a value of 30 gives 1,800,000 ms, so a last
            // update made 20 minutes (1,200,000 ms) ago stays valid.
            AccountManager.setValid(System.currentTimeMillis() - AccountManager.getLastUpdateTime() < RemoteConfig.getInt("Application", "Modules", "Junk", "ExpireTime") * 60 * 1000);
        }
    }
    @Override
    public void onIdle() {
    }
}
