package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Lets the user pick the auto-boost mode: 0 off, 1 low, 2 medium, 3 high. The stored mode is
 * checked (none before the first pick); a pick closes the dialog and is handed to the listener.
 */
public final class AutoBoostModeDialog {

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }

    public static Dialog create(Context context, final OnModeSelectedListener listener) {
        String[] modes = context.getResources().getStringArray(R.array.auto_boost_modes);
        int current = PreferenceStore.getInstance(AppContext.get(), "rocket_clean_auto_boost").getInt("PREF_KEY_AUTO_BOOST_MODE", -1);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.auto_boost_mode_title)
                .setSingleChoiceItems(modes, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onModeSelected(which);
                    }
                })
                .create();
    }
}
