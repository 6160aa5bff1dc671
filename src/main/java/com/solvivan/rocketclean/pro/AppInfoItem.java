/*
 * Base of settings rows that show a label and one value read from this app's own PackageInfo. A
 * subclass supplies only the title string and getValue, and the row binds through
 * ActionViewHolder.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

/**
 * Settings row that shows one fact of the installed app.
 */
abstract class AppInfoItem implements RecyclerItem {
    private final int titleResId;

    AppInfoItem(int titleResId) {
        this.titleResId = titleResId;
    }

    abstract String getValue(PackageInfo info);

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ActionViewHolder(ActionViewHolder.createItemView(context));
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getViewType() {
        return ActionViewHolder.getLayoutId();
    }

    @Override
    public void bindViewHolder(Context context, RecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
        if (holder instanceof ActionViewHolder) {
            ActionViewHolder viewHolder = (ActionViewHolder) holder;
            viewHolder.title.setText(context.getResources().getString(titleResId));
            // Package info is read again on each bind. If this package cannot be found, the stack
            // trace is printed and the subtitle is set blank rather than keeping a recycled row's
            // old value.
            String value = "";
            try {
                value = getValue(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            viewHolder.subtitle.setText(value);
        }
    }

    @Override
    public void release() {

    }
}
