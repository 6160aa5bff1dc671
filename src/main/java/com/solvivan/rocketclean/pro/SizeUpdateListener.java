/*
 * Frame handler for byte counters; each animated value is cast to Long and reformatted through
 * FileSizeFormatter every frame. The scan screen gets sizeText and unitText in two views. The
 * result screen gets one styled string, with the number in attr p colour at 40sp and the unit in
 * attr q colour at 24sp.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the byte counter each frame, reformatting the current value as number and unit. On the
 * scan screen the number and the unit go to two text views.
 */
final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostAnimationActivity activity;
    final BoostScanActivity scanActivity;

    SizeUpdateListener(BoostAnimationActivity activity) {
        this.activity = activity;
        this.scanActivity = null;
    }

    SizeUpdateListener(BoostScanActivity scanActivity) {
        this.activity = null;
        this.scanActivity = scanActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (scanActivity != null) {
            FileSizeFormatter size = new FileSizeFormatter((Long) animation.getAnimatedValue());
            scanActivity.valueText.setText(size.sizeText);
            scanActivity.subtitleText.setText(size.unitText);
            return;
        }
        long sizeValue = (Long) animation.getAnimatedValue();
        FileSizeFormatter formatter = new FileSizeFormatter(sizeValue);
        String sizeText = formatter.number + " " + formatter.unit;
        SpannableString sp = new SpannableString(sizeText);
        sp.setSpan(new ForegroundColorSpan(ThemeUtils.getAttrColor(activity, R.attr.p)), 0, formatter.number.length(), 33);
        // Unit spans start one past the number to skip the space; a four-character number puts the
        // unit at index 5 onward.
        sp.setSpan(new ForegroundColorSpan(ThemeUtils.getAttrColor(activity, R.attr.q)), formatter.number.length() + 1, sizeText.length(), 33);
        sp.setSpan(new AbsoluteSizeSpan(40, true), 0, formatter.number.length(), 33);
        sp.setSpan(new AbsoluteSizeSpan(24, true), formatter.number.length() + 1, sizeText.length(), 33);
        activity.sizeText.setText(sp);
    }
}
