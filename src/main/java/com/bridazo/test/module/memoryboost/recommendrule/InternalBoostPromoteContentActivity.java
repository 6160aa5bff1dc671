/*
 * Shows an in-app boost promotion card that reports the share of memory in use and later expands
 * to hold an express ad. initViews wires the buttons, builds the ad view and starts two
 * independent triggers: the ad load callback and a one-second delay. Each sets its own flag and
 * calls tryStartAnimation, so the card expands only after both have fired. When the height
 * animation ends, showPromoteAd puts the ad in the expanded area. A close-system-dialogs receiver
 * is created in onCreate, registered in onStart and unregistered in onStop, and onDestroy cancels
 * the delay, the animator listeners and the ad view.
 */
package com.bridazo.test.module.memoryboost.recommendrule;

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

import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AdPlacementHelper;
import com.solvivan.rocketclean.pro.ExpressAdView;
import com.solvivan.rocketclean.pro.CloseMainActivityCallback;
import com.solvivan.rocketclean.pro.NotificationHelper;
import com.solvivan.rocketclean.pro.VibrationHelper;
import com.solvivan.rocketclean.pro.MemoryInfo;
import com.solvivan.rocketclean.pro.BinderBundleUtils;
import com.solvivan.rocketclean.pro.AdLoadError;
import com.solvivan.rocketclean.pro.AdProduct;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.bridazo.test.HSAppCompatActivity;

public class InternalBoostPromoteContentActivity extends HSAppCompatActivity {

    /**
     * Finishes the screen without a transition when ACTION_CLOSE_SYSTEM_DIALOGS arrives; it is
     * only registered between onStart and onStop.
     */
    private BroadcastReceiver closeDialogReceiver;
    private ExpressAdView expressAdView;
    private ValueAnimator heightAnimator;
    private Handler delayHandler;
    private View contentLayout;
    /**
     * Set by the first back press, so only a second press actually finishes the activity.
     */
    private boolean backPressed;

    /**
     * The two gates read by tryStartAnimation; neither is ever reset, and both must be true before
     * the card expands.
     */
    private boolean delayFinished;
    private boolean adLoaded;


