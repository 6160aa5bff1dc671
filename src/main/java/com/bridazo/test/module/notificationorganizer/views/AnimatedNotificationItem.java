/*
 * Base for a placeholder notification row: it inflates a white, rounded card holding an icon, a
 * content area and two bar views, and adds that card as a child. Subclasses supply createAnimator.
 * The base provides a staggered entrance that grows the card from zero height while fading the row
 * in, and randomizeWidths, which shortens the two bars by random factors.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvivan.rocketclean.pro.R;

public abstract class AnimatedNotificationItem extends RelativeLayout {
    public View rootView;
    protected View firstPart, secondPart, cardView;
    protected AppCompatImageView iconView;
    public LinearLayout contentLayout;

    /**
     * An imageResource of 0 falls back to the first icon in
     * AnimatedNotificationGroup.notificationIconResIds.
     */
    public AnimatedNotificationItem(Context context, int imageResource) {
        super(context);
        initView(context, imageResource);
    }

    /**
     * Constructors used when inflating from XML pass 0, so they get the default icon.
     */
    public AnimatedNotificationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, 0);
    }

    public AnimatedNotificationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, 0);
    }


    private void initView(Context context, int iconResource) {
        rootView = View.inflate(context, R.layout.fr, null);
        firstPart = rootView.findViewById(R.id.a65);
        secondPart = rootView.findViewById(R.id.a66);
        cardView = rootView.findViewById(R.id.a62);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.a64);
        iconView = (AppCompatImageView) rootView.findViewById(R.id.a63);
        iconView.setImageResource(iconResource == 0 ? AnimatedNotificationGroup.notificationIconResIds[0] : iconResource);
        // mutate() keeps the colour and radius changes on this item's drawable instead of the
        // state shared by other views using the same resource. The background must be a
        // GradientDrawable or the cast fails.
        GradientDrawable bg = (GradientDrawable) (cardView.getBackground().mutate());
        bg.setColor(Color.argb(255, 255, 255, 255));
        bg.setCornerRadius(getResources().getDimension(R.dimen.h2));
        addView(rootView);
    }

    public abstract Animator createAnimator(int start, int end);

    public AnimatorSet createEntranceAnimator(int animIndex) {
        int finalHeight = getResources().getDimensionPixelSize(R.dimen.gm);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofInt(0, finalHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) cardView.getLayoutParams();
                layoutParams.height = (Integer) animator.getAnimatedValue();
                cardView.setLayoutParams(layoutParams);
            }
        });
        animatorSet.playTogether(animator,
                ObjectAnimator.ofFloat(this, "alpha", 0, 1));
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(240);
        // Each index adds 60 ms of delay, so index 3 starts at 180 ms and rows enter one after
        // another, each over 240 ms.
        animatorSet.setStartDelay(60L * animIndex);
        return animatorSet;
    }

    protected void randomizeWidths() {
        // firstPartRate falls in [0.5, 0.9) and secondPartRate in [0.3, 0.7).
        float firstPartRate = (float) (0.5 + Math.random() * 0.4f);
        float secondPartRate = (float) (0.3f + Math.random() * 0.4f);
        ViewGroup.LayoutParams params1 = firstPart.getLayoutParams();
        // Current widths are scaled, so the layout must give fixed pixel sizes and every call
        // shrinks them again; for example, 200 px at rate 0.7 becomes 140 px.
        params1.width = (int) (params1.width * firstPartRate);
        ViewGroup.LayoutParams params2 = secondPart.getLayoutParams();
        params2.width = (int) (params2.width * secondPartRate);
        requestLayout();
    }

}
