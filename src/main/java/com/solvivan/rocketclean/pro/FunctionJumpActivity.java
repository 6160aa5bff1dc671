package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.List;

@SuppressLint("Registered")
public class FunctionJumpActivity extends ToolbarActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            final String function = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
            String english = intent.getStringExtra("extra_from_name");
            if ("EXTRA_VALUE_CLEAN_WHATS_APP".equals(function) || "EXTRA_VALUE_CLIPBOARD_MANAGER".equals(function)
                    || "EXTRA_VALUE_MEMORY".equals(function) || "EXTRA_VALUE_JUNK".equals(function)
                    || "EXTRA_VALUE_CPU".equals(function) || "EXTRA_VALUE_BATTERY_SAVE".equals(function)
                    || "EXTRA_VALUE_BIG_FILES".equals(function) || "EXTRA_VALUE_APP_MANAGER".equals(function)
                    || "EXTRA_VALUE_DATA_THIEVES".equals(function) || "EXTRA_VALUE_DUPLICATE_PHOTOS".equals(function)
                    || "EXTRA_VALUE_FILE_SCAN".equals(function) || "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL".equals(function)
                    || "EXTRA_VALUE_SECURITY".equals(function)) {
                List<InterstitialAd> ads = DonePageAdLoader.getAds("Splash");
                if (!ads.isEmpty()) {
                    final InterstitialAd interstitialAd = ads.get(0);
                    try {
                        interstitialAd.show(new InterstitialAd.Listener() {
                            @Override
                            public void onShown() {
                                switch (function) {
                                    case "EXTRA_VALUE_MEMORY":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Boost"});
                                        break;
                                    case "EXTRA_VALUE_CPU":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Cpu"});
                                        break;
                                    case "EXTRA_VALUE_BATTERY_SAVE":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Battery"});
                                        break;
                                    case "EXTRA_VALUE_SECURITY":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "Security"});
                                        break;
                                    case "EXTRA_VALUE_CLEAN_WHATS_APP":
                                        TopicEvents.logEvent("topic-1534927260486-605", "whatsapp_interstitial_viewed");
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "whatsapp"});
                                        break;
                                    case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                                        TopicEvents.logEvent("topic-1534927260486-605", "notification_interstitial_viewed");
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "notiorganizer"});
                                        break;
                                    case "EXTRA_VALUE_CLIPBOARD_MANAGER":
                                        TopicEvents.logEvent("topic-1534927260486-605", "clipboard_interstitial_viewed");
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "clipboard"});
                                        break;
                                    case "EXTRA_VALUE_BIG_FILES":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "BigFile"});
                                        break;
                                    case "EXTRA_VALUE_APP_MANAGER":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "AppManager"});
                                        break;
                                    case "EXTRA_VALUE_DATA_THIEVES":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "DateThieves"});
                                        break;
                                    case "EXTRA_VALUE_DUPLICATE_PHOTOS":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "PhotoManager"});
                                        break;
                                    case "EXTRA_VALUE_FILE_SCAN":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Viewed", new String[]{"whichfunc", "FileScan"});
                                        break;
                                    default:
                                        break;
                                }
                                if (TextUtils.equals(english, "extra_from_name_toggle")) {
                                    TopicEvents.logEvent("topic-1535956951018-641", "interstitial_viewed");
                                } else {
                                    TopicEvents.logEvent("topic-1539424884581-749", "interstitial_viewed");
                                }
                            }

                            @Override
                            public void onClosed() {
                                interstitialAd.dismiss();
                                FunctionJumpActivity.this.handleFunctionJump(function);
                            }

                            @Override
                            public void onClicked() {
                                switch (function) {
                                    case "EXTRA_VALUE_MEMORY":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Boost"});
                                        break;
                                    case "EXTRA_VALUE_CPU":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Cpu"});
                                        break;
                                    case "EXTRA_VALUE_BATTERY_SAVE":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Battery"});
                                        break;
                                    case "EXTRA_VALUE_SECURITY":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "Security"});
                                        break;
                                    case "EXTRA_VALUE_CLEAN_WHATS_APP":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "whatsapp"});
                                        break;
                                    case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "noticenter"});
                                        break;
                                    case "EXTRA_VALUE_CLIPBOARD_MANAGER":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "clipboard"});
                                        break;
                                    case "EXTRA_VALUE_BIG_FILES":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "BigFile"});
                                        break;
                                    case "EXTRA_VALUE_APP_MANAGER":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "AppManager"});
                                        break;
                                    case "EXTRA_VALUE_DATA_THIEVES":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "DateThieves"});
                                        break;
                                    case "EXTRA_VALUE_DUPLICATE_PHOTOS":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "PhotoManager"});
                                        break;
                                    case "EXTRA_VALUE_FILE_SCAN":
                                        Analytics.logEvent("ExternalPush_InterstitialAd_Clicked", new String[]{"whichfunc", "FileScan"});
                                        break;
                                    default:
                                        break;
                                }
                                if (TextUtils.equals(english, "extra_from_name_toggle")) {
                                    TopicEvents.logEvent("topic-1535956951018-641", "interstitial_clicked");
                                } else {
                                    TopicEvents.logEvent("topic-1539424884581-749", "interstitial_clicked");
                                }
                            }
                        });
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        this.handleFunctionJump(function);
                        intent.removeExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
                        return;
                    }
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                interstitialAd.showIfReady();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                handleFunctionJump(function);
                            }
                        }
                    }, 500);
                } else {
                    this.handleFunctionJump(function);
                }
            }
            intent.removeExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
        }
    }

    protected boolean handleFunctionJump(String function) {
        boolean handled = true;
        switch (function) {
            case "EXTRA_VALUE_MEMORY":
                CpuPromoteManager.openMemory(this);
                break;
            case "EXTRA_VALUE_JUNK":
                CpuPromoteManager.openJunk(this);
                break;
            case "EXTRA_VALUE_CPU":
                CpuPromoteManager.openCpu(this);
                break;
            case "EXTRA_VALUE_BATTERY_SAVE":
                CpuPromoteManager.openBatterySave(this);
                break;
            case "EXTRA_VALUE_SECURITY":
                CpuPromoteManager.openSecurity(this);
                break;
            case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                Intent intent = new Intent(this, NotificationOrganizerActivity.class);
                intent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", true);
                intent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", getIntent().getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
                startActivity(intent);
                break;
            default:
                handled = false;
                break;
        }
        if (handled) {
            finish();
            overridePendingTransition(0, 0);
        }
        return handled;
    }

    @Override
    public final int getThemeResId() {
        return R.style.gl;
    }
}
