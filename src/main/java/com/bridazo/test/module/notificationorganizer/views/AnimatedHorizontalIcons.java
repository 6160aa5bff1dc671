/*
 * Lays out nine fixed-size icons in a horizontal row, each starting invisible, then spreads them
 * out with a staggered slide and fade, and gathers them back. The constructor adds the children in
 * iconResIds order, and both builders reach them by that same index through getChildAt, so no
 * other children may be added. The hide animation starts from the positions where the show
 * animation ends, so it is meant to follow it. Each play call builds new animators and starts them
 * at once.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solvivan.rocketclean.pro.IconLayoutHolder;
import com.solvivan.rocketclean.pro.R;

import java.util.ArrayList;
import java.util.List;

public class AnimatedHorizontalIcons extends LinearLayout {

	public static final int[] iconResIds = new int[] {
			R.drawable.hb,
			R.drawable.hc,
			R.drawable.hd,
			R.drawable.he,
			R.drawable.hf,
			R.drawable.hg,
			R.drawable.hh,
			R.drawable.hi,
			R.drawable.hj
	};

	public AnimatedHorizontalIcons(Context context) {
		super(context);
		addIconViews();
	}

	public AnimatedHorizontalIcons(Context context, AttributeSet attrs) {
		super(context, attrs);
		addIconViews();
	}

	public AnimatedHorizontalIcons(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addIconViews();
	}

	private void addIconViews() {
		final int iconSize = getResources().getDimensionPixelSize(R.dimen.h0);
		final int marginSize = getResources().getDimensionPixelSize(R.dimen.gy);
		for (final int iconResId : iconResIds) {
			final AppCompatImageView iconImage = new AppCompatImageView(getContext());
			iconImage.setVisibility(INVISIBLE);

			final IconLayoutHolder.IconLayoutParams attrs = new IconLayoutHolder.IconLayoutParams(iconSize, iconSize);
			attrs.rightMargin = marginSize;
			iconImage.setLayoutParams(attrs);

			iconImage.setImageResource(iconResId);
			addView(iconImage);
		}
	}

	/**
	 * Icon i fades in and moves right by margin × i plus a fixed offset over 120 ms, starting 40
	 * ms × i in. With an 8 px margin and a 4 px offset, icon 3 ends 28 px to the right and starts
	 * at 120 ms. The last icon, index 8, finishes at 440 ms.
	 */
	private List<Animator> buildShowAnimators() {
		final List<Animator> animatorList = new ArrayList<>();
		final int iconMargin = getResources().getDimensionPixelSize(R.dimen.gy);
		final int stableOffset = getResources().getDimensionPixelSize(R.dimen.gz);

		for (int index = 0; index < iconResIds.length; index++) {
			final AppCompatImageView icon = (AppCompatImageView) getChildAt(index);
			final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f);
			final ObjectAnimator trans_X_Animator = ObjectAnimator.ofFloat(icon, "translationX", 0.0f, iconMargin * index + stableOffset);

			final AnimatorSet set = new AnimatorSet();
			set.setDuration(120L);
			set.setStartDelay(40L * index);
			set.playTogether(alphaAnimator, trans_X_Animator);
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public final void onAnimationStart(Animator animation) {
					// The icon was added INVISIBLE, and animating alpha does not reveal it.
					// Visibility is switched on by a post delayed by this set's start delay,
					// counted from when this start callback fires.
					icon.postDelayed(new Runnable() {
						@Override
						public final void run() {
							icon.setVisibility(VISIBLE);
						}
					}, set.getStartDelay());
				}
			});
			animatorList.add(set);
		}

		return animatorList;
	}

	/**
	 * Icons are processed in reverse order with a delay of 40 ms × (9 − (i + 1)), so icon 8 starts
	 * at once and icon 0 starts 320 ms in. Each animation begins at the show animation's end
	 * position.
	 */
	private List<Animator> buildHideAnimators() {
		final List<Animator> animatorList = new ArrayList<>();
		final int iconSize = getResources().getDimensionPixelSize(R.dimen.h0);
		final int iconMargin = getResources().getDimensionPixelSize(R.dimen.gy);
		final int stableOffset = getResources().getDimensionPixelSize(R.dimen.gz);

		for (int index = iconResIds.length - 1; index >= 0; index--) {
			final AppCompatImageView icon = (AppCompatImageView) getChildAt(index);
			final ObjectAnimator alphaAnimator;
			final ObjectAnimator trans_X_Animator;

			// Icons 1 and 3 stay opaque, with alpha held at 1. They slide left past the origin:
			// icon 1 to −(size − offset), icon 3 to −(2 × size − offset) + margin. Every other
			// icon fades out while sliding back to 0.
			switch (index) {
				case 1:
					alphaAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1.0f, 1.0f);
					trans_X_Animator = ObjectAnimator.ofFloat(icon, "translationX", iconMargin * index + stableOffset, -(iconSize - stableOffset));
					break;

				case 3:
					alphaAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1.0f, 1.0f);
					trans_X_Animator = ObjectAnimator.ofFloat(icon, "translationX", iconMargin * index + stableOffset, -(iconSize * 2 - stableOffset) + iconMargin);
					break;

				default:
					alphaAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1.0f, 0.0f);
					trans_X_Animator = ObjectAnimator.ofFloat(icon, "translationX", iconMargin * index + stableOffset, 0.0f);
					break;
			}

			final AnimatorSet set = new AnimatorSet();
			set.setDuration(120L);
			set.setStartDelay(40L * (iconResIds.length - (index + 1)));
			set.playTogether(alphaAnimator, trans_X_Animator);
			animatorList.add(set);
		}

		return animatorList;
	}

	public final void playShowAnimation() {
		final AnimatorSet set = new AnimatorSet();
		set.playTogether(buildShowAnimators());
		set.start();
	}

	public final void playHideAnimation() {
		final AnimatorSet set = new AnimatorSet();
		set.playTogether(buildHideAnimators());
		set.start();
	}
}
