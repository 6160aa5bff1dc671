/*
 * Models one app row in a boost selection list, showing the app's icon, label and a checkbox, and
 * keeping the row's checked flag in step with its parent select-all header and with the
 * ignored-package list in BoostRecord. Unchecking a row, or confirming the dialog opened by
 * tapping a checked row, adds the package to the ignored list; checking it again removes it. After
 * each change the parent recomputes its tri-state, the adapter redraws and the host refreshes its
 * boost button. Rows are equal when their package names are equal.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.List;

public final class AppItem extends BaseItem implements ChildItem {
    /**
     * Parent header row, assigned through setParent; its tri-state is recomputed whenever this
     * row's checkbox changes.
     */
    AppSelectAdapter group;
    public boolean checked = true;
    ScanSummaryActivity host;
    public String packageName;
    /**
     * Passed unchanged to the confirm dialog that opens when a checked row is tapped.
     */
    long timestamp;
    private String label;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AppItemViewHolder(inflater.inflate(R.layout.t3, parent, false), adapter);
    }

    @Override
    public final void onBindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder _holder, int position) {
        final AppItemViewHolder holder = (AppItemViewHolder) _holder;
        ImageLoader2.with(host).load(packageName).into(holder.iconView);
        // The constructor may get null from the app-name lookup, so the package name is shown
        // instead and kept for later binds.
        if (label == null) {
            label = packageName;
        }
        holder.labelView.setText(label);
        holder.checkBox.setTag(this);
        // State 2 means checked and 0 unchecked; a single row never uses the middle state.
        holder.checkBox.setCheckedState(checked ? 2 : 0);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public final void onCheckBoxClick(ThreeStatesCheckBox view, int checkState) {
                checked = checkState == 2;

                ((AppItem) view.getTag()).group.updateCheckState();
                adapter.notifyDataSetChanged();
                host.updateBoostButton();

                // The ignored list follows the checkbox: checking removes the package only if it
                // is present, and unchecking adds it.
                if (checked) {
                    if (BoostRecord.getIgnoredPackages(host).contains(packageName)) {
                        BoostRecord.removeIgnoredPackage(packageName);
                    }
                } else {
                    BoostRecord.addIgnoredPackage(packageName);
                }
            }
        });
        holder.container.setTag(this);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping an unchecked row does nothing; only a checked row opens the confirm
                // dialog.
                if (checked) {
                    final AppCleanConfirmDialog confirmDialog = new AppCleanConfirmDialog(host, packageName, timestamp);
                    host.showDialog(confirmDialog);
                    AppItem tag = (AppItem) v.getTag();
                    confirmDialog.listener = new AppCleanConfirmDialog.OnConfirmListener() {
                        @Override
                        public final void onConfirm(String packageName) {
                            tag.checked = false;
                            BoostRecord.addIgnoredPackage(packageName);
                            group.updateCheckState();
                            adapter.notifyDataSetChanged();
                            host.updateBoostButton();
                        }
                    };
                }
            }
        });
    }

    public AppItem(ScanSummaryActivity host, String pkgName, long timestamp, boolean isChecked) {
        this.host = host;
        this.packageName = pkgName;
        this.checked = isChecked;
        this.timestamp = timestamp;
        this.label = AppNames.AppNameProvider.getInstance().getAppName(pkgName);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.t3;
    }

    /**
     * Equality and hashCode both use only packageName (null equals null), so two rows for the same
     * package compare equal whatever their checked state or timestamp.
     */
    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof AppItem && (packageName == null
                ? ((AppItem) obj).packageName == null : packageName.equals(((AppItem) obj).packageName)));
    }

    @Override
    public final int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public final ParentItem getParent() {
        return group;
    }

    @Override
    public final void setParent(ParentItem parentItem) {
        // The cast throws ClassCastException if any other ParentItem type is passed in.
        group = (AppSelectAdapter) parentItem;
    }

    final class AppItemViewHolder extends BaseViewHolder {

        ImageView iconView;
        TextView labelView;
        ThreeStatesCheckBox checkBox;
        LinearLayout container;

        AppItemViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter);
            this.iconView = (ImageView) itemView.findViewById(R.id.ba1);
            this.labelView = (TextView) itemView.findViewById(R.id.rs);
            this.checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.ba4);
            this.container = (LinearLayout) itemView.findViewById(R.id.bcx);
        }

        @Override
        public final void addScrollAnimators(List<Animator> animators, int position, boolean b) {
            AnimatorUtils.addSlideInAnimator(animators, this.itemView, this.adapter.getRecyclerView(), 0.2F);
        }
    }
}