    /**
     * Runs only from the end of the expand animation, so the ad appears in space that has already
     * opened up.
     */
    private void showPromoteAd() {
        expressAdView.setAutoSwitchAd(0);
        expressAdView.setBackgroundResource(R.drawable.ax);
        expressAdView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdViewed() {
                EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Viewed", new String[]{"WhichContent", "boost"});
                TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontentad_viewed");
            }

            @Override
            public void onAdClicked() {
                EventTracker.logEvent("MainBackLauncher_PromoteContentAD_Clicked", new String[]{"WhichContent", "boost"});
                TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontentad_clicked");
            }
        });
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.mx);
        // Clearing the container first also detaches the ad view if an earlier call added it,
        // because addView throws for a child that already has a parent.
        adContainer.removeAllViews();
        adContainer.addView(expressAdView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        expressAdView.showAd();
    }

    /**
     * Must run after setContentView, since every view here is looked up by id, and it must create
     * expressAdView before the load listener or showPromoteAd can use it.
     */
    private void initViews() {
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "MainBackLauncher_BoostPromote"});

        contentLayout = findViewById(R.id.mq);
        if (NotificationHelper.isSupported()) {
            contentLayout.getLayoutParams();
            contentLayout.setPadding(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), 0);
        }

        TextView titleTextView = findViewById(R.id.title);
        // Percent of memory in use, with the multiplication done before the integer division; e.g.
        // available 1500 of total 4000 gives 150000 / 4000 = 37, so the title shows 63.
        titleTextView.setText(getString(R.string.kz, 100L - MemoryInfo.getAvailableMemory() * 100L / MemoryInfo.getTotalMemory()));

        // Done button: finishes with no transition animation and leaves the main activity open.
        findViewById(R.id.mn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "MainBackLauncher_BoostPromote"});
                VibrationHelper.vibrate(InternalBoostPromoteContentActivity.this);
                InternalBoostPromoteContentActivity.this.finish();
                InternalBoostPromoteContentActivity.this.overridePendingTransition(0, 0);
                TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_done_clicked");
            }
        });

        // Exit button: finishes this screen and also asks the main activity to close.
        findViewById(R.id.mu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("MainBackLauncher_PromoteContent_Exit_Clicked", new String[]{"WhichContent", "boost"});
                InternalBoostPromoteContentActivity.this.finish();
                InternalBoostPromoteContentActivity.this.overridePendingTransition(0, 0);

                // Ask the main activity, through the binder passed in the extras, to close as well
                Intent intent = getIntent();
                Bundle bundle = intent.getBundleExtra("EXTRA_CLOSE_MAIN_ACTIVITY");
                CloseMainActivityCallback callback = CloseMainActivityCallback.Stub.asInterface(
                        BinderBundleUtils.getBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY"));
                // asInterface returns null for a null binder, so a launch without the binder extra
                // just skips the remote close.
                if (callback != null) {
                    try {
                        callback.closeMainActivity();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_exit_clicked");
            }
        });

        // This view finishes without overriding the transition, so the default exit animation
        // plays.
        findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InternalBoostPromoteContentActivity.this.finish();
            }
        });

        // The placement is activated and preloaded under the same name that the ExpressAdView
        // below is created with.
        AdPlacementHelper.activate("InternalBoostPromote");
        AdPlacementHelper.preload("InternalBoostPromote");

        expressAdView = new ExpressAdView(this, "InternalBoostPromote", false);
        // Only a successful load sets adLoaded; because onLoadFailed is empty, a failed load
        // leaves the card unexpanded and no ad is shown.
        expressAdView.setAdLoadListener(new AdProduct.LoadListener() {
            @Override
            public void onLoaded(AdProduct product, float cpmValue) {
                adLoaded = true;
                tryStartAnimation();
            }

            @Override
            public void onLoadFailed(AdProduct product, AdLoadError error) {
            }
        });

        delayHandler = new Handler();
        // The second gate: the card cannot expand sooner than one second after the views are set
        // up, even if the ad loads first.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFinished = true;
                tryStartAnimation();
            }
        }, 1000);
        TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_viewed");

    }

    // Expands the content only once the ad has loaded and the initial delay has passed
    private synchronized void tryStartAnimation() {
        if (delayFinished && adLoaded) {
            startExpandAnimation();
        }
    }

    /**
     * Grows contentLayout from its current height by the sum of two dimension resources over 300
     * ms; e.g. 200 px plus 48 and 16 px animates 200 to 264.
     */
    private void startExpandAnimation() {
        final int curHeight = contentLayout.getHeight();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        // The hidden area is revealed as the animation starts, so it grows into view with the
        // card.
        findViewById(R.id.mv).setVisibility(View.VISIBLE);
        heightAnimator = ValueAnimator.ofInt(curHeight, (int) (curHeight + getResources().getDimension(R.dimen.ir)
                + getResources().getDimension(R.dimen.is)));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (int) animation.getAnimatedValue();
                // Reassigning the params is what triggers a new layout pass; changing the height
                // field alone would not resize the view.
                contentLayout.setLayoutParams(layoutParams);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showPromoteAd();
            }
        });
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }


    @Override
    public void onBackPressed() {
        if (backPressed) {
            // Second press: finish with no transition.
            finish();
            overridePendingTransition(0, 0);
        } else {
            // First press only plays a feedback animation on the card and arms the flag.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.t);
            findViewById(R.id.mq).startAnimation(animation);
            backPressed = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views.
        setContentView(R.layout.nh);
        initViews();

        // Created here but registered only in onStart, which always runs after onCreate, so
        // registerReceiver never sees null.
        closeDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                InternalBoostPromoteContentActivity.this.finish();
                InternalBoostPromoteContentActivity.this.overridePendingTransition(0, 0);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending one-second runnable so tryStartAnimation cannot run on a destroyed
        // activity.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (heightAnimator != null) {
            // Removing the end listener keeps showPromoteAd from running after destruction if the
            // animator is still going.
            heightAnimator.removeAllListeners();
        }
        if (expressAdView != null) {
            expressAdView.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This system broadcast is sent when system dialogs are being closed, for example when the
        // user leaves for the home screen.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the registration in onStart, so the receiver only listens while the activity
        // is visible.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    public int getThemeResId() {
        return R.style.jb;
    }
}
