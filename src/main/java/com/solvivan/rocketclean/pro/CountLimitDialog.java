/*
 * Dialog whose try-again button and close icon both only dismiss it, with no further action. Both
 * buttons get rounded backgrounds built in code rather than from drawable resources.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class CountLimitDialog extends BaseDialogFragment {
    private ViewGroup contentView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(CashCenterR.layout.dialog_count_limitation, container, false);

        View tryAgainBtn = contentView.findViewById(CashCenterR.id.btn_try_again);
        // Opaque rounded rectangle with a 6 dp corner radius, converted to pixels for the current
        // display.
        tryAgainBtn.setBackground(BackgroundDrawables.createRoundRect(0xffffb400, DisplayUtils.dpToPx(6.0f), true));
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismissing while allowing state loss avoids the exception a normal dismiss
                // throws after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        View close = contentView.findViewById(CashCenterR.id.iv_close);
        close.setBackground(BackgroundDrawables.createRoundRect(0xff32215d, DisplayUtils.dpToPx(12.0f), true));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return contentView;
    }
}
