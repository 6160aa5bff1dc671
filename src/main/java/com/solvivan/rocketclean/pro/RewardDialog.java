/*
 * Shows the coins just won, their dollar worth at the given exchange rate and a button that
 * dismisses it. Both values travel in the fragment arguments, which onCreateView reads back.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * Tells the user the coins just won and what they are worth; its button closes it.
 */
public final class RewardDialog extends BaseDialogFragment {

    /**
     * Kept in the argument Bundle so the values survive the fragment being recreated.
     */
    public static RewardDialog newInstance(int coins, float exchangeRate) {
        RewardDialog dialog = new RewardDialog();
        Bundle args = new Bundle();
        args.putInt("coins", coins);
        args.putFloat("rate", exchangeRate);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.dialog_reward, container, false);
        int coins = getArguments().getInt("coins");
        // A rate of zero or below shows no dollar line; 500 coins at rate 1000 shows "US $0.5000".
        float rate = getArguments().getFloat("rate");
        ((TextView) content.findViewById(R.id.tv_title)).setText(getString(R.string.cash_center_reward_got, CoinFormatter.format(coins)));
        ((TextView) content.findViewById(R.id.tv_current_dollars)).setText(
                rate > 0 ? "US $" + String.format(Locale.US, "%.4f", coins / rate) : "");
        View ok = content.findViewById(R.id.btn_try_again);
        // Orange round-rect background with 6dp corners.
        ok.setBackground(BackgroundDrawables.createRoundRect(0xffffb400, DisplayUtils.dpToPx(6.0f), true));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dialog close even after the activity has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        return content;
    }
}
