/*
 * Decides whether the notification organizer content may be offered and creates its views. Both
 * isAvailable overloads and load go through checkAvailable, and every factory method returns a
 * fresh NotificationOrganizerViews. checkAvailable first requires API 18 or later and a remote
 * Enable flag that defaults to false, then branches on the plan. The new plan uses done-page keys
 * in "optimizer_recommend_clean_notification" with a fixed one-day interval and a limit of two
 * displays. The old plan uses the promoted, time and click values in
 * "optimizer_notification_organizer_content", which OrganizerActions and OrganizerClickTracker
 * write, against limits from remote config.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.text.TextUtils;

public final class NotificationOrganizerProvider implements
        ListCardProvider, BannerCardProvider, BoostContentValidatorBase, ContentRule, ContentCreator, PlacementProvider {

    @Override
    public boolean isAvailable() {
        // With a null placement the boost-placement check below can never match.
        return checkAvailable(null);
    }

    @Override
    public boolean isAvailable(String placement) {
        return checkAvailable(placement);
    }

    /**
     * In the new plan the method returns true only after every check passes; in the old plan it
     * returns the combined result computed there.
     */
    private static boolean checkAvailable(String placement) {
        // Notification listener services exist only from API 18, so older devices never get this
        // content.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content",
                "NotificationOrganizer", "Enable"})) {
            return false;
        }

        if (RecommendNotifyUtils.isNewPlanEnabled()) {
            // new plan
            if (GuideStateManager.isOrganizerEnabled()) {
                return false;
            }
            if (!RemoteConfig2.getBoolean(
                    "topic-70252putr", "with_all_done", false)) {
                return false;
            }
            // TextUtils.equals accepts null. Only MemoryBoost and PowerBoost placements are
            // blocked when whether_boost_done_promote is false.
            if ((TextUtils.equals("MemoryBoost", placement) ||
                    TextUtils.equals("PowerBoost", placement)) &&
                    !RemoteConfig2.getBoolean(
                            "topic-70252putr", "whether_boost_done_promote", true)) {
                return false;
            }

            // time interval elapsed
            long lastDisplayTime = PreferenceStore.getInstance(AppContext.get(),
                    "optimizer_recommend_clean_notification").getLong("PREF_KEY_DONE_LAST_DISPLAY_TIME");
            // 24 * 3600 * 1000 is 86,400,000, which fits in an int. More than a full day must have
            // passed since the last done-page display.
            if (System.currentTimeMillis() - lastDisplayTime <= 24 * 3600 * 1000) {
                return false;
            }

            // display times
            int displayCount = PreferenceStore.getInstance(AppContext.get(), "optimizer_recommend_clean_notification")
                    .getInt("PREF_KEY_DONE_DISPLAY_COUNT", 0);
            // At most two displays are allowed: a count of 0 or 1 passes and 2 or more fails.
            if (2 - displayCount <= 0) {
                return false;
            }

            if (!RecommendNotifyUtils.isPromoteIntervalElapsed()) {
                return false;
            }
        } else {
            // old plan
            PreferenceStore preferenceStore =
                    PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
            int hasPromotedCount = preferenceStore.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
            long lastPromoteTime = preferenceStore.getLong("ORGANIZER_LAST_PROMOTED_TIME");
            int clickCount = preferenceStore.getInt("ORGANIZER_CLICKED_COUNT", 0);

            // display count
            int maxDisplayCount = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule",
                    "Content", "NotificationOrganizer", "DisplayCountLimit"});

            // last promote time
            long interval = (long) (RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule",
                    "Content", "NotificationOrganizer", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);

            // click count
            int maxClickCount = RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule",
                    "Content", "NotificationOrganizer", "ClickCountLimit"});

            // Every limit must hold. The last clause allows the content while notification access
            // is missing or activation was never requested.
            boolean validResult = hasPromotedCount < maxDisplayCount
                    && (System.currentTimeMillis() - lastPromoteTime) >= interval
                    && clickCount < maxClickCount
                    && (!NotificationAccess.isGranted(AppContext.get())
                    || !ActivationManager.isActivationRequested());

            // Intervals and elapsed time are reported in whole hours through integer division by
            // 3,600,000.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("OrganizerContentCreator isValid(), result = ")
                    .append(validResult)
                    .append(", maxDisplayCount = ")
                    .append(maxDisplayCount)
                    .append(", timeInterval = ")
                    .append(interval / 3600000L)
                    .append(", maxClickCount = ")
                    .append(maxClickCount)
                    .append(", hasPromotedCount = ")
                    .append(hasPromotedCount)
                    .append(", lastPromoteTime = ")
                    .append((System.currentTimeMillis() - lastPromoteTime) / 3600000L)
                    .append(" hours ago")
                    .append(", hasClickedCount = ")
                    .append(clickCount);

            return validResult;
        }

        return true;
    }

    @Override
    public void load(ContentLoader.Callback callback) {
        // Reports the same result as isAvailable() through the callback, before load returns.
        boolean validResult = checkAvailable(null);
        callback.onLoaded(validResult);
    }

    @Override
    public String getContentName() {
        return "NotificationOrganizer";
    }

    @Override
    public ActivityLauncher createLauncher(String entrance) {
        // Each call builds a new views object, so the flashButton field is never shared between
        // placements.
        return new NotificationOrganizerViews();
    }

    @Override
    public BoostContent createBoostContent() {
        return new NotificationOrganizerViews();
    }

    @Override
    public PopupCard createPopupCard() {
        return new NotificationOrganizerViews();
    }

    @Override
    public ResultCard createResultCard() {
        return new NotificationOrganizerViews();
    }

    @Override
    public ListCard createListCard() {
        return new NotificationOrganizerViews();
    }

    @Override
    public BannerCard createBannerCard() {
        return new NotificationOrganizerViews();
    }
}
