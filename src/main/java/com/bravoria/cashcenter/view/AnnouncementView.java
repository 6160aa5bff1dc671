/*
 * Cycles through the cash_center_announcements array on this view's own message queue. start shows
 * the next entry at once and reschedules every 3000 ms; pause cancels the pending step.
 */
package com.bravoria.cashcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;

/**
 * Shows the announcements one after another, a new one every three seconds while started.
 */
public class AnnouncementView extends TextView {
    private final String[] announcements;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // index survives pauses, so a restart resumes with the next entry; an empty array
            // makes the modulo throw.
            setText(announcements[index % announcements.length]);
            index++;
            postDelayed(this, 3000);
        }
    };

    public AnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        announcements = context.getResources().getStringArray(R.array.cash_center_announcements);
    }

    public void start() {
        // Removing first stops a repeated start from running two chains.
        removeCallbacks(next);
        next.run();
    }

    public void pause() {
        removeCallbacks(next);
    }
}
