/*
 * Shows a promotional card that states how many notifications are blocked. The card has a button
 * that opens the blocked-notifications screen, an exit button that also asks the main activity to
 * close through a binder passed in the launching intent, and a close button. initViews starts an
 * ad load and a one-second timer. When both have fired, the card grows taller and the ad is then
 * placed in the extra space. While the activity is started, a system-dialog broadcast finishes it,
 * and onDestroy stops pending timers, the animator and the ad.
 */
package com.bridazo.test.module.notificationorganizer.recommendrule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.AdError;
import com.solvivan.rocketclean.pro.AdPlacementManager;
import com.solvivan.rocketclean.pro.BundleUtils;
import com.solvivan.rocketclean.pro.DisplayUtils;
import com.solvivan.rocketclean.pro.EventLogger;
import com.solvivan.rocketclean.pro.ExpressAd;
import com.solvivan.rocketclean.pro.ExpressAdView;
import com.solvivan.rocketclean.pro.IMainActivityCloser;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ScreenUtils;
import com.solvivan.rocketclean.pro.TopicLogger;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;

public class InternalOrganizerPromoteContentActivity extends HSAppCompatActivity {
	private View contentView;
	private ValueAnimator expandAnimator;
	/**
	 * Set by the first back press so that only the second press leaves the screen.
	 */
	private boolean backPressed;
	private BroadcastReceiver closeReceiver;
	private ExpressAdView adView;
	/**
	 * Created on the thread that builds the activity, so the delayed runnable posted in initViews
	 * runs on that same thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Expansion gates: delayElapsed is set by the timer and adLoaded by the ad load callback, and
	 * both must be true before the card expands.
	 */
	private boolean delayElapsed, adLoaded;

	@Override
	public int getThemeResId() {
		return R.style.jb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nj);
		initViews();
		// Created here but registered only from onStart to onStop, so it can finish the activity
		// only while it is visible.
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending one-second runnable so it cannot try to expand views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (expandAnimator != null) {
			// Listeners are removed before cancel because cancel fires onAnimationEnd, which would
			// otherwise call showAd on a destroyed activity.
			expandAnimator.removeAllListeners();
			expandAnimator.cancel();
		}
		if (adView != null) {
			adView.release();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only plays an animation on the card; once the flag is set, the next
		// press finishes with no exit transition.
		if (!backPressed) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.t);
			findViewById(R.id.mq).startAnimation(animation);
			backPressed = true;
		} else {
			finish();
			overridePendingTransition(0, 0);
		}
	}

	private void initViews() {
		EventLogger.logEvent("Content_Viewed", "Placement_Content", "MainBackLauncher_OrganizerPromote");
		contentView = findViewById(R.id.mq);
		if (ScreenUtils.needsSidePadding()) {
			contentView.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0);
		}

		TextView title = (TextView) findViewById(com.facebook.R.id.title);
		// The blocked count is turned into a string and formatted into the title resource.
		title.setText(getString(R.string.ad_, "" + BlockedNotificationProvider.getBlockedCount()));

		View doneButton = findViewById(R.id.mn);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventLogger.logEvent("Content_Clicked", "Placement_Content", "MainBackLauncher_OrganizerPromote");
				Intent intent = new Intent(InternalOrganizerPromoteContentActivity.this, OrganizerBlockedActivity.class);
				// CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target
				// screen in its task instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);

				TopicLogger.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_done_clicked");
			}
		});
		View exitButton = findViewById(R.id.mu);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventLogger.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", "WhichContent", "notification");
				finish();
				overridePendingTransition(0, 0);
				// The launcher passes a binder in a bundle extra, and asInterface wraps it so
				// closeMainActivity can be called on the other side; RemoteException covers a dead
				// remote process.
				Bundle bundle = getIntent().getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
				IMainActivityCloser binderClose = IMainActivityCloser.Stub.asInterface(BundleUtils.getBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY"));
				try {
					binderClose.closeMainActivity();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				TopicLogger.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_exit_clicked");
			}
		});
		View closeButton = findViewById(R.id.il);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// The placement is enabled and preloaded under the same name the ad view uses below.
		AdPlacementManager.enablePlacement("InternalOrganizerPromote");
		AdPlacementManager.preload("InternalOrganizerPromote");
		adView = new ExpressAdView(this, "InternalOrganizerPromote", false);
		adView.setLoadListener(new ExpressAd.LoadListener() {
			@Override
			public void onUpdate(ExpressAd ad, float rate) {
				// Success callback; the rate is ignored. The error callback is empty, so on
				// failure adLoaded stays false and the card never expands.
				adLoaded = true;
				tryStartAnimation();
			}

			@Override
			public void onUpdate(ExpressAd ad, AdError error) {

			}
		});

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				delayElapsed = true;
				tryStartAnimation();
			}
		}, 1000);
		TopicLogger.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_viewed");
	}

	// Expands the card only once both the delay has passed and the ad is loaded.
	private synchronized void tryStartAnimation() {
		// Whichever callback comes second triggers expansion. For example, if the ad loads at 400
		// ms, nothing happens until the timer fires at 1000 ms.
		if (delayElapsed && adLoaded) {
			startExpandAnimation();
		}
	}

	private void startExpandAnimation() {
		int originHeight = contentView.getHeight();
		// getDimension returns pixels as floats, so the sum is truncated: 600 + 120.5 + 16 gives
		// 736.
		int withAdHeight = (int) (originHeight + getResources().getDimension(R.dimen.ir) + getResources().getDimension(R.dimen.is));
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		// The ad area is made visible first so it is revealed as the card grows.
		findViewById(R.id.mv).setVisibility(View.VISIBLE);
		expandAnimator = ValueAnimator.ofInt(originHeight, withAdHeight);
		expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				// Each frame writes the interpolated height into the same params object and
				// reapplies it, which forces a relayout.
				params.height = (Integer) animator.getAnimatedValue();
				contentView.setLayoutParams(params);
			}
		});
		expandAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The ad is attached only after the card reaches its full height.
				showAd();
			}
		});
		expandAnimator.setDuration(300);
		expandAnimator.start();
	}

	private void showAd() {
		adView.setBackgroundResource(R.drawable.ax);
		adView.setAutoSwitchAd(0);
		adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
			@Override
			public void onAdViewed() {
				EventLogger.logEvent("MainBackLauncher_PromoteContentAD_Viewed", "WhichContent", "notification");

				TopicLogger.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontentad_viewed");
			}

			@Override
			public void onAdClicked() {
				EventLogger.logEvent("MainBackLauncher_PromoteContentAD_Clicked", "WhichContent", "notification");

				TopicLogger.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontentad_clicked");
			}
		});
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.mx);
		// The container is emptied before the ad view is added at MATCH_PARENT (-1) in both
		// dimensions.
		adContainer.removeAllViews();
		adContainer.addView(adView, -1, -1);
		adView.show();
	}
}
