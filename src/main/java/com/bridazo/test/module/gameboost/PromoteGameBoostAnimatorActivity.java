/*
 * Plays a Lottie animation for the app named by the packageName extra, then launches that app.
 * onCreate starts an icon pulse, an interstitial lookup, and a memory scan whose success handler
 * cleans the apps it finds. The animation starts after the first layout pass, and when it ends the
 * ad is shown if one was found. showResult runs once the ad closes, or at once if there is no ad,
 * and a second later launchAppAndFinish opens the target. Once the activity is torn down, the
 * destroyed flag stops this chain.
 */
package com.bridazo.test.module.gameboost;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AppIconLoader;
import com.solvivan.rocketclean.pro.CleanRequestBuilder;
import com.solvivan.rocketclean.pro.DonePageAdLoader;
import com.solvivan.rocketclean.pro.InterstitialAd;
import com.solvivan.rocketclean.pro.MemoryScanner;
import com.solvivan.rocketclean.pro.ToastUtils;
import com.solvivan.rocketclean.pro.TopicLogger;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.view.LottieView;

import java.util.List;

public class PromoteGameBoostAnimatorActivity extends HSAppCompatActivity {

    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();
    private TextView statusText;
    /**
     * Set once in onDestroy; showResult and showInterstitialThen check it so that callbacks
     * arriving after teardown do nothing.
     */
    private boolean destroyed;
    /**
     * Written by the scan's success callback and read by showResult; the SDK level decides which
     * of the two is set, and both stay 0 if the scan has not succeeded when the result shows.
     */
    private long memoryBytes = 0;
    private int runningAppCount = 0;
    private String packageName;
    private AppCompatImageView iconView;
    LottieView animationView;

    private void launchAppAndFinish() {
        // onCreate's flow ensures packageName is set here. With no launcher intent a toast is
        // shown instead, and the activity finishes either way. NEW_TASK starts the target in its
        // own task.
        if (!TextUtils.isEmpty(packageName)) {
            final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            } else {
                ToastUtils.show(getResources().getString(R.string.ago));
            }
            finish();
        }
    }

    private void showResult() {
        if (destroyed) {
            return;
        }

        String result;
        // Bytes become whole megabytes by truncating integer division: 314,572,800 gives 300, and
        // 1,572,864 gives 1. Memory takes priority over the app count, and with neither the
        // fallback string is used.
        if (memoryBytes > 0) {
            int memorySizeMb = (int) (memoryBytes / 1024 / 1024);
            result = String.format(getResources().getString(R.string.agq), memorySizeMb);
            result += "  " + getResources().getString(R.string.a8m);
        } else if (runningAppCount > 0) {
            result = runningAppCount + "  " + getResources().getString(R.string.a8v);
            result += "  " + getResources().getString(R.string.a8m);
        } else {
            result = getResources().getString(R.string.f1);
        }

        statusText.setText(result);
        animationView.setVisibility(View.GONE);
        // onDestroy's removeCallbacksAndMessages cancels this delayed launch if the activity is
        // destroyed before the second passes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchAppAndFinish();
            }
        }, 1000);
    }

    private void showInterstitialThen(final Runnable next) {
        if (destroyed) {
            return;
        }
        if (interstitialAd != null) {
                // next runs only when the ad closes; being shown just logs one analytics event,
                // and a click does nothing.
                interstitialAd.show(new InterstitialAd.Listener() {
                    @Override
                    public void onShown() {
                        TopicLogger.logEvent("topic-76ubq1jtx", "games_intersitital_viewed");
                    }

                    @Override
                    public void onClosed() {
                        if (next != null) {
                            next.run();
                        }
                    }

                    @Override
                    public void onClicked() {
                    }
                });
        } else {
            if (next != null) {
                next.run();
            }
        }
    }

    private void animateIconScale() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconView, "scaleX", 1.0f, 1.2f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconView, "scaleY", 1.0f, 1.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    /**
     * After the preload request, any ads already available are read at once and only the first is
     * kept; with none, interstitialAd stays null and the ad step is skipped.
     */
    private void loadInterstitialAd() {
        String placementId = "PromoteGameBoost";
        DonePageAdLoader.preload(placementId);
        java.util.List<InterstitialAd> interstitialAdList;
        interstitialAdList = DonePageAdLoader.getAds(placementId);

        if (interstitialAdList != null && !interstitialAdList.isEmpty()) {
            interstitialAd = interstitialAdList.get(0);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageName = getIntent().getStringExtra("packageName");
        // Without a target package there is nothing to launch, so the activity closes before
        // inflating its layout.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        setContentView(R.layout.o1);
        /**
         * 初始化各 View
         */
        iconView = (AppCompatImageView) findViewById(R.id.atm);
        statusText = (TextView) findViewById(R.id.atg);

        animationView = (LottieView) findViewById(R.id.b7i);
        animationView.setAnimationAssets("lottie/promote_game_boost_animation.json", "lottie/promote_game_boost_images");
        animationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the animation starts only once, after the
                // view has its size; below API 16 only the older removeGlobalOnLayoutListener name
                // exists.
                if (Build.VERSION.SDK_INT < 16) {
                    animationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    animationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                animationView.setListener(new LottieView.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        showInterstitialThen(new Runnable() {
                            @Override
                            public void run() {
                                showResult();
                            }
                        });
                    }
                });
                animationView.playAnimation();
            }
        });

        iconView.setImageDrawable(AppIconLoader.loadIcon(packageName));

        animateIconScale();
        loadInterstitialAd();

        MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(false));
        MemoryScanner.CleanManagerHolder.getInstance().startScan(true, new MemoryScanner.CleanCallback() {
            @Override
            public void onProgress(int processed, int total, HSAppMemory appMemory) {
            }

            @Override
            public void onFailed(int totalCount, String message) {
                // ignore
            }

            @Override
            public void onSucceeded(List<HSAppMemory> runningAppList, long totalMemory) {
                // The found apps are cleaned right away with no callback; from API 26 only their
                // count is recorded, and below it the scan's memory total.
                MemoryScanner.CleanManagerHolder.getInstance().clean(runningAppList, null);
                if (Build.VERSION.SDK_INT >= 26) {
                    runningAppCount = runningAppList.size();
                } else {
                    memoryBytes = totalMemory;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag limits cleanup to one pass: clearing the handler drops the pending launch, and
        // any held ad is released.
        if (!destroyed) {
            destroyed = true;
            handler.removeCallbacksAndMessages(null);
            if (interstitialAd != null) {
                interstitialAd.release();
            }
        }
    }
}
