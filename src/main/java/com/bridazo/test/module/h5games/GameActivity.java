/*
 * Shows a loading screen with a simulated percentage while it finds one game in a game list,
 * downloads it when needed, and then starts it through GameLauncher with interstitial and
 * rewarded-video ads attached. Control runs from onCreate to initGames, either directly from the
 * cached list or from GameListLoader's callback. initGames then reaches showAds, either directly
 * or after GameDownloader succeeds. Events that the running game sends back are turned into
 * analytics calls, vibration, shortcuts, toasts or an ad-position value. A connectivity receiver,
 * a failed load and a failed download all end in showErrorAndClose, which closes the page two
 * seconds later.
 */
package com.bridazo.test.module.h5games;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.DonePageAdLoader;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RemoteConfig;
import com.solvivan.rocketclean.pro.RocketCleanApplication;
import com.solvivan.rocketclean.pro.ToolbarActivity;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.NetworkUtil2;
import com.solvivan.rocketclean.pro.ShortcutCreator;
import com.solvivan.rocketclean.pro.ToastHelper;
import com.solvivan.rocketclean.pro.RewardedVideoPlacements;
import com.solvivan.rocketclean.pro.ServiceException;
import com.solvivan.rocketclean.pro.EventRecord;
import com.solvivan.rocketclean.pro.GameInfo;
import com.solvivan.rocketclean.pro.GameListLoader;
import com.solvivan.rocketclean.pro.GameListResult;
import com.solvivan.rocketclean.pro.GameDownloader;
import com.solvivan.rocketclean.pro.GameLauncher;
import com.solvivan.rocketclean.pro.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GameActivity extends ToolbarActivity {
    /**
     * Whole-number percentage that the animator writes to percentText; the back-button events
     * report its current value, and it never goes above 97.
     */
    private int progress;
    private Handler handler = new Handler();
    private LottieAnimationView loadingAnimation;
    private TextView percentText;
    private ValueAnimator progressAnimator;
    /**
     * Set only when the list comes from GameListLoader; the cached path passes its array straight
     * to initGames.
     */
    private GameInfo[] games;
    /**
     * Stays null when no game in the list matches, and then nothing after initGames runs.
     */
    private GameInfo targetGame;
    /**
     * Created in showAds; onDestroy checks it for null because an activity that never reached
     * showAds has none.
     */
    private GameLauncher adManager;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Built in initGames and passed to launcher.start in showAds, so it must exist before showAds
     * runs.
     */
    private GameLauncher.GameListener eventListener;

    /**
     * Holds whatever position the game last sent with a recordAdPosition event. Ad events sent
     * before any such event log an empty position.
     */
    private String adPosition = "";

    /**
     * With no network it shows a toast and schedules finish after 2000 ms, and returns without
     * creating the animator or registering the receiver. Otherwise it starts the progress
     * animation, preloads both ad placements and then gets the game list from the cache or from
     * the network.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ni);

        loadingAnimation = (LottieAnimationView) findViewById(R.id.b4e);
        percentText = (TextView) findViewById(R.id.b4j);

        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastHelper.showToast(GameActivity.this.getString(R.string.a0m));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }else {
            // simulated loading progress that slows down as it approaches 97%
            progressAnimator = ValueAnimator.ofFloat(0, 13.0f);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value runs from 0 to 13 over 13000 ms, so each band lasts about
                    // one second per unit. In the first band, progress of 0 with a random value of
                    // 0.5 becomes 15, and the next frame gives 15 + 0.5 × 15 = 22.5, which is
                    // stored as 22. Progress gets closer to 30 but never reaches it inside the
                    // band.
                    if ((float) animation.getAnimatedValue() < 1) {
                        progress += Math.random() * (30 - progress);
                    } else if ((float) animation.getAnimatedValue() < 3) {
                        // Entering a band snaps any lower value up to the band's floor. After
                        // that, the truncating cast keeps progress strictly below the band's
                        // ceiling; for example, 40 + 0.9 × 10 = 49.
                        progress = progress < 30 ? 30 : (int) (progress + Math.random() * (50 - progress));
                    } else if ((float) animation.getAnimatedValue() < 6) {
                        progress = progress < 50 ? 50 : (int) (progress + Math.random() * (75 - progress));
                    } else if ((float) animation.getAnimatedValue() < 9) {
                        progress = progress < 75 ? 75 : (int) (progress + Math.random() * (88 - progress));
                    } else if ((float) animation.getAnimatedValue() < 12) {
                        progress = progress < 88 ? 88 : (int) (progress + Math.random() * (94 - progress));
                    } else {
                        // From a value of 12 to the end the display is pinned at 97. The animator
                        // stops there unless a download or an error cancels it first.
                        progress = 97;
                    }
                    percentText.setText(getString(R.string.agp, progress));
                }
            });
            // The duration matches the 13.0 end value, so one animated unit equals one second.
            progressAnimator.setDuration(13000);
            progressAnimator.start();

            View btBack = findViewById(R.id.b4d);
            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // The event is logged after finish is called, so it records the percentage
                    // shown at the moment the user left.
                    Analytics.logEvent("ThrowiingMaster_LoadingPage_Back_Clicked", "Percentage", String.valueOf(progress));
                    EventTracker.logEvent("topic-1540538665436-806", "loading_page_back_click");
                }
            });


            // These placement names must match the tags set in showAds and the
            // DonePageAdLoader.show call in the ad listener.
            RewardedVideoPlacements.preload("RewardVideo");
            DonePageAdLoader.preload("Game");

            GameListResult result = GameListLoader.getCachedResult();
            // A non-empty cached list skips the network load. Passing true makes initGames log the
            // page-view event itself, which the network path has already logged just below.
            if (result.games != null && result.games.length > 0) {
                initGames(result.games, true);
            } else {
                Analytics.logEvent("ThrowingMaster_LoadingPage_Viewed");
                EventTracker.logEvent("topic-1540538665436-806", "loading_page_view");

                GameListLoader loader = new GameListLoader();
                loader.load(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        GameListResult result = (GameListResult) data;
                        // The list is dropped if the user has already left the page, so no game or
                        // ads start on a finishing activity.
                        if (!isFinishing()) {
                            games = result.games;
                            initGames(games, false);
                        }
                    }

                    @Override
                    public void onError(ServiceException e) {
                        showErrorAndClose();
                    }
                });
            }

            // The receiver is created lazily and then registered for connectivity broadcasts;
            // onDestroy unregisters it.
            if (networkReceiver == null) {
                networkReceiver = new GameActivity.NetworkChangeReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * Scans the list for the wanted id, builds the listener that handles the game's events, and
     * then either downloads the game before showAds or calls showAds at once. boolShowLoading only
     * controls whether the page-view event is logged here.
     */
    private void initGames(GameInfo[] games, boolean boolShowLoading) {
        // the hosted game is the one with id "78"
        for (GameInfo game : games) {
            // The loop does not break, so if several entries share the id, the last one wins.
            if (game.getId().equals("78")) {
                targetGame = game;
            }
        }

        if (targetGame != null) {
            eventListener = new GameLauncher.GameListener() {
                @Override
                public void onEvent(EventRecord event) {
                    // Only events whose event_name is h5_game_custom_event are handled;
                    // event_knife_type then chooses the action and event_knife_id names the
                    // analytics event.
                    Map<String, Object> extraMap = event.params;
                    String eventName = (String) extraMap.get("event_name");
                    if (eventName != null) {
                        if (eventName.equals("h5_game_custom_event")) {
                            if (extraMap.get("event_knife_type").equals("flurry")) {
                                List<Object> listValue = new ArrayList<>();
                                // The parameters arrive as a JSONArray. They are copied into a
                                // list and then cast one by one to String for the varargs logEvent
                                // call. An array such as ["level", "3"] becomes the two arguments
                                // "level" and "3".
                                JSONArray jsonArray = (JSONArray) extraMap.get("event_knife_params");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        listValue.add(jsonArray.get(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String[] parameters = new String[listValue.size()];
                                for (int i = 0; i < listValue.size(); i++) {
                                    parameters[i] = (String) listValue.get(i);
                                }
                                Analytics.logEvent((String) extraMap.get("event_knife_id"), parameters);
                            } else if (extraMap.get("event_knife_type").equals("autopilot")) {
                                EventTracker.logEvent("topic-1540538665436-806", (String) extraMap.get("event_knife_id"));
                            }else if (extraMap.get("event_knife_type").equals("vibrate")) {
                                Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    try {
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            // The duration arrives as a Double and is truncated to
                                            // milliseconds, so 50.0 vibrates for 50 ms. Any
                                            // failure here, including a missing value, is caught
                                            // and printed instead of crashing the page.
                                            vibrator.vibrate(VibrationEffect.createOneShot(((Double) extraMap.get("event_knife_vibrate_duration")).longValue(), VibrationEffect.DEFAULT_AMPLITUDE));
                                        } else {
                                            vibrator.vibrate(((Double) extraMap.get("event_knife_vibrate_duration")).longValue());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if (extraMap.get("event_knife_type").equals("addShortcut")) {
                                // API 26 and later go through ShortcutCreator with a fixed
                                // shortcut id. Older releases send the launcher's install-shortcut
                                // broadcast instead. Both paths open this activity with
                                // ACTION_MAIN, so the shortcut leads back to this loading page.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
                                    shortcutIntent.setClass(AppContext.getContext(), GameActivity.class);
                                    String shortcut_id = "throwing_master_shortcut";
                                    int icon = R.drawable.akk;
                                    String shortcut_title = RocketCleanApplication.getApplication().getString(R.string.an3);
                                    ShortcutCreator.createShortcut(AppContext.getContext(), shortcut_id, icon, shortcut_title, shortcutIntent);
                                } else {
                                    String mTitle = RocketCleanApplication.getApplication().getString(R.string.an3);
                                    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                                    // duplicate is set to false on both the broadcast and the
                                    // launch intent.
                                    shortcut.putExtra("duplicate", false);
                                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mTitle);
                                    Parcelable icon = Intent.ShortcutIconResource.fromContext(
                                            AppContext.getContext(), R.drawable.akk);
                                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setClass(AppContext.getContext(), GameActivity.class);
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.putExtra("duplicate", false);
                                    intent.setFlags(98304);
                                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                                    shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                                    AppContext.getContext().sendBroadcast(shortcut);
                                }
                            }else if (extraMap.get("event_knife_type").equals("showToast")) {
                                ToastHelper.showToast((String) extraMap.get("event_knife_toast_content"));
                            }else if (extraMap.get("event_knife_type").equals("recordAdPosition")) {
                                // Stored for the position parameter of the ad events logged in
                                // showAds.
                                adPosition = (String) extraMap.get("event_knife_ad_position");
                            }
                        }
                    }
                }

                @Override
                public void onDestroyed() {
                    // When the launcher reports that the game is destroyed, the page closes.
                    finish();
                }

                @Override
                public void onClosed() {
                    // Reuses the same message string that the error and no-network paths show.
                    ToastHelper.showToast(GameActivity.this.getString(R.string.a0m));
                }
            };

            // A game in a visible channel is downloaded first (GameDownloader serves only those),
            // and the ads and launch wait for the download to finish.
            if (targetGame.isVisibleChannel()) {
                // Only the cached path logs the page view here; the network path logged it in
                // onCreate before loading.
                if (boolShowLoading) {
                    Analytics.logEvent("ThrowingMaster_LoadingPage_Viewed");
                    EventTracker.logEvent("topic-1540538665436-806", "loading_page_view");
                }

                GameDownloader downloader = new GameDownloader(targetGame, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        Analytics.logEvent("ThrowiingMaster_Loading_Completed");
                        EventTracker.logEvent("topic-1540538665436-806", "loading_completed");
                        // If the user has already left, the download result is ignored. Otherwise
                        // the percentage is frozen where it stands before the game starts.
                        if (!isFinishing()) {
                            progressAnimator.cancel();
                            showAds();
                        }
                    }

                    @Override
                    public void onError(ServiceException e) {
                        showErrorAndClose();
                    }
                });
                downloader.download();
            } else {
                showAds();
            }
        }
    }

    /**
     * Creates the launcher for targetGame, tags both ad kinds, attaches the ad listener and starts
     * the game with eventListener, then stops the Lottie animation. It relies on targetGame and
     * eventListener having been set in initGames.
     */
    private void showAds() {
        adManager = new GameLauncher(this, targetGame);
        adManager.enabled = true;
        // The interstitial tag is read from remote config each time, and the callbacks below
        // compare against the same lookup. The rewarded tag is the literal RewardVideo that was
        // preloaded in onCreate.
        GameLauncher launcher = adManager.setAdTag(GameLauncher.AdType.INTERSTITIAL, RemoteConfig.getValue("Application", "Modules", "H5Games", "KnifeAdPlacement", "InterstitialAd"))
                .setAdTag(GameLauncher.AdType.REWARDED_VIDEO, "RewardVideo");
        launcher.adListener = new GameLauncher.AdListener2() {
                    @Override
                    public void onChanceArrived(boolean force, GameLauncher.AdType type) {
                        // A rewarded-video chance is only logged, while an interstitial chance
                        // also shows the Game placement that was preloaded in onCreate.
                        if (type == GameLauncher.AdType.REWARDED_VIDEO) {
                            Analytics.logEvent("ThrowingMaster_RewardVideo_Ads_Should_Show", "position", adPosition);
                            EventTracker.logEvent("topic-1540538665436-806", "reward_ad_should_view");
                        }else {
                            Analytics.logEvent("ThrowingMaster_Interstitial_Ads_Should_Show", "position", adPosition);
                            EventTracker.logEvent("topic-1540538665436-806", "interstitial_ad_should_view");

                            DonePageAdLoader.show("Game");
                        }
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onFailed(String reason) {
                        // The reason string is matched against the two tags set above. A reason
                        // that matches neither tag logs nothing.
                        if (reason.equals("RewardVideo")) {
                            Analytics.logEvent("ThrowingMaster_RewardVideo_Ads_Viewed", "position", adPosition);
                            EventTracker.logEvent("topic-1540538665436-806", "reward_ad_view");
                        } else if (reason.equals(RemoteConfig.getValue("Application", "Modules", "H5Games", "KnifeAdPlacement", "InterstitialAd"))) {
                            EventTracker.logEvent("topic-1540538665436-806", "interstitial_ad_view");
                            Analytics.logEvent("ThrowingMaster_Interstitial_Ads_Viewed", "position", adPosition);
                        }
                    }

                    @Override
                    public void onProgress(String reason) {
                        // Uses the same tag matching as onFailed, but logs the click events.
                        if (reason.equals("RewardVideo")) {
                            Analytics.logEvent("ThrowingMaster_RewardVideo_Ads_Clicked", "position", adPosition);
                        } else if (reason.equals(RemoteConfig.getValue("Application", "Modules", "H5Games", "KnifeAdPlacement", "InterstitialAd"))) {
                            Analytics.logEvent("ThrowingMaster_Interstitial_Ads_Clicked", "position", adPosition);
                        }
                    }
                };
        // Starting the launcher hands it eventListener, which is how game events reach the handler
        // built in initGames.
        launcher.start(eventListener);
        loadingAnimation.cancelAnimation();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and then the back event is logged with the current
        // progress, as the toolbar back button does.
        super.onBackPressed();
        Analytics.logEvent("ThrowiingMaster_LoadingPage_Back_Clicked", "Percentage", String.valueOf(progress));
        EventTracker.logEvent("topic-1540538665436-806", "loading_page_back_click");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because showAds may already have cancelled the animation.
        if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
        if (adManager != null) {
            // Detaches the ad listener from the launcher so that its callbacks no longer reach
            // this activity.
            adManager.adListener = null;
        }
        if (eventListener != null) {
            eventListener = null;
        }
        // the receiver is only registered when the network was available in onCreate
        if (networkReceiver != null) {
            // Unregistering is tied to networkReceiver being non-null, because the no-network path
            // of onCreate never creates or registers it.
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Registered only in the branch of onCreate that creates progressAnimator, so the cancel in
     * showErrorAndClose always has an animator. On loss of connectivity it shows a toast, freezes
     * the progress and closes the page after 2 s.
     */
    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the loss of connectivity is acted on; a broadcast that reports an available
            // network is ignored.
            if (!NetworkUtil2.isNetworkAvailable(context)) {
                showErrorAndClose();
            }
        }
    }

    /** Tells the user the game could not load and closes the page 2 s later. */
    private void showErrorAndClose() {
        ToastHelper.showToast(getString(R.string.a0m));
        // Freezes the shown percentage. The 2000 ms delay matches the no-network path in onCreate,
        // so the toast is visible before the page closes.
        progressAnimator.cancel();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
