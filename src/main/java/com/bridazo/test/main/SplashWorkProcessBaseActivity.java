/*
 * Routes a launch whose EXTRA_KEY_FUNCTION_NAME_JUMP_TO extra names a function, first through a
 * splash interstitial ad when one is available, and then opens that function. onCreate checks the
 * name against a fixed list. For a listed name it activates the Splash placement and, if an ad is
 * preloaded, attaches a listener that logs view and click events and, on close, releases the ad
 * and calls jumpToFunction. A handler shows the ad after 500 ms, or jumps directly when the
 * listener could not be set or showing throws. onDestroy clears the handler so no delayed step
 * runs after teardown.
 */
package com.bridazo.test.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.solvivan.rocketclean.pro.AdError;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.FunctionLauncher;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RemoteInterstitialAd;
import com.solvivan.rocketclean.pro.RemoteInterstitialAdManager;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;

import java.util.List;

@SuppressLint("Registered")
public class SplashWorkProcessBaseActivity extends HSAppCompatActivity {
    /**
     * Holds the delayed show step; it belongs to this activity so onDestroy can drop any pending
     * callback.
     */
    private Handler handler = new Handler();

    /**
     * Starts the screen for a handled name and returns true after finishing this activity. Any
     * other name, such as EXTRA_VALUE_BIG_FILES, starts nothing, returns false and leaves the
     * activity open. A null name would make the string switch throw, so callers pass only names
     * already matched in onCreate.
     */
    protected boolean jumpToFunction(String jumpTo) {
        boolean finish = true;
        switch (jumpTo) {
            case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                Intent intent = new Intent(this, OrganizerBlockedActivity.class);
                intent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", true);
                // Forwards the origin name from this activity's own launch intent, so the
                // organizer screen receives the same value.
                intent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", getIntent().getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
                startActivity(intent);
                break;
            case "EXTRA_VALUE_MEMORY":
                FunctionLauncher.startMemoryBoost(this);
                break;
            case "EXTRA_VALUE_JUNK":
                FunctionLauncher.startJunkClean(this);
                break;
            case "EXTRA_VALUE_BATTERY_SAVE":
                FunctionLauncher.startBatterySaver(this);
                break;
            case "EXTRA_VALUE_CPU":
                FunctionLauncher.startCpuCooler(this);
                break;
            case "EXTRA_VALUE_SECURITY":
                FunctionLauncher.startSecurityScan(this);
                break;
            default:
                finish = false;
                break;
        }
        // Once the target screen has been started, finishing with a zero transition removes this
        // splash step without an exit animation.
        if (finish) {
            finish();
            overridePendingTransition(0, 0);
        }
        return finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent skips both the ad and the jump.
        if (intent != null) {
            final String functionName = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
            // Only these thirteen names start the ad path. Any other value, including null (equals
            // on a literal tolerates it), falls through with no ad and no jump.
            if ("EXTRA_VALUE_CLEAN_WHATS_APP".equals(functionName)
                    || "EXTRA_VALUE_CLIPBOARD_MANAGER".equals(functionName)
                    || "EXTRA_VALUE_MEMORY".equals(functionName)
                    || "EXTRA_VALUE_JUNK".equals(functionName)
                    || "EXTRA_VALUE_CPU".equals(functionName)
                    || "EXTRA_VALUE_BATTERY_SAVE".equals(functionName)
                    || "EXTRA_VALUE_BIG_FILES".equals(functionName)
                    || "EXTRA_VALUE_APP_MANAGER".equals(functionName)
                    || "EXTRA_VALUE_DATA_THIEVES".equals(functionName)
                    || "EXTRA_VALUE_DUPLICATE_PHOTOS".equals(functionName)
                    || "EXTRA_VALUE_FILE_SCAN".equals(functionName)
                    || "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL".equals(functionName)
                    || "EXTRA_VALUE_SECURITY".equals(functionName)
                    ) {

                // These are final so the anonymous listener can capture them. The first receives
                // the per-function view events for three functions; the second receives the
                // generic viewed and clicked events.
                final String topicNameWhatsAppScanPage = "topic-1534927260486-605";
                final String topicNameInterstitial = "topic-1539424884581-749";

                // The placement is activated before ads are fetched under the same Splash name.
                // The returned list is used without a null check, so an empty list is the only
                // no-ad case handled.
                RemoteInterstitialAdManager.activatePlacement("Splash");
                List<RemoteInterstitialAd> preloadedAd = RemoteInterstitialAdManager.fetchAds("Splash");
                if (!preloadedAd.isEmpty()) {
                    final RemoteInterstitialAd hsInterstitialAd;
                    // Only the first preloaded ad is used; any further ads in the list are left
                    // untouched.
                    hsInterstitialAd = preloadedAd.get(0);
                    // A RemoteException while setting the listener is logged, and the delayed step
                    // below then opens the function without showing the ad.
                    boolean listenerSet = false;
                    try {
                        hsInterstitialAd.setListener(new RemoteInterstitialAd.Listener() {
                            @Override
                            public void onAdClicked() {
                                // Maps the function name to a whichfunc tag; for example,
                                // EXTRA_VALUE_CPU logs ExternalPush_InterstitialAd_Clicked with
                                // whichfunc=Cpu. EXTRA_VALUE_JUNK logs no per-function click
                                // event, but the topic event below still fires for every name.
                                switch (functionName) {
                                    case "EXTRA_VALUE_CLEAN_WHATS_APP":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "whatsapp"});
                                        break;
                                    case "EXTRA_VALUE_CLIPBOARD_MANAGER":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "clipboard"});
                                        break;
                                    case "EXTRA_VALUE_MEMORY":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Boost"});
                                        break;
                                    case "EXTRA_VALUE_JUNK":
                                        break;
                                    case "EXTRA_VALUE_CPU":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Cpu"});
                                        break;
                                    case "EXTRA_VALUE_BATTERY_SAVE":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Battery"});
                                        break;
                                    case "EXTRA_VALUE_BIG_FILES":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "BigFile"});
                                        break;
                                    case "EXTRA_VALUE_APP_MANAGER":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "AppManager"});
                                        break;
                                    case "EXTRA_VALUE_DATA_THIEVES":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "DateThieves"});
                                        break;
                                    case "EXTRA_VALUE_DUPLICATE_PHOTOS":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "PhotoManager"});
                                        break;
                                    case "EXTRA_VALUE_FILE_SCAN":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "FileScan"});
                                        break;
                                    case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "noticenter"});
                                        break;
                                    case "EXTRA_VALUE_SECURITY":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Security"});
                                        break;
                                }
                                TopicTracker.logEvent(topicNameInterstitial, "interstitial_clicked");

                            }

                            @Override
                            public void onAdFailed(AdError hsError) {
                            }

                            @Override
                            public void onAdDisplayed() {
                                // Uses the same mapping as the click handler. The WhatsApp,
                                // clipboard and notification organizer cases also log to
                                // topicNameWhatsAppScanPage, and the organizer's whichfunc tag
                                // here is notiorganizer.
                                switch (functionName) {
                                    case "EXTRA_VALUE_CLEAN_WHATS_APP":
                                        TopicTracker.logEvent(topicNameWhatsAppScanPage, "whatsapp_interstitial_viewed");
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "whatsapp"});
                                        break;
                                    case "EXTRA_VALUE_CLIPBOARD_MANAGER":
                                        TopicTracker.logEvent(topicNameWhatsAppScanPage, "clipboard_interstitial_viewed");
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "clipboard"});
                                        break;
                                    case "EXTRA_VALUE_MEMORY":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Boost"});
                                        break;
                                    case "EXTRA_VALUE_JUNK":
                                        break;
                                    case "EXTRA_VALUE_CPU":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Cpu"});
                                        break;
                                    case "EXTRA_VALUE_BATTERY_SAVE":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Battery"});
                                        break;
                                    case "EXTRA_VALUE_BIG_FILES":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "BigFile"});
                                        break;
                                    case "EXTRA_VALUE_APP_MANAGER":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "AppManager"});
                                        break;
                                    case "EXTRA_VALUE_DATA_THIEVES":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "DateThieves"});
                                        break;
                                    case "EXTRA_VALUE_DUPLICATE_PHOTOS":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "PhotoManager"});
                                        break;
                                    case "EXTRA_VALUE_FILE_SCAN":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "FileScan"});
                                        break;
                                    case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                                        TopicTracker.logEvent(topicNameWhatsAppScanPage, "notification_interstitial_viewed");
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "notiorganizer"});
                                        break;
                                    case "EXTRA_VALUE_SECURITY":
                                        EventTracker.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Security"});
                                        break;
                                }
                                TopicTracker.logEvent(topicNameInterstitial, "interstitial_viewed");
                            }

                            @Override
                            public void onAdClosed() {
                                // After a successful show, navigation happens here: the ad is
                                // released first, then the function is opened and, for handled
                                // names, this activity is finished.
                                hsInterstitialAd.release();
                                jumpToFunction(functionName);
                            }
                        });
                        listenerSet = true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Copied into a final local so the delayed Runnable can read whether the
                    // listener was attached.
                    final boolean canShowAd = listenerSet;

                    // Show the ad shortly after start; go straight to the function if showing fails
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // When the show succeeds, the jump comes later from onAdClosed.
                                // Only a failed show, or a listener that could not be set, jumps
                                // directly from here.
                                if (!canShowAd) {
                                    // The ad is released here because, with no listener attached,
                                    // onAdClosed will not run this code.
                                    hsInterstitialAd.release();
                                    jumpToFunction(functionName);
                                    return;
                                }
                                hsInterstitialAd.show();
                            } catch (RemoteException e) {
                                // The exception is logged and navigation goes ahead anyway, so the
                                // user still reaches the requested function.
                                e.printStackTrace();
                                jumpToFunction(functionName);
                            }
                        }
                    }, 500);
                } else {
                    // With no preloaded ad the jump is immediate, with no 500 ms wait.
                    jumpToFunction(functionName);
                }

            }
            // Once the name is removed, later reads of this same intent no longer see it, so the
            // ad and jump logic cannot be triggered from it again.
            intent.removeExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
        }
    }

    @Override
    public int getThemeResId() {
        return R.style.gl;
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message on this handler, so the pending 500 ms
        // step cannot show an ad or jump after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
