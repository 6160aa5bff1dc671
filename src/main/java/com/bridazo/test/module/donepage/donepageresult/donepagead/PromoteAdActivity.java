/*
 * Full-screen done page that plays an entrance animation, then shows the object cached in
 * PromoteAdCache through DonePageAdPresenter, optionally with an interstitial first. onCreate
 * wires the close icon, toolbar, entrance view and presenter; the entrance listener moves from
 * animation end, through the interstitial manager when one exists, to showResult and then
 * onResultShown, which shows the presenter and logs view events. The interstitial's showCachedAd
 * or loadAd callback can also call showResult. onResume runs any pending interstitial
 * resumeAction, onPostResume starts DonePageTimer after two seconds, and onDestroy cancels that
 * delay and releases the presenter, entrance view and interstitial.
 */
package com.bridazo.test.module.donepage.donepageresult.donepagead;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.session.SessionManager;
import com.bridazo.test.utils.EventLogger;
import com.bridazo.test.utils.NetworkUtils;
import com.bridazo.test.utils.StatusBarUtils;
import com.bridazo.test.module.donepage.DonePageManager;
import com.bridazo.test.module.donepage.InterstitialAdManager;
import com.bridazo.test.module.donepage.PromoteAdCache;
import com.bridazo.test.module.donepage.PromoteConfig;
import com.bridazo.test.module.donepage.PromoteLoader;
import com.bridazo.test.module.donepage.base.activity.DonePageBaseActivity;
import com.bridazo.test.module.donepage.base.timer.DonePageTimer;
import com.bridazo.test.module.donepage.donepageresult.entrance.DonePageEntranceView;
import com.bridazo.test.module.donepage.donepageresult.entrance.EntranceListener;
import com.bridazo.test.module.donepage.donepageresult.entrance.impl.EntranceViewImpl;

import net.vallara.ads.base.k;
import net.vallara.autopilot.c_2;

public class PromoteAdActivity extends DonePageBaseActivity {
    private DonePageEntranceView entranceView;
    /**
     * Reset to false in onCreate and handed to the presenter's show call once the result appears.
     */
    private boolean needsAdRefresh;
    private DonePageAdPresenter donePageAdPresenter;
    /**
     * Stays null when the session is ad free or interstitials are disabled, so every use below
     * checks for null first.
     */
    private InterstitialAdManager interstitialAd;

