/*
 * Fills a dialog layout with a title, a message and up to two buttons, hides any part whose text
 * is empty, and passes button taps to one DialogActionListener. busy is an atomic flag that
 * callers set and clear around the dialog's use, through markBusy and clearBusy.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在锁屏页面上方显示的弹窗。
 */
public class LockPageAboveDialogView extends RelativeLayout {
    /**
     * Atomic, so it can be set and read from different threads without extra locking.
     */
    public AtomicBoolean busy = new AtomicBoolean();

    public LockPageAboveDialogView(Context context) {
        super(context);
    }

    public LockPageAboveDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPageAboveDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or null title or message is set to GONE so its space collapses. An empty button
     * text makes that button INVISIBLE, so it keeps its space and the other button stays in place.
     * Click handlers are attached only to buttons that have text, and a null listener turns their
     * taps into no-ops.
     */
    public final void setContent(String title, String message, String primaryText, String secondaryText, final DialogActionListener listener) {
        TextView titleView = (TextView) findViewById(R.id.a2z);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
        }
        TextView messageView = (TextView) findViewById(R.id.a30);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setText(message);
        }
        TextView primaryButton = (TextView) findViewById(R.id.a31);
        if (TextUtils.isEmpty(primaryText)) {
            primaryButton.setVisibility(INVISIBLE);
        } else {
            primaryButton.setText(primaryText);
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPrimaryClick();
                    }
                }
            });
        }
        TextView secondaryButton = (TextView) findViewById(R.id.a32);
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setVisibility(INVISIBLE);
        } else {
            secondaryButton.setText(secondaryText);
            secondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSecondaryClick();
                    }
                }
            });
        }
    }

    /**
     * Sets the busy flag; clearBusy resets it.
     */
    public final void markBusy() {
        busy.set(true);
    }

    public final void clearBusy() {
        busy.set(false);
    }

    /**
     * Only calls the superclass; attaching adds no behavior of its own.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Receives taps from the two buttons: onPrimaryClick for the first, onSecondaryClick for the
     * second.
     */
    public interface DialogActionListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
