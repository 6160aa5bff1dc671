/*
 * Shows the outcome of a power boost, then hands off to a shared done page. The app count comes
 * from an intent extra and decides between a styled "N app(s)" title and a no-result subtitle.
 * After the first layout pass, an enter animation slides and fades in a card, icon and text and
 * starts a Lottie view. When it ends, a delayed fade-out runs. At the end of the fade, dialogReady
 * is set and, if the screen is visible, showResultDialog opens DonePageHelper's promote activity
 * and finishes. isResumed and dialogReady together make sure that hand-off still happens in
 * onStart when the fade ends while the screen is stopped.
 */
package com.solvivan.rocketclean.pro;

import android.animation.AnimatorSet;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.view.LottieView;

public class PowerBoostResultActivity extends ToolbarActivity {
	/**
	 * True between onStart and onStop, not between onResume and onPause.
	 */
	boolean isResumed;
	/**
	 * Set once the exit fade ends. From then on, each onStart triggers the hand-off.
	 */
	boolean dialogReady;

	ImageView iconView;
	TextView titleText;
	TextView subtitleText;

	RelativeLayout cardLayout;
	LottieView lottieView;
	View rootView;

	AnimatorSet enterAnimator;
	ValueAnimator exitAnimator;
	final Handler exitHandler = new Handler();

