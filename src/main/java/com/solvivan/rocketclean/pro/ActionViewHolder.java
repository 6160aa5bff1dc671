/*
 * Builds a settings row in code and holds its two text views. createItemView makes a padded
 * vertical LinearLayout with a 16 sp title and a 13 sp description. The constructor finds those
 * views by child index, so it needs a view built that way. The extra fields are aliases for the
 * same two views and the row. getLayoutId and getSpanCount both return the constant 2.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row with a title and a description; the whole row is the action.
 */
public final class ActionViewHolder extends RecyclerView.ViewHolder {
    private static final int VIEW_TYPE = 2;

    public final TextView title;
    public final TextView titleText;
    public final TextView description;
    public final TextView descriptionText;
    public final TextView subtitle;
    public final View actionView;
    public final View container;

    public ActionViewHolder(View itemView) {
        super(itemView);
        ViewGroup row = (ViewGroup) itemView;
        // Child 0 must be the title and child 1 the description. A row that is not a ViewGroup of
        // TextViews fails these casts, and a different order binds the wrong views.
        title = titleText = (TextView) row.getChildAt(0);
        description = descriptionText = subtitle = (TextView) row.getChildAt(1);
        actionView = container = itemView;
    }

    public static View createItemView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is 16 dp converted to pixels for the current screen, for example 48 px at density
        // 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TypedValue background = new TypedValue();
        // The theme's selectable background gives touch feedback. If the theme does not resolve
        // it, the row is left without a background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            row.setBackgroundResource(background.resourceId);
        }
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xde000000);
        row.addView(titleView);
        TextView descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descriptionView.setTextColor(0x8a000000);
        row.addView(descriptionView);
        return row;
    }

    public static View createView(Context context) {
        return createItemView(context);
    }

    public static int getLayoutId() {
        return VIEW_TYPE;
    }

    public static int getSpanCount() {
        return getLayoutId();
    }
}
