package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A header that shows how many notifications have been organized so far.
 */
public class HeaderProgressView extends AppCompatTextView {

    /** Hears the organized count grow, and when all are done. */
    public interface HeaderProgressListener {
        void onProgress(int count);

        void onComplete();
    }

    public HeaderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int count) {
        setText(getResources().getQuantityString(R.plurals.m, count, String.valueOf(count)));
    }
}
