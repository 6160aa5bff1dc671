/*
 * Done-page content entry named "H5Game". Showing it logs a content-viewed event and a topic
 * event, opens the promotion detail with the supplied texts and animated sequences, and then
 * records a display through the same call the other promo entry points use.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;

public final class H5GameDonePageContent implements BoostContent {
    @Override
    public String getName() {
        return "H5Game";
    }

    @Override
    public void showContent(Activity activity, String title, String subTitle, String buttonText, CharSequence titleAnim, CharSequence messageAnim) {
        Analytics.trackEvent("Content_Viewed", new String[]{"Placement_Content", "DonePage_H5Game"});
        TopicEvents.logEvent("topic-1540538665436-806", "promote_done_page_view");
        H5GamePromoManager.openPromotionDetail(activity, title, subTitle, buttonText, titleAnim, messageAnim);
        H5GamePromoManager.recordDisplay();
    }
}
