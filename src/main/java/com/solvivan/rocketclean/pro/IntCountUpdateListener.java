/*
 * Count-up frame handler for the cleaned app count. It writes the current integer, a space and a
 * label into the size text: the number in attr p colour at 40sp, the label in attr q colour at
 * 24sp.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

final class IntCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostAnimationActivity activity;

    IntCountUpdateListener(BoostAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int countValue = (Integer) animation.getAnimatedValue();
        String text = String.valueOf(countValue).concat(" ").concat(activity.getString(R.string.adr));
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(ThemeUtils.getAttrColor(activity, R.attr.p)), 0, String.valueOf(countValue).length(), 33);
        // Label spans begin one past the number to skip the space; for 12 the number covers 0 to 2
        // and the label starts at 3.
        sp.setSpan(new ForegroundColorSpan(ThemeUtils.getAttrColor(activity, R.attr.q)), String.valueOf(countValue).length() + 1, text.length(), 33);
        sp.setSpan(new AbsoluteSizeSpan(40, true), 0, String.valueOf(countValue).length(), 33);
        sp.setSpan(new AbsoluteSizeSpan(24, true), String.valueOf(countValue).length() + 1, text.length(), 33);
        activity.sizeText.setText(sp);
    }
}
