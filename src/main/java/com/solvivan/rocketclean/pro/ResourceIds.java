/*
 * Holds integer Android resource ids as constants, grouped into view ids that findViewById looks
 * up and layout ids that LayoutInflater inflates. InmobiBannerManager reads
 * LayoutIds.item_inmobi_ad and ViewIds.inmobi_ad_layout to build its banner container. The values
 * must match the ids in the packaged resources. A layout id that matches nothing makes inflate
 * throw Resources.NotFoundException, and a view id that matches nothing makes findViewById return
 * null.
 */
package com.solvivan.rocketclean.pro;

/**
 * Declares only static constants, in two nested classes; code reads them as ResourceIds.ViewIds.x
 * or ResourceIds.LayoutIds.x without creating any object.
 */
public final class ResourceIds {
    /**
     * View ids, for lookups with findViewById inside an inflated layout. Fields with an
     * initializer here are compile-time constants, so the language inlines their values into any
     * class that uses them. Changing a value means recompiling those users too, or they keep the
     * old number.
     */
    public static final class ViewIds {
        public static final int action0 = 2131361804;
        public static final int action_bar = 2131361805;
        public static final int action_bar_activity_content = 2131361806;
        public static final int action_bar_container = 2131361807;
        public static final int action_bar_root = 2131361808;
        public static final int action_bar_spinner = 2131361809;
        public static final int action_bar_subtitle = 2131361810;
        public static final int action_bar_title = 2131361811;
        public static final int action_container = 2131361812;
        public static final int action_context_bar = 2131361813;
        public static final int action_divider = 2131361814;
        public static final int action_image = 2131361818;
        public static final int action_menu_divider = 2131361819;
        public static final int action_menu_presenter = 2131361820;
        public static final int action_mode_bar = 2131361821;
        public static final int action_mode_bar_stub = 2131361822;
        public static final int action_mode_close_button = 2131361823;
        public static final int action_text = 2131361825;
        public static final int actions = 2131361826;
        public static final int activity_chooser_view_content = 2131361833;
        public static final int add = 2131361877;
        public static final int adjust_height = 2131361882;
        public static final int adjust_width = 2131361883;
        public static final int alertTitle = 2131361889;
        public static final int always = 2131361902;
        public static final int auto = 2131362040;
        public static final int beginning = 2131362088;
        public static final int bottom = 2131362231;
        public static final int buttonPanel = 2131362267;
        public static final int cancel_action = 2131362319;
        public static final int checkbox = 2131362385;
        public static final int chronometer = 2131362388;
        public static final int collapseActionView = 2131362462;
        public static final int contentPanel = 2131362484;
        public static final int custom = 2131362541;
        public static final int customPanel = 2131362542;
        public static final int dark = 2131362553;
        public static final int decor_content_parent = 2131362561;
        public static final int default_activity_button = 2131362562;
        public static final int disableHome = 2131362678;
        public static final int edit_query = 2131362731;
        public static final int end = 2131362738;
        public static final int end_padder = 2131362739;
        public static final int expand_activities_button = 2131362746;
        public static final int expanded_menu = 2131362749;
        public static final int home = 2131363090;
        public static final int homeAsUp = 2131363091;
        public static final int icon = 2131363096;
        public static final int icon_group = 2131363105;
        public static final int icon_only = 2131363112;
        public static final int ifRoom = 2131363130;
        public static final int image = 2131363137;
        public static final int info = 2131363172;
        /**
         * A blank final, set in the static block at the end of this class, so it is not a
         * compile-time constant. Every read goes through the field and first triggers ViewIds
         * initialization, and the field cannot be used as a switch case label or in an annotation.
         * InmobiBannerManager passes it to findViewById to find the container for the banner.
         */
        public static final int inmobi_ad_layout;
        public static final int item_touch_helper_previous_elevation = 2131363264;
        public static final int light = 2131363346;
        public static final int line1 = 2131363349;
        public static final int line3 = 2131363350;
        public static final int listMode = 2131363356;
        public static final int list_item = 2131363357;
        public static final int media_actions = 2131363434;
        public static final int middle = 2131363452;
        public static final int multiply = 2131363471;
        public static final int never = 2131363485;
        public static final int none = 2131363499;
        public static final int normal = 2131363500;
        public static final int notification_background = 2131363516;
        public static final int notification_main_column = 2131363538;
        public static final int notification_main_column_container = 2131363539;
        public static final int parentPanel = 2131363626;
        public static final int progress_circular = 2131363720;
        public static final int progress_horizontal = 2131363722;
        public static final int radio = 2131363835;
        public static final int right_icon = 2131363939;
        public static final int right_side = 2131363941;
        public static final int screen = 2131364001;
        public static final int scrollIndicatorDown = 2131364018;
        public static final int scrollIndicatorUp = 2131364019;
        public static final int scrollView = 2131364020;
        public static final int search_badge = 2131364024;
        public static final int search_bar = 2131364025;
        public static final int search_button = 2131364026;
        public static final int search_close_btn = 2131364027;
        public static final int search_edit_frame = 2131364028;
        public static final int search_go_btn = 2131364029;
        public static final int search_mag_icon = 2131364030;
        public static final int search_plate = 2131364031;
        public static final int search_src_text = 2131364032;
        public static final int search_voice_btn = 2131364033;
        public static final int select_dialog_listview = 2131364128;
        public static final int shortcut = 2131364206;
        public static final int showCustom = 2131364209;
        public static final int showHome = 2131364210;
        public static final int showTitle = 2131364211;
        public static final int spacer = 2131364284;
        public static final int split_action_bar = 2131364312;
        public static final int src_atop = 2131364316;
        public static final int src_in = 2131364317;
        public static final int src_over = 2131364318;
        public static final int standard = 2131364319;
        public static final int status_bar_latest_event_content = 2131364323;
        public static final int submenuarrow = 2131364342;
        public static final int submit_area = 2131364343;
        public static final int tabMode = 2131364360;
        public static final int text = 2131364369;
        public static final int text2 = 2131364371;
        public static final int textSpacerNoButtons = 2131364372;
        public static final int textSpacerNoTitle = 2131364373;
        public static final int time = 2131364472;
        public static final int title = 2131364482;
        public static final int titleDividerNoCustom = 2131364483;
        public static final int title_template = 2131364501;
        public static final int top = 2131364534;
        public static final int topPanel = 2131364536;
        public static final int up = 2131364615;
        public static final int useLogo = 2131364617;
        public static final int wide = 2131364775;
        public static final int withText = 2131364804;
        public static final int wrap_content = 2131364855;

