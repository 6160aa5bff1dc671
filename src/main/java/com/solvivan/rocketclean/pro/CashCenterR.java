/*
 * Copies selected ids from the app's generated R into static final ints, grouped in nested classes
 * named like R's own, so code written against CashCenterR.layout, CashCenterR.id and
 * CashCenterR.string gets the same ids the app compiled.
 */
package com.solvivan.rocketclean.pro;

/**
 * The cash-center module's resource ids, taken from the app's R.
 */
public final class CashCenterR {
    /**
     * Each constant holds the value of the R entry with the same name, so inflating or finding by
     * either one gives the same resource.
     */
    public static final class layout {
        public static final int dialog_game_instruction = R.layout.dialog_game_instruction;
        public static final int dialog_count_limitation = R.layout.dialog_count_limitation;
        public static final int layout_loading = R.layout.layout_loading;
        public static final int layout_network_error = R.layout.layout_network_error;
    }

    public static final class id {
        public static final int btn_try_again = R.id.btn_try_again;
        public static final int iv_close = R.id.iv_close;
        public static final int tv_title = R.id.tv_title;
        public static final int loading_animation_view = R.id.loading_animation_view;
        public static final int cash_notification_id = R.id.cash_notification_id;
    }

    public static final class string {
        public static final int cash_center_game_promotion = R.string.cash_center_game_promotion;
        public static final int cash_center_game_tip = R.string.cash_center_game_tip;
    }
}
