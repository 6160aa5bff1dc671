package com.bravoria.cashcenter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's flashing button under the name the cash center layouts use.
 */
public class FlashButton extends com.bridazo.test.view.FlashButton {

    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
        stopFlash();
    }
}