        static {
            // Runs once when ViewIds is initialized, after the constant fields have their values;
            // no code in this class reads inmobi_ad_layout before this assignment.
            inmobi_ad_layout = 2131363175;
        }
    }

    /**
     * Layout ids, for inflating with LayoutInflater. As in ViewIds, fields with initializers are
     * inlined into the classes that use them, while the one set in the static block is read at run
     * time.
     */
    public static final class LayoutIds {
        /**
         * A blank final like ViewIds.inmobi_ad_layout, assigned in the static block below.
         * InmobiBannerManager inflates this layout with a null root, so the inflated views get no
         * layout params from a parent, and then searches it for ViewIds.inmobi_ad_layout.
         */
        public static final int item_inmobi_ad;
        public static final int abc_action_bar_title_item = 2131492864;
        public static final int abc_action_bar_up_container = 2131492865;
        public static final int abc_action_bar_view_list_nav_layout = 2131492866;
        public static final int abc_action_menu_item_layout = 2131492867;
        public static final int abc_action_menu_layout = 2131492868;
        public static final int abc_action_mode_bar = 2131492869;
        public static final int abc_action_mode_close_item_material = 2131492870;
        public static final int abc_activity_chooser_view = 2131492871;
        public static final int abc_activity_chooser_view_list_item = 2131492872;
        public static final int abc_alert_dialog_button_bar_material = 2131492873;
        public static final int abc_alert_dialog_material = 2131492874;
        public static final int abc_alert_dialog_title_material = 2131492875;
        public static final int abc_dialog_title_material = 2131492876;
        public static final int abc_expanded_menu_layout = 2131492877;
        public static final int abc_list_menu_item_checkbox = 2131492878;
        public static final int abc_list_menu_item_icon = 2131492879;
        public static final int abc_list_menu_item_layout = 2131492880;
        public static final int abc_list_menu_item_radio = 2131492881;
        public static final int abc_popup_menu_header_item_layout = 2131492882;
        public static final int abc_popup_menu_item_layout = 2131492883;
        public static final int abc_screen_content_include = 2131492884;
        public static final int abc_screen_simple = 2131492885;
        public static final int abc_screen_simple_overlay_action_mode = 2131492886;
        public static final int abc_screen_toolbar = 2131492887;
        public static final int abc_search_dropdown_item_icons_2line = 2131492888;
        public static final int abc_search_view = 2131492889;
        public static final int abc_select_dialog_material = 2131492890;
        public static final int notification_action = 2131493428;
        public static final int notification_action_tombstone = 2131493429;
        public static final int notification_media_action = 2131493441;
        public static final int notification_media_cancel_action = 2131493442;
        public static final int notification_template_big_media = 2131493445;
        public static final int notification_template_big_media_custom = 2131493446;
        public static final int notification_template_big_media_narrow = 2131493447;
        public static final int notification_template_big_media_narrow_custom = 2131493448;
        public static final int notification_template_custom_big = 2131493449;
        public static final int notification_template_icon_group = 2131493450;
        public static final int notification_template_lines_media = 2131493451;
        public static final int notification_template_media = 2131493452;
        public static final int notification_template_media_custom = 2131493453;
        public static final int notification_template_part_chronometer = 2131493454;
        public static final int notification_template_part_time = 2131493455;
        public static final int select_dialog_item_material = 2131493505;
        public static final int select_dialog_multichoice_material = 2131493506;
        public static final int select_dialog_singlechoice_material = 2131493507;
        public static final int support_simple_spinner_dropdown_item = 2131493519;

        static {
            // Assigned once when LayoutIds initializes; a wrong value here shows up only at
            // inflate time in InmobiBannerManager, not at compile time.
            item_inmobi_ad = 2131493221;
        }
    }
}