	long appCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nz);

		Toolbar toolbar = findViewById(R.id.eu);
		applyToolbar(toolbar);
		ActionBarHelper actionBarHelper = getActionBarHelper().getActionBar();
		actionBarHelper.setHomeAsUpEnabled(true);
		actionBarHelper.setTitle(R.string.sp);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));

		titleText = findViewById(R.id.go);
		titleText.setAlpha(0);

		subtitleText = findViewById(R.id.gp);
		subtitleText.setAlpha(0);

		String title;
		if (getIntent() != null) {
			// The int extra is widened into a long. A missing extra or a missing intent leaves 0.
			appCount = getIntent().getIntExtra("INTENT_EXTRA_KEY_TOTAL_POWER_BOOST_APP_COUNT", 0);
		}

		// Zero or negative counts hide the title and show only the no-result subtitle, which fades
		// in later from alpha 0.
		if (appCount <= 0) {
			titleText.setVisibility(View.INVISIBLE);
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setAlpha(0);
			subtitleText.setText(R.string.ez);
		} else {
			// Exactly 1 takes the singular string, and any other positive count takes the plural
			// one.
			if (appCount == 1) {
				title = appCount + " " + getString(R.string.jd);
			} else {
				title = appCount + " " + getString(R.string.je);
			}
			SpannableString ss = new SpannableString(title);
			// The spans split the title at the space. For appCount 12, the digits at indices 0–2
			// get theme color p at 40dp, and index 3 to the end gets color q at 24dp. The space
			// itself has no span.
			ss.setSpan(new ForegroundColorSpan(
							ThemeUtils.getThemeColor(this, R.attr.p)), 0, (appCount + "").length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(
							ThemeUtils.getThemeColor(this, R.attr.q)),
					(appCount + "").length() + 1,
					title.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(40, true), 0, (appCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(24, true), (appCount + "").length() + 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(ss);
		}

		rootView = findViewById(R.id.ds);
		// The card animation needs the measured root height, so it starts only once layout has
		// run.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

		DonePageHelper.showDonePage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		isResumed = true;
		// Covers the case where the exit fade ended while the screen was stopped. The hand-off
		// then happens on return.
		if (dialogReady) {
			showResultDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
	}

	@Override
	public final int getThemeResId() {
		return R.style.dj;
	}


	final void showResultDialog() {
		if (appCount > 0) {
			String title;
			if (appCount == 1) {
				title = appCount + " " + getString(R.string.jd);
			} else {
				title = appCount + " " + getString(R.string.je);
			}
			// The promote screen receives the same singular or plural count text as the on-screen
			// title.
			DonePageHelper.startPromoteActivity(this, "PowerBoost", getString(R.string.sp), title, getString(R.string.f0));
		} else {
			String noResultString = getString(R.string.f1);
			SpannableString spannableString = new SpannableString(noResultString);
			spannableString.setSpan(new ForegroundColorSpan(DimenUtils.getColor(R.color.mf)),
					0, noResultString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			DonePageHelper.startPromoteActivity(this, "PowerBoost", getString(R.string.sp), null, spannableString);
		}
		// Passing 0, 0 turns off the transition animation, so the done page replaces this screen
		// with no animation.
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	protected final void setupToolbar() {
		// On API 19 and up the status bar becomes translucent. Padding the root by the status bar
		// height keeps the content from drawing under it.
		if (Build.VERSION.SDK_INT >= 19) {
			StatusBarHelper.makeTranslucent(this);
			StatusBarHelper.setStatusBarAlpha(this, 44);
			findViewById(R.id.ds).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Listeners are removed before cancel(), because cancel() also fires onAnimationEnd.
		// Without this, a destroyed screen could still schedule the exit fade or open the done
		// page.
		if (enterAnimator != null) {
			enterAnimator.removeAllListeners();
			enterAnimator.cancel();
		}
		if (exitAnimator != null) {
			exitAnimator.removeAllListeners();
			exitAnimator.cancel();
		}
		// Drops the exit runnable if it is still waiting in the handler.
		exitHandler.removeCallbacksAndMessages(null);
	}

	static final class BackClickListener implements View.OnClickListener {
		final PowerBoostResultActivity activity;

		BackClickListener(PowerBoostResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			this.activity.finish();
		}
	}

	static final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final PowerBoostResultActivity activity;

		LayoutReadyListener(PowerBoostResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onGlobalLayout() {
			// The listener unregisters itself so the enter animation is built and started only
			// once.
			this.activity.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			int rootViewHeight = this.activity.rootView.getHeight();
			this.activity.cardLayout = this.activity.findViewById(R.id.gq);
			// The card moves from the root's bottom edge up to 30% of its height. For a root 1000
			// px tall, Y goes from 1000 to 300.
			ObjectAnimator cardAnimatorTranslation = ObjectAnimator.ofFloat(this.activity.cardLayout, "Y", new float[]{rootViewHeight, rootViewHeight * 0.3f});
			cardAnimatorTranslation.setDuration(320);
			cardAnimatorTranslation.setInterpolator(new EaseInterpolator());

			ObjectAnimator cardAnimatorAlpha = ObjectAnimator.ofFloat(this.activity.cardLayout, "alpha", new float[]{0, 1});
			cardAnimatorAlpha.setDuration(320);
			cardAnimatorAlpha.setInterpolator(new LinearInterpolator());

			ImageView iconBgView = this.activity.findViewById(R.id.gs);
			// The icon background squashes vertically from 5x to normal size over 400 ms.
			ObjectAnimator iconBgAnimatorScale = ObjectAnimator.ofFloat(iconBgView, "scaleY", new float[]{5, 1});
			iconBgAnimatorScale.setDuration(400);
			iconBgAnimatorScale.setInterpolator(new DecelerateInterpolator2());

			this.activity.iconView = this.activity.findViewById(R.id.gn);
			VectorDrawableCompat wrappedDrawable = VectorDrawableCompat.create(this.activity.getResources(),
					R.drawable.x4, null);
			if (wrappedDrawable != null) {
				wrappedDrawable.setColorFilter(0xFFE6ECF3, PorterDuff.Mode.SRC_ATOP);
				this.activity.iconView.setImageDrawable(wrappedDrawable);
			}
			ObjectAnimator iconViewAnimatorAlpha = ObjectAnimator.ofFloat(this.activity.iconView, "alpha", new float[]{0, 1});
			// The 320 ms delay matches the card's duration, so the icon appears after the card has
			// arrived.
			iconViewAnimatorAlpha.setStartDelay(320);
			iconViewAnimatorAlpha.setDuration(320);

			this.activity.enterAnimator = new AnimatorSet();
			this.activity.enterAnimator.playTogether(cardAnimatorTranslation, cardAnimatorAlpha, iconBgAnimatorScale, iconViewAnimatorAlpha);
			// The Lottie view is posted with the same 500 ms delay, so both start together after
			// layout.
			this.activity.enterAnimator.setStartDelay(500);
			this.activity.enterAnimator.addListener(new EnterAnimationListener(this.activity));
			this.activity.enterAnimator.start();

			this.activity.lottieView = this.activity.findViewById(R.id.bil);
			this.activity.lottieView.setLottieRawRes(R.raw.h);
			this.activity.lottieView.postDelayed(new LottieStartRunnable(this), 500);

			// Text fades in 1000 ms after layout, over 240 ms. The no-result case fades only the
			// subtitle, and the count case fades title and subtitle together.
			if (this.activity.appCount <= 0) {
				ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(this.activity.subtitleText, "alpha", new float[]{0, 1});
				fadeInAnimator.setDuration(240);
				fadeInAnimator.setStartDelay(1000);
				fadeInAnimator.start();
			} else {
				AnimatorSet subtitleAnimatorSet = new AnimatorSet();
				ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(this.activity.subtitleText, "alpha", new float[]{0, 1});
				ObjectAnimator fadeInAnimator1 = ObjectAnimator.ofFloat(this.activity.titleText, "alpha", new float[]{0, 1});
				subtitleAnimatorSet.play(fadeInAnimator).with(fadeInAnimator1);
				subtitleAnimatorSet.setDuration(240);
				subtitleAnimatorSet.setStartDelay(1000);
				subtitleAnimatorSet.start();
			}

		}
	}

	static final class LottieStartRunnable implements Runnable {
		final PowerBoostResultActivity.LayoutReadyListener listener;

		LottieStartRunnable(PowerBoostResultActivity.LayoutReadyListener listener) {
			this.listener = listener;
		}

		@Override
		public final void run() {
			this.listener.activity.lottieView.playAnimation();
		}
	}

	static final class EnterAnimationListener extends AnimatorListenerAdapter {
		final PowerBoostResultActivity activity;

		EnterAnimationListener(PowerBoostResultActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onAnimationEnd(Animator animation) {
			// With apps cleaned, the fade starts 1500 + 600 ms after the enter set ends and lasts
			// 225 ms, for 2325 ms in all. With no apps the wait is 1080 ms instead of 1500.
			activity.exitHandler.postDelayed(new Runnable() {
				@Override
				public final void run() {
					activity.exitAnimator = ValueAnimator.ofFloat(new float[]{1, 0});
					activity.exitAnimator.addUpdateListener(new AlphaUpdateListener(activity));
					activity.exitAnimator.addListener(new ExitAnimationListener(activity));
					activity.exitAnimator.setStartDelay(600);
					activity.exitAnimator.setDuration(225).start();
				}
			}, activity.appCount > 0 ? 1500 : 1080);
		}
	}

	static final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		final PowerBoostResultActivity activity;

		AlphaUpdateListener(PowerBoostResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onAnimationUpdate(ValueAnimator animation) {
			// The value runs from 1 to 0, so all five views fade out together.
			float value = (float) animation.getAnimatedValue();
			this.activity.lottieView.setAlpha(value);
			this.activity.iconView.setAlpha(value);
			this.activity.titleText.setAlpha(value);
			this.activity.subtitleText.setAlpha(value);
			this.activity.cardLayout.setAlpha(value);
		}
	}

	static final class ExitAnimationListener extends AnimatorListenerAdapter {
		final PowerBoostResultActivity activity;

		ExitAnimationListener(PowerBoostResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onAnimationEnd(Animator animation) {
			// The flag is set even while the screen is stopped, so onStart can finish the hand-off
			// later.
			this.activity.dialogReady = true;
			if (this.activity.isResumed) {
				this.activity.showResultDialog();
			}
		}
	}
}
