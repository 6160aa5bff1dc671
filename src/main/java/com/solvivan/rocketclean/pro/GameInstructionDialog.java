/*
 * Instruction dialog that launches a game when it closes: the try-again button, the close icon and
 * the back key each dismiss it and then start the game whose id it was given. The id travels in
 * the fragment arguments, so it survives the fragment being recreated.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class GameInstructionDialog extends BaseDialogFragment {
    private ViewGroup contentView;
    private String packageId;

    /**
     * Use this factory rather than the bare constructor, since onCreate reads the id from the
     * arguments bundle it fills.
     */
    public static GameInstructionDialog newInstance(String packageId) {
        GameInstructionDialog dialog = new GameInstructionDialog();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_PACKAGEID", packageId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the id falls back to "1"; a bundle lacking the key gives null, which
        // showGameAd treats as an unknown id and only refreshes the list.
        packageId = getArguments() != null ? getArguments().getString("BUNDLE_KEY_PACKAGEID") : "1";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(CashCenterR.layout.dialog_game_instruction, container, false);

        View tryAgainBtn = contentView.findViewById(CashCenterR.id.btn_try_again);
        tryAgainBtn.setBackground(BackgroundDrawables.createRoundRect(0xffffb400, DisplayUtils.dpToPx(6.0f), true));
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissAllowingStateLoss();
                // Dismisses first, then launches the game through the singleton.
                CashCenterGameAds.getInstance().showGameAd(getActivity(), packageId);
            }
        });
        View close = contentView.findViewById(CashCenterR.id.iv_close);
        close.setBackground(BackgroundDrawables.createRoundRect(0xff32215d, DisplayUtils.dpToPx(12.0f), true));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissAllowingStateLoss();
                CashCenterGameAds.getInstance().showGameAd(getActivity(), packageId);
            }
        });

        TextView title = (TextView) contentView.findViewById(CashCenterR.id.tv_title);
        // The number 200 is formatted into the title string resource as its single argument.
        title.setText(getResources().getString(CashCenterR.string.cash_center_game_tip, 200));
        return contentView;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus to receive key events; otherwise the
        // back-key listener never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed by returning true, so the dialog does not also run its default
                // cancel; every other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    CashCenterGameAds.getInstance().showGameAd(getActivity(), packageId);
                    return true;
                }

                return false;
            }
        });
    }
}
