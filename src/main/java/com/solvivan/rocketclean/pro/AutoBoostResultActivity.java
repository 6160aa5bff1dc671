/*
 * Full-screen auto boost result screen that plays an intro animation, runs a timed memory scan and
 * then a chain of animations ending in a check mark, a freed-size message and an automatic close
 * after five seconds. onCreate wires the views, a home-key receiver, the overflow menu and an
 * optional ad. onStart starts the scan and the intro animation. onDestroy undoes the receiver, the
 * pending handler posts, the scan and the ad. A close button, the home key, the overflow menu's
 * turn-off item, the back key and the final delay each finish the screen.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.fastboost.CheckMarkAnimationView;

import java.util.Collections;

public class AutoBoostResultActivity extends BaseActivity {
    /**
     * Created only when an ad is shown, so onDestroy checks it for null before releasing.
     */
    private AdCardView expressAdView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregistering fails.
     */
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Created with the activity, so its internal Handler posts results back to the thread that
     * built the activity.
     */
    private MemoryBoostScanner scanner = new MemoryBoostScanner();
    private TextView titleText;
    ViewGroup rotatingView;
    ViewGroup contentContainer;
    /**
     * Carries the five-second auto-close post; onDestroy clears it so a closed screen is not
     * finished a second time.
     */
    Handler uiHandler = new Handler();
    ImageView ringView;
    ImageView shrinkView;
    ImageView pulseView;
    CheckMarkAnimationView checkMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same animation is used for entering and leaving, matching the home-key exit.
        overridePendingTransition(R.anim.a7, R.anim.a7);
        setContentView(R.layout.d4);

        contentContainer = (ViewGroup) findViewById(R.id.r9);
        rotatingView = (ViewGroup) findViewById(R.id.ra);
        ringView = (ImageView) findViewById(R.id.rb);
        shrinkView = (ImageView) findViewById(R.id.rc);
        pulseView = (ImageView) findViewById(R.id.rd);
        checkMark = (CheckMarkAnimationView) findViewById(R.id.re);

        this.titleText = (TextView) findViewById(R.id.xp);
        // Shows the scanning title until onScanFinished swaps it for the result title.
        this.titleText.setText(getString(R.string.dr));

        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The system sends CLOSE_SYSTEM_DIALOGS for several reasons; only the "homekey"
                // reason closes this screen.
                if (TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
                    finish();
                    overridePendingTransition(R.anim.a7, R.anim.a7);
                }
            }
        };
        registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

        // The close button finishes with no transition animation.
        findViewById(R.id.xo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.xn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a popup anchored to the pressed view; the inflated menu items are handled
                // by the listener set below.
                AnchoredPopupMenu popupMenu = new AnchoredPopupMenu(AutoBoostResultActivity.this, v);
                AutoBoostResultActivity.this.getMenuInflater().inflate(R.menu.c, popupMenu.menu);
                popupMenu.itemClickListener = new AnchoredPopupMenu.OnItemClickListener() {
                    @Override
                    public final boolean onItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.as1:
                                // Opens the mode dialog; each known mode from 0 to 3 shows its own
                                // toast.
                                showDialog(AutoBoostModeDialog.create(AutoBoostResultActivity.this, new AutoBoostModeDialog.OnModeSelectedListener() {
                                    @Override
                                    public final void onModeSelected(int mode) {
                                        if (mode == 0) {
                                            ToastHelper.show(AutoBoostResultActivity.this.getString(R.string.e2));
                                        } else if (mode == 1) {
                                            ToastHelper.show(AutoBoostResultActivity.this.getString(R.string.dz));
                                        } else if (mode == 2) {
                                            ToastHelper.show(AutoBoostResultActivity.this.getString(R.string.e1));
                                        } else if (mode == 3) {
                                            ToastHelper.show(AutoBoostResultActivity.this.getString(R.string.e0));
                                        }
                                        // Stored for every mode the dialog reports, including
                                        // values outside 0 to 3, which just show no toast.
                                        AutoBoostPrefs.PrefsAccessor.putIntPref("PREF_KEY_AUTO_BOOST_MODE", mode);
                                    }
                                }));
                                return true;
                            case R.id.ade:
                                // Turning the booster off also closes this screen, since it is the
                                // booster's own result page.
                                SwitchSettingsProvider.setAutoBoosterOn(AutoBoostResultActivity.this, false);
                                finish();
                                overridePendingTransition(0, 0);
                                return true;
                            default:
                                return false;
                        }
                    }
                };
                popupMenu.popupHelper.show();
            }
        });
        // Ad settings are refreshed before the ad-free check so the decision uses current values.
        AdConfig.refresh();
        // The ad shows only when the user is not ad-free and the "AutoBooster" feature gate is
        // off.
        if (!AdConfig.isAdFree() && !FeatureGate.isEnabled("AutoBooster")) {
            ViewGroup adContainer = (ViewGroup) findViewById(R.id.xr);
            adContainer.setVisibility(View.VISIBLE);
            AdPlacementManager.activate(AdPlacementManager.EXPRESS, Collections.singletonList("AutoBoosterNewUI"));
            expressAdView = new AdCardView(this, "AutoBoosterNewUI");
            expressAdView.setAutoSwitchAd(0);
            expressAdView.setBackgroundResource(R.drawable.a42);
            expressAdView.setExpressAdViewListener(new AdCardView.ExpressAdViewListener() {
                @Override
                public final void onAdShown() {
                }

                @Override
                public final void onAdClicked() {
                }
            });
            // Clearing the container first leaves at most one ad view in it.
            adContainer.removeAllViews();
            adContainer.addView(expressAdView, -2, -2);
            expressAdView.loadAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener fires about two seconds after startScan; onDestroy's stopScan cancels it if
        // the screen closes first.
        scanner.startScan(new MemoryBoostScanner.ScanResultListener() {
            @Override
            public final void onScanFinished(int boostAppsCount, final String boostSizeStr) {
                // Created before the grow animator because the grow animator's end listener starts
                // it and so must capture it.
                final ValueAnimator shrinkCircleAnimator = ValueAnimator.ofFloat(0, 1);
                shrinkCircleAnimator.setInterpolator(new LinearInterpolator());
                shrinkCircleAnimator.setDuration(120L);
                shrinkCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (Float) animation.getAnimatedValue();

                        // Over 120 ms the shrinking circle goes from full size to half size while
                        // fading out; at percent 0.5 the scale is 0.75 and alpha 0.5.
                        shrinkView.setScaleX(1 - 0.5f * percent);
                        shrinkView.setScaleY(1 - 0.5f * percent);
                        shrinkView.setAlpha(1 - percent);
                    }
                });
                shrinkCircleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ValueAnimator checkMarkAnimator = ValueAnimator.ofFloat(0, 1);
                        checkMarkAnimator.setDuration(240);
                        // The check mark is revealed by driving its progress from 0 to 1 over 240
                        // ms.
                        checkMarkAnimator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 0.1f));
                        checkMarkAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                checkMark.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The result text appears only after the check mark has finished
                                // drawing, filled in with the size string from the scan.
                                TextView textView = (TextView) findViewById(R.id.xq);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(getString(R.string.ds, boostSizeStr));

                                // Posted on uiHandler so onDestroy can cancel it if the screen has
                                // already closed.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        overridePendingTransition(0, 0);
                                    }
                                }, 5000L);
                            }
                        });
                        checkMarkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                float percent = (Float) animation.getAnimatedValue();

                                checkMark.setProgress(percent);
                            }
                        });
                        checkMarkAnimator.start();
                    }
                });

                // First step of the result chain: grow ring, then pulse and shrink circle, then
                // check mark, then text and delayed close.
                ValueAnimator growCircleAnimator = ValueAnimator.ofFloat(0, 1);
                growCircleAnimator.setInterpolator(new LinearInterpolator());
                growCircleAnimator.setDuration(160L);
                growCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (Float) animation.getAnimatedValue();

                        // The ring grows by up to 10 percent while fading, so at the end it is at
                        // scale 1.1 and fully transparent.
                        ringView.setScaleX(1 + 0.1f * percent);
                        ringView.setScaleY(1 + 0.1f * percent);
                        ringView.setAlpha(1 - percent);
                    }
                });
                growCircleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cancelling here stops the intro scale and the long spin, which would
                        // otherwise keep running under the result animation.
                        contentContainer.animate().cancel();
                        rotatingView.animate().cancel();
                        // The pulse image shrinks and fades over the same 120 ms as the shrink
                        // circle started on the next line.
                        pulseView.animate().scaleX(0.5f).scaleY(0.5f).alpha(0.0f).setDuration(120).start();
                        shrinkCircleAnimator.start();
                    }
                });
                growCircleAnimator.start();
                // The title changes as soon as results arrive, while the ring animation is still
                // starting.
                AutoBoostResultActivity.this.titleText.setText(R.string.p0);
            }
        });
        // Intro animation: the content scales and fades up to full size over 280 ms, then the
        // spinner starts.
        contentContainer.animate().scaleX(1).scaleY(1).alpha(1)
                .setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1))
                .setDuration(280)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A rotation of -100000 degrees over 20 seconds keeps the view spinning
                        // through the scan; it is cancelled once results arrive.
                        rotatingView.animate()
                                .rotation(-100000)
                                .setDuration(20000)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .start();
                    }
                })
                .start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // This key finishes the screen with no transition instead of passing to the default
            // handling.
            case 4:
                finish();
                overridePendingTransition(0, 0);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(this.homeKeyReceiver);
        if (this.uiHandler != null) {
            // Drops the pending auto-close post so it cannot run after the activity is gone.
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        // Stops the scan's pending result post so onScanFinished cannot touch views of a destroyed
        // activity.
        scanner.stopScan();
        if (this.expressAdView != null) {
            this.expressAdView.release();
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.lr;
    }
}
