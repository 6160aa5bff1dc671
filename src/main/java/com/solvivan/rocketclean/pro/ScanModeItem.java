/*
 * A settings-list row for the scheduled scan frequency, shown only when ScheduledScanGate allows
 * it. Binding fills the row with a title and with the label for the mode stored under
 * PREF_KEY_SCAN_MODE. Clicking the row builds a dialog of four radio options mapped to modes 1, 2,
 * 3 and 0 (off). Confirming writes the chosen mode back to that preference, logs frequency and
 * on/off switch analytics, refreshes the row's value text, and shows a toast. The last dialog
 * built is kept in a field so release() can dismiss it.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

public final class ScanModeItem implements RecyclerItem {
    /**
     * Holds the most recent dialog only. Each row click replaces it, and release() clears it.
     */
    BaseDialog dialog;

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SettingSwitchViewHolder(SettingSwitchViewHolder.createView(context));
    }

    @Override
    public final boolean isSupported() {
        return ScheduledScanGate.isEnabled();
    }

    @Override
    public final int getViewType() {
        return SettingSwitchViewHolder.getLayoutType();
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerAdapter recyclerAdapter, RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof SettingSwitchViewHolder) {
            final SettingSwitchViewHolder holder = (SettingSwitchViewHolder) viewHolder;
            holder.titleView.setText(context.getResources().getString(R.string.a0x));
            // Read at bind time. The confirm handler updates this text directly, so it stays
            // current without a rebind.
            holder.valueView.setText(getScanModeLabel(context, ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE")));
            holder.divider.setVisibility(View.GONE);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A fresh builder and content view are made on every click, so no radio state
                    // carries over between openings.
                    final BaseDialog.AlertDialogBuilder alertDialogBuilder = new BaseDialog.AlertDialogBuilder(context);
                    alertDialogBuilder.setMessage(context.getString(R.string.a0g));

                    View contentView = LayoutInflater.from(context).inflate(R.layout.th, null);
                    final RadioButton everyDayButton = (RadioButton) contentView.findViewById(R.id.bdj);
                    final RadioButton everyTwoDaysButton = (RadioButton) contentView.findViewById(R.id.bdl);
                    final RadioButton everyThreeDaysButton = (RadioButton) contentView.findViewById(R.id.bdk);
                    final RadioButton offButton = (RadioButton) contentView.findViewById(R.id.aqq);

                    final View everyDayRow = contentView.findViewById(R.id.b9i);
                    final View everyTwoDaysRow = contentView.findViewById(R.id.b9k);
                    final View everyThreeDaysRow = contentView.findViewById(R.id.b9j);
                    final View offRow = contentView.findViewById(R.id.aqp);

                    // Captured when the dialog opens and compared with the confirmed choice to
                    // detect the scheduled scan being turned on or off.
                    final int currentMode = ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE");

                    // Only modes 1, 2 and 3 have a radio button. Any other stored value, including
                    // 0 or the 4 to 6 that getScanModeLabel also names, checks the off button.
                    switch (currentMode) {
                        case 1:
                            everyDayButton.setChecked(true);
                            everyTwoDaysButton.setChecked(false);
                            everyThreeDaysButton.setChecked(false);
                            offButton.setChecked(false);
                            break;
                        case 2:
                            everyDayButton.setChecked(false);
                            everyTwoDaysButton.setChecked(true);
                            everyThreeDaysButton.setChecked(false);
                            offButton.setChecked(false);
                            break;
                        case 3:
                            everyDayButton.setChecked(false);
                            everyTwoDaysButton.setChecked(false);
                            everyThreeDaysButton.setChecked(true);
                            offButton.setChecked(false);
                            break;
                        default:
                            everyDayButton.setChecked(false);
                            everyTwoDaysButton.setChecked(false);
                            everyThreeDaysButton.setChecked(false);
                            offButton.setChecked(true);
                            break;
                    }

                    alertDialogBuilder.setView(contentView);
                    // Only the confirm button writes the preference. Closing the dialog any other
                    // way leaves the stored mode unchanged.
                    alertDialogBuilder.setPositiveButton(context.getString(R.string.s9), new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            int newMode;
                            String string;
                            // Checked in order, and the first checked button wins. The click
                            // handlers keep exactly one checked, so there is no tie in practice.
                            if (everyDayButton.isChecked()) {
                                newMode = 1;
                                string = context.getString(R.string.a7f);
                                Analytics.logEvent("ScheduledScan_Frequency", new String[]{"Frequency", "Every day"});
                            } else if (everyTwoDaysButton.isChecked()) {
                                newMode = 2;
                                string = context.getString(R.string.a7h);
                                Analytics.logEvent("ScheduledScan_Frequency", new String[]{"Frequency", "Every 2 days"});
                            } else if (everyThreeDaysButton.isChecked()) {
                                newMode = 3;
                                string = context.getString(R.string.a7g);
                                Analytics.logEvent("ScheduledScan_Frequency", new String[]{"Frequency", "Every 3 days"});
                            } else {
                                newMode = 0;
                                string = context.getString(R.string.a0_);
                                Analytics.logEvent("ScheduledScan_Frequency", new String[]{"Frequency", "Off"});
                            }

                            // For example, currentMode 0 to newMode 2 logs "open" plus
                            // Scheduled_Enabled, 3 to 0 logs "close", and 1 to 2 logs neither.
                            // Confirming the same mode also logs neither.
                            if (currentMode == 0 && newMode != 0) {
                                Analytics.logEvent("ScheduledScan_Switch", new String[]{"switch", "open"});
                                Analytics.logEvent("Scheduled_Enabled");
                            } else if (currentMode != 0 && newMode == 0) {
                                Analytics.logEvent("ScheduledScan_Switch", new String[]{"switch", "close"});
                            }

                            // Saved before the first-launch bookkeeping and the label refresh, so
                            // both see the new value.
                            ScheduledScanPrefs.PrefAccess.putInt("PREF_KEY_SCAN_MODE", newMode);
                            // Logs ScheduledScan_Active only on the first confirm; marking launch
                            // done stops it from firing again.
                            if (ScheduledScanPrefs.isFirstTimeLaunch()) {
                                Analytics.logEvent("ScheduledScan_Active");
                                ScheduledScanPrefs.markFirstLaunchDone();
                            }

                            // Uses the same mapping as bind, so the row shows what a later rebind
                            // would show.
                            String scanModeLabel = getScanModeLabel(context, newMode);
                            holder.valueView.setText(scanModeLabel);
                            // The mode is already saved at this point. The catch keeps a failing
                            // toast from throwing out of the click handler.
                            try {
                                ToastHelper.show(string);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // Stored in the field so release() can close it if the row is released while
                    // the dialog is open.
                    dialog = alertDialogBuilder.create();

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Each row and its radio button select one option and clear the others
                            everyDayRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everyDayButton.setChecked(true);
                                    everyTwoDaysButton.setChecked(false);
                                    everyThreeDaysButton.setChecked(false);
                                    offButton.setChecked(false);
                                }
                            });
                            everyDayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everyDayButton.setChecked(true);
                                    everyTwoDaysButton.setChecked(false);
                                    everyThreeDaysButton.setChecked(false);
                                    offButton.setChecked(false);
                                }
                            });
                            everyTwoDaysRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everyDayButton.setChecked(false);
                                    everyTwoDaysButton.setChecked(true);
                                    everyThreeDaysButton.setChecked(false);
                                    offButton.setChecked(false);
                                }
                            });
                            everyTwoDaysButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everyDayButton.setChecked(false);
                                    everyTwoDaysButton.setChecked(true);
                                    everyThreeDaysButton.setChecked(false);
                                    offButton.setChecked(false);
                                }
                            });
                            everyThreeDaysRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everyDayButton.setChecked(false);
                                    everyTwoDaysButton.setChecked(false);
                                    everyThreeDaysButton.setChecked(true);
                                    offButton.setChecked(false);
                                }
                            });
                            everyThreeDaysButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everyDayButton.setChecked(false);
                                    everyTwoDaysButton.setChecked(false);
                                    everyThreeDaysButton.setChecked(true);
                                    offButton.setChecked(false);
                                }
                            });
                            offRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    everyDayButton.setChecked(false);
                                    everyTwoDaysButton.setChecked(false);
                                    everyThreeDaysButton.setChecked(false);
                                    offButton.setChecked(true);
                                }
                            });
                            offButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    everyDayButton.setChecked(false);
                                    everyTwoDaysButton.setChecked(false);
                                    everyThreeDaysButton.setChecked(false);
                                    offButton.setChecked(true);
                                }
                            });

                            // The cast relies on the shown dialog being the BaseDialog that the
                            // builder created above. The positive button takes the theme colour,
                            // and the negative button takes the kp colour resolved through the
                            // application context.
                            BaseDialog baseDialog = (BaseDialog) dialog;
                            baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtils.getThemeColor());
                            baseDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtils.getColor(AppContext.get(), R.color.kp));
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

                    dialog.show();
                }
            });
        }
    }

    @Override
    public final void release() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            this.dialog = null;
        }
    }

    /**
     * Maps a stored mode to its display label. Modes 1 to 6 each have their own string. Every
     * other value, including 0 (off), falls to the a09 string.
     */
    static String getScanModeLabel(Context context, int i) {
        String string;
        switch (i) {
            case 1:
                string = context.getString(R.string.amh);
                break;
            case 2:
                string = context.getString(R.string.amj);
                break;
            case 3:
                string = context.getString(R.string.ami);
                break;
            case 4:
                string = context.getString(R.string.al5);
                break;
            case 5:
                string = context.getString(R.string.al4);
                break;
            case 6:
                string = context.getString(R.string.alh);
                break;
            default:
                string = context.getString(R.string.a09);
                break;
        }
        return string;
    }
}
