/*
 * Decides whether the auto booster done content may be shown, using remote config switches, a
 * display count limit, a minimum time since the last promotion and whether the booster is already
 * on. When eligible, createContent builds the content with the "DonePage" prefix, which records
 * each showing for later checks here.
 */
package com.solvivan.rocketclean.pro;

public final class AutoBoosterContentValidator implements BoostContentValidatorBase {
    @Override
    public final boolean isEligible(String source) {
        boolean valid = true;
        // With the module switch off, or missing since it defaults to false, the content is never
        // eligible.
        if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AutoBooster", "SetSwitch"})) {
            if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "AutoBooster", "Enable"})) {
                return false;
            }
            PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.get(), "optimizer_auto_booster_content");
            int promotedCount = preferenceStore.getInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", 0);
            long lastPromotedTime = preferenceStore.getLong("AUTO_BOOSTER_LAST_PROMOTED_TIME");
            // The limit defaults to 0, and a count of 0 already meets it, so nothing shows unless
            // remote config sets a positive limit.
            int maxDisplayCount = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "AutoBooster", "DisplayCountLimit"});
            // Hours become milliseconds; the default 8.0 gives 8 * 3600 * 1000 = 28,800,000 ms.
            long timeInterval = (long) (RemoteConfig.getFloat(8.0f, new String[]{"Application", "ContentRecommendRule", "Content", "AutoBooster", "TimeIntervalInHour"}) * 60.0f * 60.0f * 1000.0f);
            // Any one condition blocks: the limit reached, a showing within the interval, or the
            // booster already on. With a limit of 3 and a count of 3, it is blocked.
            if (promotedCount >= maxDisplayCount || System.currentTimeMillis() - lastPromotedTime < timeInterval || SwitchSettingsProvider.isAutoBoosterOn(AppContext.get())) {
                valid = false;
            }
            StringBuilder logMessage = new StringBuilder("AutoBoosterContentCreator isValid(), result = ").append(valid).append(", maxDisplayCount = ").append(maxDisplayCount).append(", timeInterval = ").append((timeInterval / 1000) / 3600);
            logMessage = logMessage.append(", hasPromotedCount = ").append(promotedCount);
            logMessage = logMessage.append(", lastPromoteTime = ").append(((System.currentTimeMillis() - lastPromotedTime) / 1000) / 3600);
            logMessage.append(" hours ago");
            return valid;
        }
        return false;
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final BoostContent createContent() {
        return new AutoBoosterContent("DonePage");
    }
}
