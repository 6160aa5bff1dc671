/*
 * Shows a promotion page for shake-to-boost. An entrance view animates and reveals its result, and
 * then a content card appears whose button turns the feature on. The button, the back key and the
 * toolbar up arrow all read the shared return-to-main flag from ShakeRemindPrefs. When the flag is
 * set, each of them brings MainActivity forward and clears the flag. onDestroy releases the
 * entrance view and cancels the content view that onCreate built.
 */
package com.bridazo.test.module.shakeboost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solvivan.rocketclean.pro.ColorUtils;
import com.solvivan.rocketclean.pro.ContentView;
import com.solvivan.rocketclean.pro.EntranceListener;
import com.solvivan.rocketclean.pro.EntranceView;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ShakeRemindPrefs;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.ToastHelper;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.donepage.donepageresult.donepagecontent.contentview.ContentStampView;
import com.bridazo.test.module.donepage.donepageresult.donepageentrance.entranceview.EntranceStaticView;
import com.bridazo.test.module.donepage.recommendrule.donepage.DonePageContentBaseActivity;
import com.bridazo.test.module.setting.SettingProvider;

public class PromoteShakeBoostActivity extends DonePageContentBaseActivity {

    private EntranceView entranceView;
    private ContentView contentView;

    /**
     * On API 19 and above, the status bar is made translucent and tinted, so content can draw
     * beneath it. To keep that content below the bar, the bar's height is added to the layout's
     * existing top padding. For example, a top padding of 8px with a 24px status bar becomes 32px.
     */
    @Override
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.applyTranslucentStatusBar(this);
            StatusBarHelper.tintStatusBar(this, 44);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.r5);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this),
                    layout.getPaddingRight(), layout.getPaddingBottom());
        }
    }

    @Override
    protected String getPageName() {
        return "FullShakeBoost";
    }

    /**
     * super runs first and closes the page as usual. Then, if the flag is set, MainActivity is
     * brought forward. CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instance
     * and drops any activities above it. The flag is cleared afterwards so a later exit does not
     * launch MainActivity again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ShakeRemindPrefs.isReturnToMainPending(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            ShakeRemindPrefs.setReturnToMainPending(this, false);
        }
    }

    /**
     * All views and listeners are built before the entrance view is added to its container at the
     * end of this method. That order puts the layout listener in place before the entrance view's
     * first layout pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o3);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitle(getString(R.string.adq));
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FrameLayout layout = (FrameLayout) findViewById(R.id.ko);
        layout.setBackgroundColor(ColorUtils.getColor(this, R.color.i7));
        entranceView = new EntranceStaticView(this);
        contentView = new ContentStampView(this);
        contentView.getPrimaryView().setImageResource(R.drawable.aij);
        contentView.getIconView().setImageResource(R.drawable.a8x);
        contentView.setContentTitle(getString(R.string.ajy));
        contentView.setContentBody(getString(R.string.ajt));
        contentView.setContentAction(getString(R.string.ke));
        // Tapping the action turns the feature on, records the time it was enabled and logs the
        // events. It then applies the same return-to-main check as the back key and finishes the
        // page.
        contentView.setActiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingProvider.setShakeBoostEnabled(PromoteShakeBoostActivity.this, true);
                ShakeRemindPrefs.setShakeBoostEnabledTime(PromoteShakeBoostActivity.this, System.currentTimeMillis());
                TopicTracker.logTopicEvent("topic-72jtdvnho", "shaketoboost_enabled");
                EventTracker.logEvent("ShakeToBoost_Enabled");
                // Writes the sensitivity index back with the value it already holds, so the stored
                // number stays the same.
                SettingProvider.setShakeBoostSensitivityIndex(PromoteShakeBoostActivity.this,
                        SettingProvider.getShakeBoostSensitivityIndex(PromoteShakeBoostActivity.this));
                ToastHelper.show(PromoteShakeBoostActivity.this.getResources().getString(R.string.ajz));

                EventTracker.logEvent("ShakeToBoost_Interstitial_Enable_Clicked");
                if (ShakeRemindPrefs.isReturnToMainPending(PromoteShakeBoostActivity.this)) {
                    Intent intent = new Intent(PromoteShakeBoostActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    ShakeRemindPrefs.setReturnToMainPending(PromoteShakeBoostActivity.this, false);
                }
                finish();
            }
        });
        // One-shot listener, removed on its first call so later layouts don't replay the
        // animation. The content view is only attached in onResultShown, so this fires after that
        // attach.
        contentView.getContentView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener only exists from API 16, so older devices
                        // need the deprecated method with the same effect.
                        if (Build.VERSION.SDK_INT < 16) {
                            //noinspection deprecation
                            contentView.getContentView().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            contentView.getContentView().getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        // Layout can still happen after finish() has been called. This check stops
                        // an animation from starting on a page that is closing.
                        if (isFinishing()) {
                            return;
                        }
                        contentView.playEntranceAnimation();
                    }
                });


        // Sequence: entrance laid out, then startEntranceAnimation, then onEntranceAnimationEnd
        // triggers showResult, then onResultShown adds the content into R.id.s9, which fires the content layout listener
        // above.
        entranceView.setLabelTitle(getString(R.string.f1));
        // An empty subtitle means the entrance view shows only the title.
        entranceView.setLabelSubtitle("");
        entranceView.setEntranceListener(new EntranceListener() {
            @Override
            public void onEntranceAnimationEnd() {
                if (isFinishing()) {
                    return;
                }
                entranceView.showResult();
            }

            @Override
            public void onResultShown() {
                if (isFinishing()) {
                    return;
                }
                // The container R.id.s9 has to exist in the layout set in onCreate. Otherwise the
                // cast view is null and addView throws.
                ViewGroup v = (ViewGroup) findViewById(R.id.s9);
                v.addView(contentView.getContentView());
            }
        });
        entranceView.getEntranceView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            //noinspection deprecation
                            entranceView.getEntranceView().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            entranceView.getEntranceView().getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        if (isFinishing()) {
                            return;
                        }
                        entranceView.startEntranceAnimation();
                    }
                });
        // Adding the entrance view here triggers its first layout, which fires the listener
        // registered above and starts the whole sequence.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.kv);
        viewGroup.addView(entranceView.getEntranceView());

        EventTracker.logEvent("ShakeToBoost_Interstitial_Viewed");
    }

    /**
     * The null checks cover the case where onCreate stopped before these fields were assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (entranceView != null) {
            entranceView.release();
        }
        if (contentView != null) {
            contentView.cancel();
        }
    }

    /**
     * Only the home (up) item is handled here. It applies the same return-to-main check as the
     * back key and always finishes. Every other item is passed to super, and the method returns
     * true for home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (ShakeRemindPrefs.isReturnToMainPending(this)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    ShakeRemindPrefs.setReturnToMainPending(this, false);
                }
                finish();
                handled = true;
                break;

        }

        return handled ? handled : super.onOptionsItemSelected(item);
    }
}
