/*
 * Shows tooltips as children of this relative layout: showToolTip creates a ToolTipView, attaches
 * it, copies in the config and anchor, applies the text and colours, then shows it if the view's
 * autoShow flag is set.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvivan.rocketclean.pro.ToolTipConfig;
import com.solvivan.rocketclean.pro.ToolTipView;

public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null text or a zero colour keeps the view's default. The view is returned still attached
     * even if show() throws, because that exception is only printed.
     */
    public final ToolTipView showToolTip(ToolTipConfig toolTipConfig, View anchorView) {
        ToolTipView tipViewItem = new ToolTipView(getContext());
        addView(tipViewItem);

        tipViewItem.config = toolTipConfig;
        tipViewItem.anchorView = anchorView;
        if (tipViewItem.config.text != null) {
            tipViewItem.textView.setText(tipViewItem.config.text);
        }
        if (tipViewItem.config.textColor != 0) {
            tipViewItem.textView.setTextColor(tipViewItem.config.textColor);
        }
        if (tipViewItem.config.backgroundColor != 0) {
            tipViewItem.setColor(tipViewItem.config.backgroundColor);
        }
        if (tipViewItem.autoShow) {
            try {
                tipViewItem.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tipViewItem;
    }
}
