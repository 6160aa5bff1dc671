/*
 * Gathers view, layout and string identifiers into three nested holders, IdRes, LayoutRes and
 * StringRes, each value read from the matching nested class of R, so callers write
 * AppResources.IdRes.web rather than reaching into R. The holders are final and carry only static
 * fields, so nothing here holds state or needs creating. Renaming a resource means changing the
 * right-hand side here and every caller that uses the constant.
 */
package com.solvivan.rocketclean.pro;

public final class AppResources {

    /**
     * View ids in groups: the banner views with their close view, the web and message views, the
     * game container with its loading page, the generic loading view with its percentage label, a
     * check button, and the toolbar with its logo.
     */
    public final static class IdRes {

        public static final int banner_icon = R.id.banner_icon;

        public static final int banner_title = R.id.banner_title;

        public static final int banner_subtitle = R.id.banner_subtitle;

        public static final int banner_action = R.id.banner_action;

        public static final int banner_choise = R.id.banner_choise;

        public static final int close_view = R.id.close_view;

        public static final int web = R.id.web;
        public static final int player_message = R.id.player_message;

        public static final int container_view = R.id.container_view;
        public static final int bottom_wrapper = R.id.bottom_wrapper;
        public static final int guideline_top = R.id.guideline_top;
        public static final int guideline_bottom = R.id.guideline_bottom;
        public static final int tv_title = R.id.tv_title;
        public static final int background_image = R.id.background_image;
        public static final int h5_game_view = R.id.h5_game_view;
        public static final int origin_loading_view = R.id.origin_loading_view;
        public static final int game_loading_page_icon = R.id.game_loading_page_icon;
        public static final int game_loading_page_title = R.id.game_loading_page_title;
        public static final int game_loading_page_loading_pb = R.id.game_loading_page_loading_pb;
        public static final int game_loading_page_loading_text = R.id.game_loading_page_loading_text;


        /**
         * Ids of the generic loading view and its icon, animation and percentage text, kept apart
         * from the game loading page ids above.
         */
        public static final int loading_view = R.id.loading_view;
        public static final int loading_icon = R.id.loading_icon;
        public static final int loading_lottie = R.id.loading_lottie;
        public static final int progress_percent = R.id.progress_percent;

        public static final int check_button = R.id.check_button;


        public static final int layout_toolbar = R.id.layout_toolbar;
        public static final int iv_logo = R.id.iv_logo;
    }

    /**
     * Layout ids for the two game loading views, the game view, the game activity and the ad
     * banner.
     */
    public final static class LayoutRes {

        public static final int game_original_loading_view = R.layout.game_original_loading_view;

        public static final int game_vendor_loading_view = R.layout.game_vendor_loading_view;

        public static final int h5_game_view = R.layout.h5_game_view;

        public static final int h5_game_activity = R.layout.h5_game_activity;


        public static final int vendor_ad_banner = R.layout.vendor_ad_banner;
    }

    /**
     * String ids: app and title texts, the loading percentage text, the three close-alert strings
     * (message, cancel and quit) and the activity loading texts.
     */
    public final static class StringRes {

        public static final int app_name = R.string.app_name;
        public static final int default_activity_title = R.string.default_activity_title;
        public static final int close = R.string.close;


        public static final int game_original_loading_percent = R.string.game_original_loading_percent;

        public static final int game_close_alert_message = R.string.game_close_alert_message;
        public static final int game_close_alert_cancel = R.string.game_close_alert_cancel;
        public static final int game_close_alert_quit = R.string.game_close_alert_quit;

        public static final int game_activity_loading = R.string.game_activity_loading;
        public static final int game_activity_loading_description = R.string.game_activity_loading_description;

    }
}
