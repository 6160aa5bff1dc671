/*
 * Reports the soft keyboard appearing or disappearing by watching this layout's own height. A
 * shrink of more than 100 pixels counts as shown and a growth of more than 100 as hidden. It only
 * works when the keyboard resizes this view. A single listener set through setSoftKeyBoardListener
 * receives the callbacks.
 */
package com.bridazo.test.module.appprotect.securityquestions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 键盘开关监听
 */
public class SoftKeyboardStatusView extends LinearLayout {
    private SoftKeyboardListener keyboardListener;

    public SoftKeyboardStatusView(Context context) {
        super(context);
    }

    public SoftKeyboardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // The first size pass has oldw and oldh of 0, which says nothing about the keyboard, so it
        // and the no-listener case are skipped.
        if (oldh == 0 || oldw == 0 || keyboardListener == null) {
            return;
        }

        // Example: a height change from 1800 to 1000 gives -800, below -100, so onKeyboardShown
        // fires. A change from 1000 to 1800 gives +800 and fires onKeyboardHidden. Changes within
        // 100 pixels either way fire nothing.
        if (oldw != 0 && h - oldh < -100) {
            keyboardListener.onKeyboardShown();
        }
        if (oldw != 0 && h - oldh > 100) {
            keyboardListener.onKeyboardHidden();
        }

    }

    /**
     * 键盘状态变化监听
     * Set SoftKeyboardChange Listener
     *
     * @param listener SoftKeyboardListener
     */
    public void setSoftKeyBoardListener(SoftKeyboardListener listener) {
        // Replaces any earlier listener; null stops the callbacks.
        this.keyboardListener = listener;
    }

    /**
     * 键盘状态变化监听接口
     * SoftKeyboardChange Listener Interface
     * Get callback when SoftKeyboard shown/hidden
     */
    public interface SoftKeyboardListener {
        /**
         * 键盘显示回调
         * Called when SoftKeyboard shown
         */
        public void onKeyboardShown();

        /**
         * 键盘隐藏回调
         * Called when SoftKeyboard hidden
         */
        public void onKeyboardHidden();
    }

}