    /**
     * Holds the delayed timer start posted in onPostResume; its callbacks are cleared in
     * onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected final void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.setTranslucentStatus(this);

            StatusBarUtils.setLayoutFullscreen(this);

            RelativeLayout title = (RelativeLayout) findViewById(R.id.q6);
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this), title.getPaddingRight(), title.getPaddingBottom());
        }
    }

    @Override
    protected final String getPlacementName() {
        return "FullAds";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);

        SessionManager.init();
        if (!SessionManager.isAdFree()) {
            if (PromoteConfig.isInterstitialEnabled()) {
                this.interstitialAd = new InterstitialAdManager(this, entranceName, getPlacementName());
            }
        }

        final View closeIcon = findViewById(R.id.r1);
        // The icon starts fully transparent and unclickable; it is passed to DonePageAdPresenter,
        // which is the only other code here holding it.
        closeIcon.setAlpha(0f);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EventLogger.logEvent("Btn_DonePage_Close_Clicked");
                finish();
            }
        });
        closeIcon.setClickable(false);

        FrameLayout adContainer = (FrameLayout) findViewById(R.id.r2);

        k adToUse = PromoteAdCache.getInstance().getCachedAd();
        // With nothing cached the activity finishes and returns before the presenter and entrance
        // view exist, which is why onDestroy null-checks them; interstitialAd may already be set
        // and is still released there.
        if (adToUse == null) {
            finish();
            return;
        }
        donePageAdPresenter = new DonePageAdPresenter(this, adToUse, adContainer, closeIcon);
        // Clicks reported by the presenter are forwarded to the inherited onAdClicked.
        donePageAdPresenter.adListener = new k.b_2() {
            @Override
            public final void a() {
                PromoteAdActivity.this.onAdClicked();
            }
        };

        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(this.toolbarTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
        }

        FrameLayout toolbarAdContainer = (FrameLayout) findViewById(R.id.k4);

        getIntent().getBooleanExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);

        toolbarAdContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.i2));
        entranceView = new EntranceViewImpl(this);

        needsAdRefresh = false;

        // An empty title is replaced by the subtitle and the subtitle is cleared, so a title of ""
        // with subtitle "Done" becomes title "Done" with subtitle "".
        if (TextUtils.isEmpty(this.labelTitle)) {
            this.labelTitle = this.labelSubtitle;
            this.labelSubtitle = "";
        }
        entranceView.setLabelTitle(this.labelTitle);
        entranceView.setLabelSubtitle(this.labelSubtitle);

        entranceView.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceAnimationEnd() {
                if (isFinishing()) {
                    return;
                }

                // Without an interstitial the result shows at once; otherwise the manager decides
                // when to run showResult.
                if (interstitialAd == null) {
                    entranceView.showResult();
                } else {
                    interstitialAd.onEntranceFinished(new Runnable() {
                        @Override
                        public final void run() {
                            entranceView.showResult();
                        }
                    });
                }
            }

            @Override
            public final void onResultShown() {
                if (isFinishing()) {
                    return;
                }

                // The presenter is only shown after the result view appears, and the viewed events
                // below record the entrance, origin and network state; the interstitial topic
                // event is sent only when the manager reports isShown.
                if (donePageAdPresenter != null) {
                    donePageAdPresenter.show(needsAdRefresh);
                }

                EventLogger.logEvent("DonePage_Viewed",
                        "Entrance", entranceName,
                        "Content", "FullAds",
                        "origin", origin,
                        "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));
                c_2.a("donepage_viewed");
                c_2.a("topic-1521537321433-74", "fullscreen_ad_viewed");
                if (interstitialAd != null && interstitialAd.isShown) {
                    c_2.a("topic-1521537321433-74", "fullscreen_viewed_from_interstitial");
                }
            }
        });

        // The listener removes itself on the first layout pass so the entrance animation starts
        // once, after the view has been measured; devices below Jelly Bean need the older removal
        // method.
        entranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    entranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!isFinishing()) {
                    entranceView.startEntranceAnimation();
                }
            }
        });

        FrameLayout entranceViewContainer = (FrameLayout) findViewById(R.id.ka);
        entranceViewContainer.addView(entranceView.getEntranceView());

        if (this.interstitialAd != null) {
            // An interstitial already held by PromoteLoader is shown directly, otherwise one is
            // loaded; either path ends in showResult, which can also be reached from the entrance
            // listener.
            DonePageManager.getInstance().onInterstitialRequested();
            if (PromoteLoader.hasAd()) {
                this.interstitialAd.showCachedAd(new Runnable() {
                    @Override
                    public final void run() {
                        entranceView.showResult();
                    }
                });
            } else {
                this.interstitialAd.loadAd(new Runnable() {
                    @Override
                    public final void run() {
                        entranceView.showResult();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks keeps the delayed timer start from running after the activity
        // is gone.
        this.handler.removeCallbacksAndMessages(null);
        if (donePageAdPresenter != null) {
            DonePageAdPresenter presenter = donePageAdPresenter;
            // The destroyed flag makes this teardown run once: adLoader is released and nulled,
            // each held object gets its m() call and the list is emptied.
            if (!presenter.destroyed) {
                presenter.destroyed = true;
                if (presenter.adLoader != null) {
                    presenter.adLoader.d();
                    presenter.adLoader = null;
                }
                for (k ad : presenter.ads) {
                    ad.m();
                }
                presenter.ads.clear();
            }
        }
        if (entranceView != null) {
            entranceView.release();
        }

        if (this.interstitialAd != null) {
            this.interstitialAd.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the page the same way as the close icon.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The timer starts two seconds after each resume, skipped if the activity is finishing by
        // then.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!isFinishing()) {
                    DonePageTimer timer = DonePageTimer.Holder.getInstance();
                    DonePageManager.getInstance();
                    timer.start();
                }
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any action left pending by the interstitial manager runs on every resume while it stays
        // set.
        if (this.interstitialAd != null && this.interstitialAd.resumeAction != null) {
            this.interstitialAd.resumeAction.run();
        }
    }
}
