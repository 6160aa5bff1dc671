/*
 * Shows a boost promotion screen with the current RAM usage and three buttons, then grows the
 * promo card to make room for an ad. Two separate signals must both arrive before the card
 * expands: a one-second delay posted on the handler sets delayPassed, and the ad load callback
 * sets adLoaded. Each of them calls animateContentHeight, which acts only when both flags are
 * true. When the expansion animation ends, another listener puts the loaded ad view into its
 * container. Back needs two presses, and a close-system-dialogs broadcast received while the
 * screen is started finishes it.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BoostPromoteActivity extends ToolbarActivity {
    /**
     * Created and starts loading in onCreate, is added to the layout only after the expansion
     * animation ends, and is released in onDestroy.
     */
    AdCardView adView;
    View promoContainer;
    private ValueAnimator heightAnimator;
    private Handler delayHandler;
    private BroadcastReceiver closeDialogReceiver;

    /**
     * Set by the delayed runnable and by the ad load listener, and read together by
     * animateContentHeight.
     */
    boolean delayPassed;
    boolean adLoaded;
    /**
     * Set by the first back press so that the second press finishes the screen.
     */
    private boolean exitRequested;

    @Override
    public final int getThemeResId() {
        return R.style.jb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nm);
        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", "MainBackLauncher_" + "BoostPromote"});

        promoContainer = findViewById(R.id.mq);
        if (DonePageHelper.isSmallScreen()) {
            promoContainer.getLayoutParams();
            promoContainer.setPadding(DimenUtils.dp(8), 0, DimenUtils.dp(8), 0);
        }
        TextView textRam = (TextView) findViewById(R.id.cd);
        // Percentage of RAM in use, by integer division: with 1,000 MB available of 4,000 MB
        // total, 1000*100/4000 = 25, so 75 is shown.
        textRam.setText(getString(R.string.kz, 100L - (MemoryInfo.getAvailableMemory() * 100) / MemoryInfo.getTotalMemory()));

        // Done starts a boost, exit also closes the activity that launched this screen, and close
        // only finishes this screen.
        findViewById(R.id.mn).setOnClickListener(new BoostPromoteDoneListener(this));

        findViewById(R.id.mu).setOnClickListener(new BoostPromoteExitListener(this));

        findViewById(R.id.il).setOnClickListener(new BoostPromoteCloseListener(this));

        // The placement is activated before the ad view is built with the same placement name.
        AdLogger.activatePlacement("InternalBoostPromote");
        adView = new AdCardView(this, "InternalBoostPromote");
        adView.loadAd(new BoostPromoteAdLoadListener(this));

        // The runnable sets delayPassed after 1000 ms; whichever of it and the ad load callback
        // runs second starts the expansion.
        delayHandler = new Handler();
        delayHandler.postDelayed(new BoostPromoteDelayRunnable(this), 1000);

        TopicTracker.logEvent("topic-1539263082989-739", "mainbacklauncher_promotecontent_viewed");

        // Created here but registered only in onStart and unregistered in onStop, so the broadcast
        // is heard only while the screen is started; it closes the screen with no transition
        // animation.
        closeDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                overridePendingTransition(0, 0);
            }
        };
    }

    /**
     * Synchronized on the activity, so the flag check and the animator setup from the two
     * callbacks do not interleave; the first caller falls through because one flag is still false.
     */
    final synchronized void animateContentHeight() {
        if (delayPassed && adLoaded) {
            // The height is read at call time, so the container must already be laid out; at least
            // one second has passed by then, because delayPassed is required.
            int promoCurrentHeight = promoContainer.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) promoContainer.getLayoutParams();
            findViewById(R.id.mv).setVisibility(View.VISIBLE);
            // The target adds two dimension resources to the measured height, and the cast
            // truncates the sum; for example 400 px plus 120 and 40 px animates from 400 to 560
            // over 300 ms.
            int promoExpandHeight = (int) (promoCurrentHeight + getResources().getDimension(R.dimen.ir) + getResources().getDimension(R.dimen.is));
            heightAnimator = ValueAnimator.ofInt(promoCurrentHeight, promoExpandHeight);
            heightAnimator.addUpdateListener(new BoostPromoteHeightUpdater(this, layoutParams));
            heightAnimator.addListener(new BoostPromoteAnimationEndListener(this));
            heightAnimator.setDuration(300);
            heightAnimator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press plays an animation on the promo container and arms the flag; the second
        // press finishes without a transition.
        if (exitRequested) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.t);
            findViewById(R.id.mq).startAnimation(anim);
            exitRequested = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps the delay runnable from firing after destroy, and
        // removing the animator listeners keeps the end listener from adding the ad to a destroyed
        // screen.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
        }
        if (adView != null) {
            adView.release();
        }
    }
}
