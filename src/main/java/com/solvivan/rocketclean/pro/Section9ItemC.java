package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

/**
 * Settings row that shows one fact of the installed app.
 */
public final class Section9ItemC implements RecyclerItem {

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
            viewHolder.title.setText(context.getResources().getString(R.string.s_package_name));
            String value = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                value = info.packageName;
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
