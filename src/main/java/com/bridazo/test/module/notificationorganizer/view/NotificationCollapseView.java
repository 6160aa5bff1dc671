/*
 * Plays a one-shot collapse animation over a stack of icons inflated into this frame, ending with
 * a flip that swaps one icon for another. Construction inflates the layout and looks up the five
 * icon views and a background view, so the icon fields are set before any animation runs.
 * runCollapseAnimation builds four value animators, keeps them in public fields and starts them
 * together after a shared delay, while cancelAnimators stops such animators. The animation reads
 * icon heights and current translations, so it should run after layout.
 */
package com.bridazo.test.module.notificationorganizer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.solvivan.rocketclean.pro.EaseOutInterpolator;
import com.solvivan.rocketclean.pro.R;

public class NotificationCollapseView extends FrameLayout {

	public AppCompatImageView firstIcon;

	private AppCompatImageView middleIcon;

	private AppCompatImageView lowerIcon;

	private AppCompatImageView lastIcon;

	private AppCompatImageView flipIcon;

	public ValueAnimator topIconAnimator;
	public ValueAnimator middleIconAnimator;
	public ValueAnimator firstFlipAnimator;
	public ValueAnimator secondFlipAnimator;
	public AnimatorSet animatorSet;

	public NotificationCollapseView(Context context) {
		super(context);
		initViews();
	}

	public NotificationCollapseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public NotificationCollapseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Inflating with this frame as root attaches the layout's views to it, which is why the
	 * findViewById calls on this view find them.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.sh, this);
		firstIcon = (AppCompatImageView) findViewById(R.id.bau);
		middleIcon = (AppCompatImageView) findViewById(R.id.bav);
		lowerIcon = (AppCompatImageView) findViewById(R.id.baw);
		lastIcon = (AppCompatImageView) findViewById(R.id.bax);
		flipIcon = (AppCompatImageView) findViewById(R.id.bat);

		final View background = findViewById(R.id.a0p);
		final VectorDrawableCompat backgroundDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a9x, getContext().getTheme());
		background.setBackground(backgroundDrawable);
	}

	/**
	 * Timeline after the 320 ms set delay: lower icon 0–480 ms, middle icon 240–480 ms, first flip
	 * 480–720 ms, second flip 720–960 ms, so the run ends about 1280 ms after the call. Each call
	 * makes fresh animators and overwrites the public fields.
	 */
	public final void runCollapseAnimation() {
		// Half the first icon's height is how far the lower and middle icons travel; a 48 px icon
		// gives 24 px, and an icon that is not laid out yet has height 0, so the icons only fade.
		final int heightOfIcon = firstIcon.getHeight();
		final int downwardOffset = heightOfIcon / 2;

		// Start translations are captured once so every frame computes from the same base instead
		// of accumulating; at fraction 0.5 with a 24 px offset the icon sits 12 px above its
		// start, and 24 px above at the end.
		final float lowerIconTranslationY = lowerIcon.getTranslationY();
		final float middleIconTranslationY = middleIcon.getTranslationY();

		topIconAnimator = ValueAnimator.ofFloat(1f, 0f);
		topIconAnimator.setDuration(480L);
		topIconAnimator.setInterpolator(new EaseOutInterpolator());
		topIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				final float fractionValue = (float) animation.getAnimatedValue();

				lowerIcon.setAlpha(fractionValue);
				lowerIcon.setTranslationY(lowerIconTranslationY - (1.0f - fractionValue) * downwardOffset);
			}
		});

		middleIconAnimator = ValueAnimator.ofFloat(1f, 0f);
		middleIconAnimator.setDuration(240L);
		middleIconAnimator.setStartDelay(240L);
		middleIconAnimator.setInterpolator(new EaseOutInterpolator());
		middleIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				final float fractionValue = (float) animation.getAnimatedValue();

				middleIcon.setAlpha(fractionValue);
				middleIcon.setTranslationY(middleIconTranslationY - (1.0f - fractionValue) * downwardOffset);
			}
		});

		// Rotating about the X axis to 90 degrees leaves the first icon edge-on, and that is when
		// it is set to GONE.
		firstFlipAnimator = ValueAnimator.ofFloat(0f, 1f);
		firstFlipAnimator.setDuration(240L);
		firstFlipAnimator.setStartDelay(480L);
		firstFlipAnimator.setInterpolator(new LinearInterpolator());
		firstFlipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				final float fractionValue = (float) animation.getAnimatedValue();
				firstIcon.setRotationX(fractionValue * 90.0f);
			}
		});
		firstFlipAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animator) {
				firstIcon.setVisibility(View.GONE);
			}
		});

		// The flip icon turns from -90 degrees, edge-on, back to flat while the last icon fades
		// in, continuing where the first flip stops. The flip icon is made visible when this
		// animator starts.
		secondFlipAnimator = ValueAnimator.ofFloat(0f, 1f);
		secondFlipAnimator.setDuration(240L);
		secondFlipAnimator.setStartDelay(720L);
		secondFlipAnimator.setInterpolator(new LinearInterpolator());
		secondFlipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public final void onAnimationUpdate(ValueAnimator animation) {
				final float fractionValue = (float) animation.getAnimatedValue();

				lastIcon.setAlpha(fractionValue);
				flipIcon.setRotationX(-90.0f + 90.0f * fractionValue);
			}
		});
		secondFlipAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationStart(Animator animator) {
				flipIcon.setVisibility(View.VISIBLE);
			}
		});

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(topIconAnimator, middleIconAnimator, firstFlipAnimator, secondFlipAnimator);
		animatorSet.setStartDelay(320L);
		animatorSet.start();
	}

	/**
	 * Only indices 0 to 3 are read, so callers must pass at least four arguments; null entries are
	 * skipped. Listeners are removed before cancel because cancel reports an end to listeners,
	 * which for the first flip would set the first icon to GONE.
	 */
	public static void cancelAnimators(ValueAnimator... valueAnimators) {
		for (int index = 0; index < 4; index++) {
			final ValueAnimator animator = valueAnimators[index];
			if (animator != null) {
				animator.removeAllListeners();
				animator.removeAllUpdateListeners();
				animator.cancel();
			}
		}
	}
}
