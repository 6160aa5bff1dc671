package com.solvivan.rocketclean.pro;

/**
 * Scheduled scan card spec. Only shown when scan is disabled (mode=0) and issue is allowed.
 */
public final class ScheduledScanCardSpec implements CardFactory2 {

    @Override
    public final String getCardName() {
        return "ScheduledScan";
    }

    @Override
    public final boolean isAvailable() {
        // The card is offered only when the remote switch is on, the mode is 0, and the issue has
        // not been marked never-show. The cheap remote check runs first.
        return ScheduledScanGate.isEnabled()
                && ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE") == 0
                && ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_SCHEDULED_SCAN");
    }

    @Override
    public final HomeCard createCard() {
        return new ScheduledScanCard();
    }
}
