/*
 * A custom layout that runs a prize-wheel spin. A click checks the remaining count and network
 * state, then plays a button press and a wind-up rotation, and posts a spin request whose response
 * lands in the shared result field. The wheel then turns in one-second laps through
 * RotateEndListener until result is set. At that point a decelerating stop lands the wheel on the
 * returned place, and StopListener and SpinEndListener play the end animation, report the reward
 * through the callback and clear spinning. While idle and attached, an inflated animator targets
 * this view, and the @Keep setters map its progress values onto the button scale, the lights and
 * the guide hand.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoria.cashcenter.model.SpinResult;
import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocketclean.pro.HttpConnection;
import com.solvivan.rocketclean.pro.HttpError;
import com.solvivan.rocketclean.pro.ApiUrls;
import com.solvivan.rocketclean.pro.HttpRequest;
import com.solvivan.rocketclean.pro.CashCenterGameAds;
import com.solvivan.rocketclean.pro.CountLimitDialog;
import com.solvivan.rocketclean.pro.DialogLauncher;
import com.solvivan.rocketclean.pro.DimenUtils;
import com.solvivan.rocketclean.pro.Interpolators;
import com.solvivan.rocketclean.pro.JsonConverter;
import com.solvivan.rocketclean.pro.JsonHttpConnection;
import com.solvivan.rocketclean.pro.NetworkUtils;
import com.solvivan.rocketclean.pro.Prefs;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.TimeBucketizer;
import com.solvivan.rocketclean.pro.Toaster;
import com.solvivan.rocketclean.pro.UserInfoParams;
import com.solvivan.rocketclean.pro.WheelCallback;

import org.json.JSONObject;

public class LotterySpinView extends LinearLayout implements View.OnClickListener {
	static final String TAG = LotterySpinView.class.getSimpleName();

	ViewGroup wheelContainer;
	View spinPointer;
	private ViewGroup spinButtonContainer;
	LottieAnimationView spinEndAnim;
	BladeFlashImage spinButton;

	private TextView remainingTimesText;

	View blurredImage;

	private ImageView secondLight;
	FrameLayout blueGranuleContainer;
	ImageView blueImage;
	ImageView firstLight;

	ImageView blurredBlueImage;

	WheelCallback callback;

	/**
	 * Spins left, as last set by setPlayTimes; zero makes onClick show the limit dialog instead of
	 * spinning.
	 */
	private int playTimes;

	private Handler cancelHandler = new Handler();

	LinearInterpolator linearInterpolator = new LinearInterpolator();
	/**
	 * Shared curves: easeIn drives the wind-up, easeOut the final stop in RotateEndListener, and
	 * easeInOut the button press.
	 */
	private Interpolator easeIn = Interpolators.cubicBezier(0.55f, 0.055f, 0.675f, 0.19f);
	Interpolator easeOut = Interpolators.cubicBezier(0.215f, 0.61f, 0.355f, 1);
	private Interpolator easeInOut = Interpolators.cubicBezier(.4f, 0, .2f, 1);
	private final Interpolator smoothInterpolator = Interpolators.cubicBezier(0f, 0f, .7f, 1f);
	private final Interpolator fastInInterpolator = Interpolators.cubicBezier(.3f, 0f, 1f, 1f);

	private AnimatorSet pressAnimator;
	private AnimatorSet startAnimator;
	AnimatorSet rotateAnimator;
	AnimatorSet stopAnimator;
	private AnimatorSet pendingAnimator;
	private AnimatorSet resetAnimator;

	AnimatorSet driveAnimator;
	ImageView guideHand;
	boolean showGuideHand;

	/**
	 * True from a click until SpinEndListener's delayed reset, StopListener's cancel or detach;
	 * while it is true, further clicks do nothing.
	 */
	boolean spinning;
	/**
	 * The in-flight request; its listener clears it only while it is still the current one.
	 */
	JsonHttpConnection spinRequest;
	long requestTime;
	/**
	 * Null while the response is pending, which keeps RotateEndListener adding laps; the
	 * main-thread request listener sets it and StopListener clears it.
	 */
	SpinResult result;
	/**
	 * Stored on failure or on an unparseable body so that the rotation loop still stops.
	 */
	static final SpinResult emptyResult = new SpinResult();

	private boolean attached;
	/**
	 * Holds only the delayed repeatGuideHand runnable, so clearing all its messages stops the idle
	 * loop.
	 */
	private Handler loopHandler = new Handler();

	public LotterySpinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(WheelCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean performClick() {
		return spinButton.performClick();
	}

	/**
	 * Handle spin button click event.
	 */
	@Override
	public void onClick(View v) {
		// The count-limit dialog and the network toast are shown even while a spin runs; only
		// after those checks does spinning block the click.
		if (playTimes == 0) {
			DialogLauncher.show((Activity) getContext(), new CountLimitDialog());

			return;
		}

		boolean networkAvailable = NetworkUtils.isAvailable(ConnectivityManager.TYPE_WIFI)
				|| NetworkUtils.isAvailable(ConnectivityManager.TYPE_MOBILE);
		if (!networkAvailable) {
			Toaster.show(R.string.cash_center_network_error);
			return;
		}

		if (spinning) {
			return;
		}
		// Stores the click time in the cash-center preferences before any animation starts.
		Prefs.open("com.cashcenter.prefs").putLong("record_click_spin_button_time", System.currentTimeMillis());
		if (pendingAnimator != null && pendingAnimator.isRunning()) {
			pendingAnimator.cancel();
			cancelHandler.removeCallbacksAndMessages(null);
		}

		// Built once and reused: the button squeezes to 0.9 over 240 ms, then both reset animators
		// play after it, back to 1 over 200 ms.
		if (pressAnimator == null) {
			pressAnimator = new AnimatorSet();
			ObjectAnimator scaleXButton = ObjectAnimator.ofFloat(spinButtonContainer, "scaleX", 0.9f);
			scaleXButton.setDuration(240).setInterpolator(easeInOut);
			ObjectAnimator scaleYButton = ObjectAnimator.ofFloat(spinButtonContainer, "scaleY", 0.9f);
			scaleYButton.setDuration(240).setInterpolator(easeInOut);

			ObjectAnimator scaleXReset = ObjectAnimator.ofFloat(spinButtonContainer, "scaleX", 1);
			scaleXReset.setDuration(200).setInterpolator(easeInOut);
			ObjectAnimator scaleYReset = ObjectAnimator.ofFloat(spinButtonContainer, "scaleY", 1);
			scaleYReset.setDuration(200).setInterpolator(easeInOut);

			pressAnimator.play(scaleXButton).with(scaleYButton).before(scaleXReset).before(scaleYReset);
		}

		// Stops the idle guide-hand loop; repeatGuideHand resumes it when the spin ends or its
		// stop is cancelled.
		loopHandler.removeCallbacksAndMessages(null);
		pressAnimator.start();

		// Hiding the hand on the first spin is persisted, so onFinishInflate reads showGuideHand
		// as false from then on.
		if (guideHand.getVisibility() == VISIBLE) {
			guideHand.setVisibility(GONE);
			showGuideHand = false;
			Prefs.open("com.cashcenter.prefs").putBoolean("show_cash_hand_animation", true);
		}

		spinning = true;

		if (spinEndAnim.isAnimating()) {
			spinEndAnim.cancelAnimation();
			spinEndAnim.setVisibility(GONE);
		}

		// Listeners are removed before each cancel so that the cancel does not run their
		// callbacks.
		if (pendingAnimator != null) {
			pendingAnimator.removeAllListeners();
			pendingAnimator.cancel();
		}

		if (driveAnimator != null) {
			driveAnimator.removeAllListeners();
			// The flash alpha is zeroed first because cancelling leaves it at whatever value the
			// drive animator last set.
			spinButton.setFlashLightAlpha(0f);
			driveAnimator.cancel();
		}

		if (resetAnimator != null) {
			resetAnimator.removeAllListeners();
			resetAnimator.cancel();
		} else {
			// With no reset animation to cancel, the two lights fade straight to the spinning
			// alphas 0.8 and 0.2.
			firstLight.animate().alpha(.8f).setDuration(300).start();
			secondLight.animate().alpha(.2f).setDuration(300).start();
		}

		// Wind-up: the wheel and first light turn an extra 540 degrees over 1040 ms easing in, the
		// blur and granules fade in after 240 and 480 ms delays, and the pointer grows to 1.3. The
		// blue images start from an explicit 0, so their rotation restarts each spin.
		startAnimator = new AnimatorSet();
		final ObjectAnimator blurredImageEnd = ObjectAnimator.ofFloat(blurredImage, "alpha", 1f);
		blurredImageEnd.setDuration(520).setStartDelay(240);
		ObjectAnimator granuleEnter = ObjectAnimator.ofFloat(blueGranuleContainer, "alpha", 0.7f);
		granuleEnter.setDuration(560).setStartDelay(480);
		ObjectAnimator pointerXEnter = ObjectAnimator.ofFloat(spinPointer, "scaleX", 1.3f);
		pointerXEnter.setDuration(320);
		ObjectAnimator pointerYEnter = ObjectAnimator.ofFloat(spinPointer, "scaleY", 1.3f);
		pointerYEnter.setDuration(320);
		ObjectAnimator wheelContainerEnter = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + 540).setDuration(1040);
		wheelContainerEnter.setDuration(1040).setInterpolator(easeIn);
		ObjectAnimator blurredBlueXEnter = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", 0, 540).setDuration(1040);
		blurredBlueXEnter.setDuration(1040).setInterpolator(easeIn);
		ObjectAnimator blueXEnter = ObjectAnimator.ofFloat(blueImage, "rotation", 0, 54).setDuration(1040);
		blueXEnter.setDuration(1040).setInterpolator(easeIn);

		ObjectAnimator lightAEnter = ObjectAnimator.ofFloat(firstLight, "rotation", firstLight.getRotation() + 540).setDuration(1040);
		lightAEnter.setDuration(1040).setInterpolator(easeIn);
		// Rotate the wheel.
		startAnimator.playTogether(blurredImageEnd, granuleEnter, pointerXEnter, pointerYEnter, wheelContainerEnter, blurredBlueXEnter, blueXEnter, lightAEnter);
		// When the wind-up ends, one linear lap starts (wheel and first light +990 degrees, blue
		// images +60), and RotateEndListener keeps chaining laps until result is set.
		startAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				rotateAnimator = new AnimatorSet();
				ObjectAnimator wheelContainerRotate = ObjectAnimator.ofFloat(wheelContainer, "rotation", wheelContainer.getRotation() + 990).setDuration(1000);
				wheelContainerRotate.setDuration(1000).setInterpolator(linearInterpolator);
				ObjectAnimator blurredBlueXRotate = ObjectAnimator.ofFloat(blurredBlueImage, "rotation", blurredBlueImage.getRotation() + 60).setDuration(1000);
				blurredBlueXRotate.setDuration(1000).setInterpolator(linearInterpolator);
				ObjectAnimator blueXRotate = ObjectAnimator.ofFloat(blueImage, "rotation", blueImage.getRotation() + 60).setDuration(1000);
				blueXRotate.setDuration(1000).setInterpolator(linearInterpolator);
				ObjectAnimator lightRotate = ObjectAnimator.ofFloat(firstLight, "rotation", firstLight.getRotation() + 990).setDuration(1040);
				lightRotate.setDuration(1040).setInterpolator(linearInterpolator);

				rotateAnimator.playTogether(wheelContainerRotate, blurredBlueXRotate, blueXRotate, lightRotate);
				rotateAnimator.addListener(new RotateEndListener(LotterySpinView.this));
				rotateAnimator.start();
			}
		});
		startAnimator.start();

		JSONObject paramsJson;
		paramsJson = UserInfoParams.buildUserInfoJson();
		HttpConnection.Listener listener = new HttpConnection.Listener() {
			@Override
			public void onSuccess(HttpConnection request) {
				String s = TAG;
				new StringBuilder("on success: ").append(request.getBodyString());
				// Cleared only if this is still the current request, so a superseded request that
				// finishes late does not drop the newer one.
				if (spinRequest == request) {
					spinRequest = null;
				}
				// The response time is reported as a bucket with bounds from 100 to 5000 ms,
				// measured from requestTime.
				TimeBucketizer bucketizer = new TimeBucketizer(100, 200, 400, 600, 800, 1000, 2000, 5000);
				CashCenterGameAds.getInstance().trackTypedEvent("CashWheel_SpinRequest_Time", bucketizer.bucketOf((int) (System.currentTimeMillis() - requestTime)));
				JsonConverter parser = new JsonConverter();
				SpinResult spinResult = parser.fromJson(request.getBodyString(), SpinResult.class);
				// A body that does not parse still ends the rotation loop, via emptyResult.
				if (spinResult == null) {
					result = emptyResult;
				} else {
					// Only meta code 200 refreshes the remaining count and the balance; other
					// codes are still stored, and StopListener shows whatever data they carry.
					if (spinResult.getMeta().getCode() == 200) {
						SpinResult.DataBean data = spinResult.getData();
						setPlayTimes(data.getRemaining_spin_times());
						callback.updateBalance(data.getRemaining_coins(), data.getExchange_rate());
					}
					result = spinResult;
				}
			}

			@Override
			public void onFailure(HttpConnection request, HttpError error) {
				if (spinRequest == request) {
					spinRequest = null;
				}
				result = emptyResult;
				// Failure times use coarser bounds, 2000 to 15000 ms.
				TimeBucketizer bucketizer = new TimeBucketizer(2000, 5000, 7000, 8000, 10000, 15000);
				long time = System.currentTimeMillis() - requestTime;
				CashCenterGameAds.getInstance().trackTypedEvent("CashWheel_SpinRequest_Failed_Time", bucketizer.bucketOf((int) time));
			}
		};
		JsonHttpConnection request = new JsonHttpConnection(ApiUrls.wheelSpinUrl, HttpRequest.Method.POST, paramsJson);
		request.setListener(listener);
		// Sets a 7 s timeout and a 10 s read timeout.
		request.setTimeout(7000);
		request.setReadTimeout(10000);
		// Callbacks arrive on the main looper, the same thread that runs the animator listeners
		// that read result.
		request.setCallbackHandler(new Handler(Looper.getMainLooper()));
		requestTime = System.currentTimeMillis();
		// A request still in flight from an earlier click is cancelled and replaced.
		if (spinRequest != null) {
			spinRequest.cancel();
		}
		spinRequest = request;
		request.startAsync();
		spinning = true;
		CashCenterGameAds.getInstance();
		CashCenterGameAds.getInstance().trackEventSimple("CashWheel_Spin_Click");
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Stops and hides the end animation whenever this view is no longer visible.
		if (visibility != VISIBLE) {
			spinEndAnim.cancelAnimation();
			spinEndAnim.setVisibility(GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		spinButton = (BladeFlashImage) findViewById(R.id.spin_button);
		spinPointer = findViewById(R.id.spin_pointer);
		blurredImage = findViewById(R.id.spin_blurred_image);
		wheelContainer = (ViewGroup) findViewById(R.id.spin_wheel_container);
		blurredBlueImage = (ImageView) findViewById(R.id.spin_blurred_blue_image);
		remainingTimesText = (TextView) findViewById(R.id.remaining_times);
		blueGranuleContainer = (FrameLayout) findViewById(R.id.blue_granule_container);
		blueImage = (ImageView) findViewById(R.id.spin_blue_image);
		firstLight = (ImageView) findViewById(R.id.spin_light_1);
		secondLight = (ImageView) findViewById(R.id.spin_light_2);
		spinButtonContainer = (ViewGroup) findViewById(R.id.spin_button_container);
		spinEndAnim = (LottieAnimationView) findViewById(R.id.spin_end_anim);
		spinButton.setVisibility(VISIBLE);

		guideHand = (ImageView) findViewById(R.id.spin_guide_hand);
		// The hand shows until the first click stores the preference.
		showGuideHand = !Prefs.open("com.cashcenter.prefs").getBoolean("show_cash_hand_animation", false);
	}

	/**
	 * Places the guide hand, restarts the drive animator and schedules itself again while attached.
	 * @see LotterySpinView#setHandScale(float)
	 * @see LotterySpinView#setHandTranslation(float)
	 */
	final void repeatGuideHand() {
		// Returns early until onAttachedToWindow sets attached, which also ends the chain after
		// detach.
		if (!attached) return;
		// Dropping the pending run keeps a single 3240 ms chain even when this is called again
		// before the delay expires.
		loopHandler.removeCallbacksAndMessages(null);
		// Posted to the view's queue; it reads the remaining-times text bounds offset by its
		// parent's position.
		post(new Runnable() {
			@Override
			public void run() {
				if (showGuideHand) {
					TextView remainingTimes = (TextView) findViewById(R.id.remaining_times);
					int leftStart = remainingTimes.getLeft()
							+ ((ViewGroup) remainingTimes.getParent()).getLeft();
					int topStart = remainingTimes.getTop()
							+ ((ViewGroup) remainingTimes.getParent()).getTop();
					int tvWidth = remainingTimes.getWidth();
					int tvHeight = remainingTimes.getHeight();
					float progress;
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideHand.getLayoutParams();
					// With progress fixed at 1 the hand lands on the end point. For example, text
					// at left 100, width 200, top 50, height 40 gives margins 160 (100 + 100 - 40)
					// and 38 (50 + 16 - 28). The cast needs the hand's parent to be a FrameLayout.
					int startX = (int) (leftStart + tvWidth * 0.7f - 40);
					int startY = (int) (topStart + tvHeight * 1f - 28);
					int endX = (int) (leftStart + tvWidth * 0.5f - 40);
					int endY = (int) (topStart + tvHeight * 0.4f - 28);
					progress = 1f;

					int destX = (int) (startX + (endX - startX) * progress);
					int destY = (int) (startY + (endY - startY) * progress);
					params.leftMargin = destX;
					params.topMargin = destY;
					guideHand.requestLayout();
					guideHand.setVisibility(VISIBLE);
				} else {
					guideHand.setVisibility(GONE);
				}
				// The drive animator restarts on every pass, even when the hand is hidden.
				driveAnimator.start();
			}
		});
		loopHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				repeatGuideHand();
			}
		}, 3240);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Inflated again on each attach and targeted at this view, so its animated properties are
		// looked up on this class, which is what the @Keep setters serve.
		driveAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.cash_wheel_drive_spin);
		driveAnimator.setTarget(this);
		driveAnimator.addListener(new AnimatorListenerAdapter() {
			int playCount;

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (playCount <= 0) {
					driveAnimator.start();
					playCount++;
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				playCount = 0;
			}
		});
		driveAnimator.setInterpolator(linearInterpolator);
		// Must be set before repeatGuideHand, which does nothing while attached is false.
		attached = true;
		repeatGuideHand();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing spinning lets a spin that was cut off by detaching not block clicks after
		// reattach. Each listener is removed before its cancel so that no end callback chains a
		// new lap or restarts the guide hand.
		attached = false;
		spinning = false;
		if (pressAnimator != null) {
			pressAnimator.removeAllListeners();
			pressAnimator.cancel();
		}
		if (startAnimator != null) {
			startAnimator.removeAllListeners();
			startAnimator.cancel();
		}
		if (rotateAnimator != null) {
			rotateAnimator.removeAllListeners();
			rotateAnimator.cancel();
		}
		if (stopAnimator != null) {
			stopAnimator.removeAllListeners();
			stopAnimator.cancel();
		}
		if (pendingAnimator != null) {
			pendingAnimator.removeAllListeners();
			pendingAnimator.cancel();
		}
		if (resetAnimator != null) {
			resetAnimator.removeAllListeners();
			resetAnimator.cancel();
		}
		// Cancels the pending response so it cannot write result after detach.
		if (spinRequest != null) {
			spinRequest.cancel();
			spinRequest = null;
		}
		loopHandler.removeCallbacksAndMessages(null);
		// driveAnimator exists here because onAttachedToWindow created it.
		driveAnimator.removeAllListeners();
		driveAnimator.cancel();
		clearAnimation();
	}

	final void setPlayTimes(int playTimes) {
		this.playTimes = playTimes;
		// The plural form is chosen by the count and the count is also the format argument.
		String s = getContext().getResources().getQuantityString(R.plurals.cash_center_play_times, playTimes, playTimes);
		remainingTimesText.setText(s);
	}

	@Keep
	public void setHandScale(float progress) {
		// Does nothing while the hand is hidden, so the shared drive animator can run without it.
		if (guideHand.getVisibility() != VISIBLE) {
			return;
		}

		// Keyframes on progress: the scale goes 1 to 0.85 by 120, back to 1 by 240, holds until
		// 340, reaches 0.85 again by 460 and returns to 1 by 580.
		if (progress <= 120) {
			float pro = (progress - 0) / 120f;
			float v = (0.85f - 1f) * smoothInterpolator.getInterpolation(pro) + 1f;
			guideHand.setScaleX(v);
			guideHand.setScaleY(v);
			return;
		} else if (progress <= 240) {
			float pro = (progress - 120) / 120f;
			float v = (1f - 0.85f) * fastInInterpolator.getInterpolation(pro) + 0.85f;
			guideHand.setScaleX(v);
			guideHand.setScaleY(v);
			return;
		} else if (progress <= 340) {
			float pro = progress - 240;
			float v = pro * 0 / 100 + 1f;
			guideHand.setScaleX(v);
			guideHand.setScaleY(v);
			return;
		} else if (progress <= 460) {
			float pro = (progress - 340) / 120f;
			float v = (0.85f - 1f) * smoothInterpolator.getInterpolation(pro) + 1f;
			guideHand.setScaleX(v);
			guideHand.setScaleY(v);
			return;
		}

		float pro = (progress - 460) / 120f;
		float v = (1f - 0.85f) * fastInInterpolator.getInterpolation(pro) + 0.85f;
		guideHand.setScaleX(v);
		guideHand.setScaleY(v);
	}

	@Keep
	public void setHandTranslation(float progress) {
		if (guideHand.getVisibility() != VISIBLE) {
			return;
		}

		// Uses the same value for X and Y, so the hand moves diagonally up and left to -12 dp by
		// 120, stays there through 560 and eases back to 0 by 840.
		if (progress <= 120) {
			float pro = (progress - 0) / 120f;
			float start = 0;
			float dest = -DimenUtils.dp(12f);
			float v = start + (dest - start) * smoothInterpolator.getInterpolation(pro);
			guideHand.setTranslationX(v);
			guideHand.setTranslationY(v);
			return;
		} else if (progress <= 560) {
			float start = -DimenUtils.dp(12f);
			float dest = -DimenUtils.dp(12f);
			float pro = 0;
			float v = start + (dest - start) * pro;
			guideHand.setTranslationX(v);
			guideHand.setTranslationY(v);
			return;
		}
		float pro = (progress - 560) / 280f;
		float start = -DimenUtils.dp(12f);
		float dest = 0f;
		float v = start + (dest - start) * fastInInterpolator.getInterpolation(pro);
		guideHand.setTranslationX(v);
		guideHand.setTranslationY(v);
	}

	@Keep
	public void setHighLightAlpha(float progress) {
		// The flash alpha rises to 0.75 by 200, holds until 640 and falls to 0 by 1000.
		if (progress <= 200) {
			float pro = (progress - 0) / 200f;
			float v = 0f + 0.75f * smoothInterpolator.getInterpolation(pro);
			spinButton.setFlashLightAlpha(v);
			return;
		}
		if (progress <= 640) {
			float pro = (progress - 200) / 440f;
			float v = 0.75f + 0f * pro;
			spinButton.setFlashLightAlpha(v);
			return;
		}
		float pro = (progress - 640) / 360f;
		float v = 0.75f + -0.75f * fastInInterpolator.getInterpolation(pro);
		spinButton.setFlashLightAlpha(v);
	}

	@Keep
	public void setHighLightTranslation(float progress) {
		// Progress 0 to 1000 is scaled to 0 to 1 and eased before it reaches the flash.
		spinButton.setFlashLightTranslate(smoothInterpolator.getInterpolation(progress / (1000f)));
	}

	@Keep
	public void setFirstLightRotation(float progress) {
		float min = 0;
		// Maps progress 0 to 1120 onto 0 to 70 degrees; at 1120 the eased fraction is 1, giving
		// the full 70.
		progress = min + (70 * smoothInterpolator.getInterpolation(progress / 1120));
		firstLight.setRotation(progress);
	}

	@Keep
	public void setFirstLightAlpha(float progress) {
		// The alpha rises to 1 by 320, holds until 640 and fades to 0 by 1120.
		if (progress <= 320) {
			float pro = (progress - 0) / (320f - 0);
			float v = 0f + 1f * smoothInterpolator.getInterpolation(pro);
			firstLight.setAlpha(v);
			return;
		}
		if (progress <= 640) {
			float pro = (progress - 320) / (640f - 320);
			float v = 1f + 0f * pro;
			firstLight.setAlpha(v);
			return;
		}

		float pro = (progress - 640) / (480f);
		float v = 1f + -1f * fastInInterpolator.getInterpolation(pro);
		firstLight.setAlpha(v);
	}

	@Keep
	public void setSecondLightRotation(float progress) {
		float min = 0;
		// Same curve as the first light, but only 40 degrees at most.
		progress = min + (40 * smoothInterpolator.getInterpolation(progress / 1120));
		secondLight.setRotation(progress);
	}

	@Keep
	public void setSecondLightAlpha(float progress) {
		// Same keyframes as the first light, but peaking at 0.5.
		if (progress <= 320) {
			float pro = (progress - 0) / (320f - 0);
			float v = 0f + 0.5f * smoothInterpolator.getInterpolation(pro);
			secondLight.setAlpha(v);
			return;
		}
		if (progress <= 640) {
			float pro = (progress - 320) / (640f - 320);
			float v = 0.5f + 0f * pro;
			secondLight.setAlpha(v);
			return;
		}
		float pro = (progress - 640) / (480f);
		float v = 0.5f + -0.5f * fastInInterpolator.getInterpolation(pro);
		secondLight.setAlpha(v);
	}

	@Keep
	public void setSpinScale(float progress) {
		// The button pulses 1 to 1.18 by 200, down to 1.04 by 360, up to 1.12 by 520, down to 0.98
		// by 760 and settles at 1 by 880.
		if (progress <= 200) {
			float pro = (progress - 0) / 200f;
			float scale = 1f + (1.18f - 1f) * smoothInterpolator.getInterpolation(pro);
			spinButtonContainer.setScaleX(scale);
			spinButtonContainer.setScaleY(scale);
			return;
		} else if (progress <= 360) {
			float pro = (progress - 200) / 160f;
			float scale = 1.18f + (1.04f - 1.18f) * fastInInterpolator.getInterpolation(pro);
			spinButtonContainer.setScaleX(scale);
			spinButtonContainer.setScaleY(scale);
			return;
		} else if (progress <= 520) {
			float pro = (progress - 360) / 160f;
			float scale = 1.04f + (1.12f - 1.04f) * smoothInterpolator.getInterpolation(pro);
			spinButtonContainer.setScaleX(scale);
			spinButtonContainer.setScaleY(scale);
			return;
		} else if (progress <= 760) {
			float pro = (progress - 520) / 240f;
			float scale = 1.12f + (0.98f - 1.12f) * fastInInterpolator.getInterpolation(pro);
			spinButtonContainer.setScaleX(scale);
			spinButtonContainer.setScaleY(scale);
			return;
		}

		float pro = (progress - 760) / 120f;
		float scale = 0.98f + (1f - 0.98f) * smoothInterpolator.getInterpolation(pro);
		spinButtonContainer.setScaleX(scale);
		spinButtonContainer.setScaleY(scale);
	}
}
