/*
 * Increments the shared ORGANIZER_CLICKED_COUNT, which OrganizerActions also increments and the
 * old-plan availability check limits. It then logs Content_Clicked with the source followed by
 * "_NotificationOrganizer"; the clean-done dialog passes "DonePage".
 */
package com.solvivan.rocketclean.pro;

public final class OrganizerClickTracker {

    public static void recordContentClick(String source) {
        PreferenceStore preferenceStore =
                PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
        int clickedCount = preferenceStore.getInt("ORGANIZER_CLICKED_COUNT", 0);
        preferenceStore.putInt("ORGANIZER_CLICKED_COUNT", ++clickedCount);

        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content",
                source + "_NotificationOrganizer"});
    }
}
