/*
 * Builds the tools tab of the main screen: fixed tool cards, a native ad slot, and up to six
 * feature cards that may carry a red-dot tip. onCreateView wires the cards, and the visibility
 * callbacks (onStart, onResume, setUserVisibleHint) load the ad and call either refreshCards or
 * tryShowTip. tryShowTip runs queryTip on a worker thread, then on the main thread stores
 * redDotType and tipText and redraws the cards, or hands the result to the TipListener when the
 * tab is hidden. Card click handlers and the public onFeatureClicked write into featureClicked,
 * which queryTip reads so it does not suggest a feature again and reportFeatureClicks counts.
 */
package com.bridazo.test.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.SessionCounter;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.MobileUsageMonitor;
import com.solvivan.rocketclean.pro.ThreadPoolManager;
import com.solvivan.rocketclean.pro.AdError;
import com.solvivan.rocketclean.pro.NativeAdLoader;
import com.solvivan.rocketclean.pro.AdLoaderFactory;
import com.solvivan.rocketclean.pro.NativeAd;
import com.solvivan.rocketclean.pro.AdManager;
import com.solvivan.rocketclean.pro.FeatureLauncher;
import com.solvivan.rocketclean.pro.CallAssistantConfig;
import com.solvivan.rocketclean.pro.NotificationHelper;
import com.solvivan.rocketclean.pro.OrganizerState;
import com.solvivan.rocketclean.pro.VirusScanManager;
import com.solvivan.rocketclean.pro.FileSizeCalculator;
import com.solvivan.rocketclean.pro.BackgroundUsageFilter;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NativeAdBinder;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.FileSizeFormatter;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.RemoteConfig;
import com.solvivan.rocketclean.pro.CompactMap;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.module.appmanagement.AppManagerActivity;
import com.bridazo.test.module.appprotect.AppLockHomeActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.guide.GuideAppProtectedActivity;
import com.bridazo.test.module.bigfiles.BigFilesHomeActivity;
import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;
import com.bridazo.test.module.callassistant.CallAssistantActivity;
import com.bridazo.test.module.callassistant.CallAssistantPromoteActivity;
import com.bridazo.test.module.callassistant.CallAssistantPromoteDialogActivity;
import com.bridazo.test.module.clipboardmanager.ClipboardManagerActivity;
import com.bridazo.test.module.clipboardmanager.data.ClipboardManagerProvider;
import com.bridazo.test.module.filescan.FileScanActivity;
import com.bridazo.test.module.gameboost.GameBoostActivity;
import com.bridazo.test.module.gameboost.PromoteGameBoostActivity;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerGuideActivity;
import com.bridazo.test.module.security.SecurityProvider;
import com.bridazo.test.module.security.scanresult.ScanResultActivity;
import com.bridazo.test.module.setting.SettingProvider;
import com.bridazo.test.module.whatsappclean.scan.WhatsAppsScanAndDetailActivity;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.bridazo.test.module.whostealdata.WhoStealDataActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragment extends Fragment {
    /**
     * Set in onAttach; onCreateView and every click handler use it as the Context, so it must be
     * set before the view is created.
     */
    private MainActivity activity;
    private ViewGroup containerView;
    private NativeAdLoader adLoader;
    private NativeAd nativeAdItem;
    private ContentObserver contentObserver;
    private View toolsView;
    /**
     * Module of the tip being shown: -1 for none, else 0 notifications, 1 WhatsApp cache, 2 data
     * usage, 3 clipboard, matching the module values queryTip reports.
     */
    private int redDotType = -1;
    /**
     * Feature reported through onFeatureClicked; resetFeatureClicks keeps that key's flag and then
     * sets this back to -1.
     */
    private int clickedType = -1;
    /**
     * True from the start of queryTip until the main-thread result runnable in tryShowTip
     * finishes, so only one tip query runs at a time.
     */
    private boolean tipLoading;
    /**
     * Text of the current tip; refreshCards copies it into the red title of the card whose module
     * equals redDotType.
     */
    private String tipText = "";
    /**
     * Receives the tip result only when tryShowTip finishes while the tab is not the visible page.
     */
    private ToolsFragment.TipListener tipListener;
    /**
     * When true, onPause and a hide through setUserVisibleHint call resetTipState to restore the
     * cards.
     */
    private boolean tipPending;
    /**
     * Card slots in display order, each a map from the KEY_* names to that card's views;
     * refreshCards fills them by position.
     */
    private final ArrayList<CompactMap<String, View>> cardViews = new ArrayList<>(6);
    /**
     * Passed to NativeAdBinder.bind; view and click callbacks log events, and a click also asks
     * for a new ad.
     */
    private final NativeAdBinder.AdViewListener adListener = new NativeAdBinder.AdViewListener() {
        @Override
        public void onAdViewed() {
            EventTracker.logEvent("ToolsTab_Ad_Viewed", new String[]{"AdType", "Native"});
        }

        @Override
        public void onAdClicked() {
            // Starts a new load at once, since the clicked ad has been used; loadNativeAd does
            // nothing while another load is in flight.
            loadNativeAd();
            EventTracker.logEvent("ToolsTab_Ad_Clicked", new String[]{"AdType", "Native"});
        }
    };
    /**
     * Anonymous subclass whose instance initializer seeds keys 0 to 10 with false, so size() is 11
     * and reportFeatureClicks and resetFeatureClicks walk every feature. Keys 0 to 3 match the tip
     * modules; 4 game boost, 5 app manager, 6 big files, 7 file scan, 8 call assistant, 9 app
     * lock, 10 duplicate photos.
     */
    private final SparseBooleanArray featureClicked = new SparseBooleanArray(11) {
        {
            put(0, false);
            put(1, false);
            put(2, false);
            put(3, false);
            put(4, false);
            put(5, false);
            put(6, false);
            put(7, false);
            put(8, false);
            put(9, false);
            put(10, false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is not attached to viewGroup here; the fragment manager attaches the returned
        // view.
        final View view = layoutInflater.inflate(R.layout.pn, viewGroup, false);

        // Header view
        final View toolbar = view.findViewById(com.facebook.ads.R.id.toolbar);
        // The toolbar grows by the status bar height and pads its top by the same amount, so its
        // own content keeps its height and sits below the status bar.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height += StatusBarHelper.getStatusBarHeight((Context) activity);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) activity), 0, 0);

        LinearLayout scrollLayout = view.findViewById(R.id.bi2);
        // Pads the scrolling column by the status bar height as well.
        scrollLayout.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) activity), 0, 0);

        containerView = view.findViewById(R.id.bi0);
        // The ad slot gets 8 dp margins left, right and bottom and stays GONE until an ad is bound
        // in loadNativeAd.
        LinearLayout.LayoutParams nativeAdParams = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        nativeAdParams.setMargins(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), DensityUtils.dpToPx(8));
        containerView.setLayoutParams(nativeAdParams);
        containerView.setVisibility(View.GONE);

        // Must be set before initCardViews, because initCardViews calls refreshCards, which may
        // hide rows through toolsView.
        toolsView = view.findViewById(R.id.bf3);

        initCardViews(toolsView);

        // The extra cards and the tool cards reuse the same child ids inside different containers,
        // so each setup method looks them up only under its own parent.
        setupExtraToolCards(view.findViewById(R.id.b2x));

        final View categoriesContainer = view.findViewById(R.id.ba_);
        setupToolCards(categoriesContainer);

        // Runs on the main looper, so it may touch containerView directly; it only acts when
        // AdManager reports ads as removed.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (AdManager.getInstance().isAdRemoved()) {
                    containerView.setVisibility(View.GONE);
                    if (adLoader != null) {
                        // The loader is destroyed so a load in progress stops, and the slot stays
                        // hidden.
                        adLoader.destroy();
                    }
                }
            }
        };

        // Unregistered in onDestroyView; each onCreateView registers a new observer.
        AdManager.getInstance().registerObserver(contentObserver);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host activity; the fragment is meant to be attached to MainActivity only, or
        // this throws ClassCastException.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the loader and the bound ad with the view, and clears both fields so the next view
        // starts a fresh load.
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        if (nativeAdItem != null) {
            nativeAdItem.release();
            nativeAdItem = null;
        }

        // Undoes the registration from onCreateView so AdManager stops calling into a destroyed
        // view.
        if (contentObserver != null) {
            AdManager.getInstance().unregisterObserver(contentObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the cards when a tip state is pending and the fragment leaves the foreground.
        if (tipPending) {
            resetTipState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only refreshes when this tab is the visible page; a tip already chosen is
        // redrawn, otherwise a new query starts.
        if (getUserVisibleHint()) {
            if (redDotType != -1) {
                refreshCards();
            } else {
                tryShowTip();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view event and the ad load happen only while this tab is the visible page.
        if (getUserVisibleHint()) {
            EventTracker.logEvent("ToolsTab_Viewed");
            loadNativeAd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppDebug.log("ToolsFragment", "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        // isVisible() is false before the view exists, so a hint set early is ignored here;
        // onStart and onResume then handle it.
        if (isVisible()) {
            if (getUserVisibleHint()) {
                loadNativeAd();
                EventTracker.logEvent("ToolsTab_Viewed");
                AppDebug.log("ToolsFragment", "setUserVisibleHint tipModule = " + redDotType);
                if (redDotType != -1) {
                    refreshCards();
                } else {
                    tryShowTip();
                }
            } else {
                // When the tab is hidden with a tip pending, the cards are restored to their plain
                // state.
                if (tipPending) {
                    resetTipState();
                }
            }
        }
    }

    private void loadNativeAd() {
        // The placement is reported on every call, even when no new load starts below.
        AdLoaderFactory.notifyPlacement("ToolsFragment");
        // A new load starts only when none is in flight and ads are not removed; both callbacks
        // set adLoader to null so a later call can load again.
        if (adLoader == null && !AdManager.getInstance().isAdRemoved()) {
            AdLoaderFactory.preparePlacement("ToolsFragment");
            adLoader = AdLoaderFactory.createLoader("ToolsFragment");
            // The callbacks write adLoader, containerView and nativeAdItem directly, so they are
            // expected to run on the main thread.
            adLoader.load(new NativeAdLoader.AdLoadListener() {
                @Override
                public void onAdFailed(AdError adError) {
                    // Failure only clears the loader; the ad already shown, if any, stays.
                    adLoader = null;
                }

                @Override
                public void onAdLoaded(List<NativeAd> nativeAdList) {
                    // Cleared first so any later loadNativeAd call may start a new load, whether
                    // or not this list is used.
                    adLoader = null;
                    if (nativeAdList != null && !nativeAdList.isEmpty()) {
                        // Only a non-empty result replaces the ad. The
                        // previous ad is released before the first entry of the new list takes its
                        // place.
                        containerView.setVisibility(View.VISIBLE);
                        if (nativeAdItem != null) {
                            nativeAdItem.release();
                            nativeAdItem = null;
                        }
                        nativeAdItem = nativeAdList.get(0);
                        // If binding throws, the slot is hidden, but nativeAdItem keeps the new ad
                        // so onDestroyView or the next load releases it.
                        try {
                            NativeAdBinder.bind(nativeAdItem, containerView, adListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            containerView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void resetTipState() {
        tipPending = false;
        // Clears the pending flag before restoring every card.
        resetCards();
    }

    private void resetCards() {
        // Returns each card to its plain look: title fully opaque and unmoved, red title and
        // foreground icon hidden with alpha 0.
        for (CompactMap<String, View> cardView : cardViews) {
            cardView.get("KEY_TITLE").setAlpha(1f);
            cardView.get("KEY_TITLE").setTranslationX(0);
            cardView.get("KEY_TITLE_RED_TEXT").setVisibility(View.GONE);
            cardView.get("KEY_TITLE_RED_TEXT").setAlpha(0);
            cardView.get("KEY_ICON_FOREGROUND").setVisibility(View.GONE);
            cardView.get("KEY_ICON_FOREGROUND").setAlpha(0);
        }
    }

    // Collects the six card slots; refreshCards() fills them in order
    private void initCardViews(View parent) {
        // Each card map holds five views: the clickable layout, icon, title, red tip title and a
        // foreground icon for the red-dot art.
        final CompactMap<String, View> notificationsCard = new CompactMap<>(5);
        notificationsCard.put("KEY_LAYOUT", parent.findViewById(R.id.b27));
        notificationsCard.put("KEY_ICON", parent.findViewById(R.id.b25));
        notificationsCard.put("KEY_TITLE", parent.findViewById(R.id.b23));
        notificationsCard.put("KEY_TITLE_RED_TEXT", parent.findViewById(R.id.b24));
        notificationsCard.put("KEY_ICON_FOREGROUND", parent.findViewById(R.id.b26));

        final CompactMap<String, View> whatsappCleanerCard = new CompactMap<>(5);
        whatsappCleanerCard.put("KEY_LAYOUT", parent.findViewById(R.id.bdw));
        whatsappCleanerCard.put("KEY_ICON", parent.findViewById(R.id.bdu));
        whatsappCleanerCard.put("KEY_TITLE", parent.findViewById(R.id.bds));
        whatsappCleanerCard.put("KEY_TITLE_RED_TEXT", parent.findViewById(R.id.bdt));
        whatsappCleanerCard.put("KEY_ICON_FOREGROUND", parent.findViewById(R.id.bdv));

        final CompactMap<String, View> boostCard = new CompactMap<>(5);
        boostCard.put("KEY_LAYOUT", parent.findViewById(R.id.bhc));
        boostCard.put("KEY_ICON", parent.findViewById(R.id.bha));
        boostCard.put("KEY_TITLE", parent.findViewById(R.id.bh9));
        boostCard.put("KEY_TITLE_RED_TEXT", parent.findViewById(R.id.bh_));
        boostCard.put("KEY_ICON_FOREGROUND", parent.findViewById(R.id.bhb));

        final CompactMap<String, View> dataGuardCard = new CompactMap<>(5);
        dataGuardCard.put("KEY_LAYOUT", parent.findViewById(R.id.b2r));
        dataGuardCard.put("KEY_ICON", parent.findViewById(R.id.b2p));
        dataGuardCard.put("KEY_TITLE", parent.findViewById(R.id.b2n));
        dataGuardCard.put("KEY_TITLE_RED_TEXT", parent.findViewById(R.id.b2o));
        dataGuardCard.put("KEY_ICON_FOREGROUND", parent.findViewById(R.id.b2q));

        final CompactMap<String, View> batterySaverCard = new CompactMap<>(5);
        batterySaverCard.put("KEY_LAYOUT", parent.findViewById(R.id.b1g));
        batterySaverCard.put("KEY_ICON", parent.findViewById(R.id.b1e));
        batterySaverCard.put("KEY_TITLE", parent.findViewById(R.id.b1c));
        batterySaverCard.put("KEY_TITLE_RED_TEXT", parent.findViewById(R.id.b1d));
        batterySaverCard.put("KEY_ICON_FOREGROUND", parent.findViewById(R.id.b1f));

        final CompactMap<String, View> clipboardCard = new CompactMap<>(5);
        clipboardCard.put("KEY_LAYOUT", parent.findViewById(R.id.bfr));
        clipboardCard.put("KEY_ICON", parent.findViewById(R.id.bfp));
        clipboardCard.put("KEY_TITLE", parent.findViewById(R.id.bfn));
        clipboardCard.put("KEY_TITLE_RED_TEXT", parent.findViewById(R.id.bfo));
        clipboardCard.put("KEY_ICON_FOREGROUND", parent.findViewById(R.id.bfq));

        // Cleared first so a second onCreateView does not append a second set of slots; the list
        // then holds exactly six maps.
        cardViews.clear();
        cardViews.add(notificationsCard);
        cardViews.add(whatsappCleanerCard);
        cardViews.add(boostCard);
        cardViews.add(dataGuardCard);
        cardViews.add(batterySaverCard);
        cardViews.add(clipboardCard);

        // Fills the slots right away, so it depends on activity, toolsView and redDotType being
        // ready.
        refreshCards();
    }

    /**
     * Sets up the fixed row of three cards: duplicate photos (flag 10), app manager (flag 5) and
     * big files (flag 6).
     */
    private void setupExtraToolCards(View parent) {
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        // WRAP_CONTENT lets this container grow to fit its cards instead of keeping the layout
        // height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.setLayoutParams(layoutParams);

        ImageView duplicatePhotosIcon = parent.findViewById(R.id.bha);
        duplicatePhotosIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agd));
        final TextView duplicatePhotos = parent.findViewById(R.id.bhd);
        duplicatePhotos.setText(activity.getText(R.string.ag6));
        final ViewGroup duplicatePhotosCard = parent.findViewById(R.id.bhc);
        duplicatePhotosCard.setVisibility(View.VISIBLE);
        duplicatePhotosCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click marks its feature in featureClicked before launching it, so
                // reportFeatureClicks counts it.
                featureClicked.put(10, true);
                FeatureLauncher.startDuplicatePhotos(activity);
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "DuplicatePhotos"});
            }
        });

        // Same ids as the first card row, resolved here only inside this parent, so they refer to
        // this container's own views.
        ImageView appManagerIcon = parent.findViewById(R.id.b25);
        appManagerIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.aga));
        ImageView bigFilesIcon = parent.findViewById(R.id.bdu);
        bigFilesIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agb));

        TextView appManagerTitle = parent.findViewById(R.id.b28);
        appManagerTitle.setText(activity.getText(R.string.a1m));
        TextView bigFilesTitle = parent.findViewById(R.id.bdx);
        bigFilesTitle.setText(activity.getText(R.string.a9w));

        parent.findViewById(R.id.b27).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featureClicked.put(5, true);
                activity.startActivity(new Intent(activity, AppManagerActivity.class));
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "AppManager"});
            }
        });
        parent.findViewById(R.id.bdw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "BigFiles"});
                featureClicked.put(6, true);
                activity.startActivity(new Intent(activity, BigFilesHomeActivity.class));
            }
        });
    }

    /**
     * Sets up the second fixed row: file scan, the optional call assistant card and app lock.
     */
    private void setupToolCards(View parent) {
        TextView title = parent.findViewById(com.facebook.ads.R.id.title_view);
        title.setText(activity.getText(R.string.agi));

        ImageView scanIcon = parent.findViewById(R.id.b25);
        scanIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.age));
        TextView scanTitle = parent.findViewById(R.id.b28);
        scanTitle.setText(activity.getText(R.string.q5));

        final View virusGuard = parent.findViewById(R.id.b27);
        virusGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "FileScan"});
                featureClicked.put(7, true);
                // Routing for the scan card: no scan yet opens FileScanActivity; a scan with
                // threats or a virus or risk count above zero opens ScanResultActivity; a scan
                // with nothing found only shows a notification.
                if (SecurityProvider.hasScanned(activity)) {
                    if (!VirusScanManager.getInstance().getThreats().isEmpty()
                            || SecurityProvider.getVirusCount(activity) > 0
                            || SecurityProvider.getRiskCount(activity) > 0) {
                        Intent intent = new Intent(activity, ScanResultActivity.class);
                        intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                        // The first-scan flag is true while the result screen has not been marked
                        // as viewed.
                        intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !SecurityProvider.isScanResultViewed(activity));
                        activity.startActivity(intent);
                    } else {
                        // Uses the same title string as the scan card, with two more strings for
                        // the body.
                        NotificationHelper.show(activity, "ScanFile",
                                activity.getString(R.string.q5),
                                activity.getString(R.string.xh),
                                activity.getString(R.string.xe));
                    }
                } else {
                    Intent intent = new Intent(activity, FileScanActivity.class);
                    activity.startActivity(intent);
                }

            }
        });
        // When the config flag is off, the call assistant card is hidden and gets no click
        // handler.
        if (CallAssistantConfig.isEnabled()) {
            final String callAssistantTitleText = activity.getString(R.string.q3);
            final View callAssistantNewMark = parent.findViewById(R.id.bdz);
            // The new mark is shown only while the feature is off and the card has never been
            // clicked; if the feature is on, the mark keeps its layout visibility.
            if (!SettingProvider.isCallAssistantEnabled(activity)) {
                if (PreferenceHelper.getInstance(activity, "optimizer_tools_fragment")
                        .getBoolean("PREF_KEY_CALL_ASSISTANT_CLICKED", false)) {
                    callAssistantNewMark.setVisibility(View.INVISIBLE);
                } else {
                    callAssistantNewMark.setVisibility(View.VISIBLE);
                }
            }
            ImageView callAssistantIcon = parent.findViewById(R.id.bdu);
            callAssistantIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agc));
            TextView callAssisatntTitle = parent.findViewById(R.id.bdx);
            callAssisatntTitle.setText(callAssistantTitleText);
            View callAssistantCard = parent.findViewById(R.id.bdw);
            callAssistantCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    featureClicked.put(8, true);
                    // The click is saved in preferences and the mark is hidden at once, so the
                    // mark does not come back on the next view.
                    PreferenceHelper.getInstance(activity, "optimizer_tools_fragment")
                            .putBoolean("PREF_KEY_CALL_ASSISTANT_CLICKED", true);
                    callAssistantNewMark.setVisibility(View.INVISIBLE);
                    // Three routes: ready and enabled opens the main screen, enabled but not ready
                    // opens the promote dialog, and disabled opens the full promote screen.
                    if (CallAssistantConfig.isReady() && SettingProvider.isCallAssistantEnabled(activity)) {
                        Intent intent = new Intent(activity, CallAssistantActivity.class);
                        activity.startActivity(intent);
                    } else if (SettingProvider.isCallAssistantEnabled(activity)) {
                        Intent intent = new Intent(activity, CallAssistantPromoteDialogActivity.class);
                        intent.putExtra("INTENT_EXTRA_ENTRANCE", "entrance");
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, CallAssistantPromoteActivity.class);
                        intent.putExtra("INTENT_EXTRA_ENTRANCE", "entrance");
                        activity.startActivity(intent);
                    }
                    EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "CallAssis"});
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the slot takes no space in the row.
            parent.findViewById(R.id.bdw).setVisibility(View.GONE);
        }

        final String appLockTitleText = activity.getString(R.string.a1l);
        final View appLockNewMark = parent.findViewById(R.id.bhe);
        // Same new-mark rule as the call assistant: shown only while app lock is off and its card
        // has never been clicked.
        if (!AppLockProvider.isAppLockEnabled()) {
            if (PreferenceHelper.getInstance(activity, "optimizer_tools_fragment")
                    .getBoolean("PREF_KEY_APP_LOCKER_CLICKED", false)) {
                appLockNewMark.setVisibility(View.INVISIBLE);
            } else {
                appLockNewMark.setVisibility(View.VISIBLE);
            }
        }
        ImageView applockIcon = parent.findViewById(R.id.bha);
        applockIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ag_));
        TextView applockTitle = parent.findViewById(R.id.bhd);
        applockTitle.setText(appLockTitleText);
        View appLockCard = parent.findViewById(R.id.bhc);
        // Records flag 9, saves the click in preferences, then opens the lock home screen if app
        // lock is on or the setup guide if it is off.
        appLockCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                featureClicked.put(9, true);
                PreferenceHelper.getInstance(activity, "optimizer_tools_fragment")
                        .putBoolean("PREF_KEY_APP_LOCKER_CLICKED", true);
                appLockNewMark.setVisibility(View.INVISIBLE);
                if (AppLockProvider.isAppLockEnabled()) {
                    Intent intent = new Intent(activity, AppLockHomeActivity.class)
                            .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SIDE_BAR");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, GuideAppProtectedActivity.class)
                            .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SIDE_BAR");
                    activity.startActivity(intent);
                }
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "AppLock"});
            }
        });
    }

    /**
     * Picks at most one tip in fixed priority order: blocked notifications, WhatsApp cache,
     * background data use, then clipboard. Each is skipped once its featureClicked flag is set,
     * and each branch shown leads to one listener call.
     */
    private void queryTip(final ToolsFragment.TipListener listener) {
        // Set on the calling thread before the work is queued, so a second tryShowTip returns
        // early at once.
        tipLoading = true;
        // Runs on a pool thread, so the listener is called off the main thread; tryShowTip posts
        // the result back to the main looper.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Find notifications
                int notificationCount = BlockedNotificationProvider.getBlockedNotifications(true).size();
                // Needs more than three, so 3 blocked notifications give no tip and 4 do; the
                // count goes into the string.
                if (!featureClicked.get(0) && notificationCount > 3) {
                    listener.onTipResult(true, 0, activity.getString(R.string.adg, notificationCount));
                    return;
                }

                // Find WhatsApp Cache
                long whatsappCacheSize = FileSizeCalculator.getCacheSize();
                // 52428800 bytes is 50 × 1024 × 1024, so a cache of exactly 50 MiB already
                // triggers the tip, shown in the format given by FileSizeFormatter.
                if (!featureClicked.get(1) && whatsappCacheSize >= 52428800L) {
                    listener.onTipResult(true, 1, activity.getString(R.string.al5,
                            new FileSizeFormatter(whatsappCacheSize)));
                    return;
                }

                // Find Data Thieves
                if (!featureClicked.get(2) && Build.VERSION.SDK_INT < 26) {
                    // Asks for usage over the full time range, from 0 to Long.MAX_VALUE; this
                    // branch exists only below API 26, matching the data card in refreshCards.
                    MobileUsageMonitor.getInstance().queryMobileUsage(0, Long.MAX_VALUE,
                            new MobileUsageMonitor.UsageCallback() {
                        @Override
                        public void onFailed(int error, String errorMsg) {
                            checkClipboardTip(listener);
                        }

                        @Override
                        public void onSucceeded(List<HSAppMobileUsageInfo> list, long totalMobileRxByte) {
                            boolean foundStealData = false;
                            // Only the background entries kept by the filter are summed; if either
                            // check below fails, the clipboard check runs instead.
                            List<AppBackgroundUsageInfo> backgroundInfo = BackgroundUsageFilter.filter(list);
                            long mobileUsageByte = 0;
                            for (AppBackgroundUsageInfo bi : backgroundInfo) {
                                mobileUsageByte += bi.mobileBytes;
                            }
                            // Integer division needs at least 101 × 1024 = 103424 background
                            // bytes. At least two entries must also be in the unfiltered list. The
                            // count shown in the tip is the filtered list's size.
                            if (mobileUsageByte / 1024 > 100 && list.size() >= 2) {
                                foundStealData = true;
                            }
                            if (foundStealData) {
                                listener.onTipResult(true, 2, activity.getString(R.string.ak_, backgroundInfo.size()));
                            } else {
                                checkClipboardTip(listener);
                            }
                        }
                    });
                } else {
                    checkClipboardTip(listener);
                }
            }
        });
    }

    /**
     * Last tip in the order; when it does not apply, the listener gets exist false, module -1 and
     * empty text, which ends the query with no tip.
     */
    private void checkClipboardTip(ToolsFragment.TipListener listener) {
        int clipboardCount = ClipboardManagerProvider.getClipboardItems().size();
        // Any saved clipboard item is enough, unless the clipboard feature was already opened.
        if (!featureClicked.get(3) && clipboardCount > 0) {
            listener.onTipResult(true, 3, activity.getString(R.string.aa9));
        } else {
            listener.onTipResult(false, -1, "");
        }
    }

    /**
     * Fills the card slots in order and uses index as the next free slot. Notifications need API
     * 18 or higher, game boost and clipboard always show, WhatsApp needs the app installed and
     * data usage needs an API below 26, so at most five of the six slots fill.
     */
    private void refreshCards() {
        for (CompactMap<String, View> card : cardViews) {
            // All slots start hidden, so a slot not filled on this pass shows nothing from an
            // earlier pass.
            card.get("KEY_LAYOUT").setVisibility(View.INVISIBLE);
        }

        int index = 0;
        // The notification card takes slot 0 only on API 18 and up; below that, game boost moves
        // to slot 0.
        if (Build.VERSION.SDK_INT >= 18) {
            cardViews.get(index).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
            cardViews.get(index).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the card that holds the tip logs the red-dot click and clears
                    // redDotType, so the next visible pass may query a new tip.
                    if (redDotType == 0) {
                        EventTracker.logEvent("TabBoost_Notification_Organizer_RedDot_Clicked");
                        redDotType = -1;
                    }
                    EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "Noti"});
                    featureClicked.put(0, true);

                    Intent intent;
                    // Goes to the blocked-notifications screen when the organizer is on, otherwise
                    // to its guide.
                    if (OrganizerState.isOrganizerEnabled()) {
                        intent = new Intent(activity, OrganizerBlockedActivity.class);
                        intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "SideBar");
                    } else {
                        intent = new Intent(activity, OrganizerGuideActivity.class);
                    }
                    activity.startActivity(intent);
                }
            });
            final ImageView notificationIcon = (ImageView) cardViews.get(index).get("KEY_ICON");
            notificationIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.ags, null));
            final ImageView foregroundIcon = (ImageView) cardViews.get(index).get("KEY_ICON_FOREGROUND");
            final TextView title = (TextView) cardViews.get(index).get("KEY_TITLE");
            final TextView redTitle = (TextView) cardViews.get(index).get("KEY_TITLE_RED_TEXT");
            title.setText(R.string.a1s);
            // The red-dot art and tip text are set only when this card's module holds the tip;
            // refreshCards leaves their visibility as it is.
            if (redDotType == 0) {
                foregroundIcon.setBackground(VectorDrawableCompat.create(activity.getResources(), R.drawable.agt, null));
                redTitle.setText(tipText);
                EventTracker.logEvent("TabBoost_Notification_Organizer_RedDot_Viewed");
            }
            index++;
        }

        // Game boost always takes the next slot: slot 1, or slot 0 below API 18; its click records
        // flag 4.
        cardViews.get(index).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
        final ImageView boostIcon = (ImageView) cardViews.get(index).get("KEY_ICON");
        boostIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agr));
        final TextView boostTitle = (TextView) cardViews.get(index).get("KEY_TITLE");
        boostTitle.setText(R.string.mg);
        cardViews.get(index).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featureClicked.put(4, true);
                Intent intent;
                // A remote config flag that defaults to false chooses the promote screen over the
                // regular game boost screen.
                if (RemoteConfig.getBoolean("topic-76ubq1jtx", "enable_new_gamebooster", false)) {
                    intent = new Intent(activity, PromoteGameBoostActivity.class);
                } else {
                    intent = new Intent(activity, GameBoostActivity.class);
                }
                activity.startActivity(intent);
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "GameBooster"});
            }
        });
        index++;

        cardViews.get(index).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
        final ImageView batteryIcon = (ImageView) cardViews.get(index).get("KEY_ICON");
        batteryIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agl));
        final TextView batteryTitle = (TextView) cardViews.get(index).get("KEY_TITLE");
        batteryTitle.setText(R.string.ak1);
        cardViews.get(index).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This slot opens the clipboard manager and carries tip module 3.
                if (redDotType == 3) {
                    EventTracker.logEvent("TabBoost_Clipboard_Manager_RedDot_Clicked");
                    redDotType = -1;
                }
                featureClicked.put(3, true);
                EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "Clipboard"});
                Intent intent = new Intent(activity, ClipboardManagerActivity.class);
                activity.startActivity(intent);
            }
        });
        final ImageView foregroundIcon = (ImageView) cardViews.get(index).get("KEY_ICON_FOREGROUND");
        final TextView redTitle = (TextView) cardViews.get(index).get("KEY_TITLE_RED_TEXT");
        // Red-dot art and text for module 3, set the same way as for the notification card.
        if (redDotType == 3) {
            foregroundIcon.setBackground(VectorDrawableCompat.create(activity.getResources(), R.drawable.agm, null));
            redTitle.setText(tipText);
            EventTracker.logEvent("TabBoost_Clipboard_Manager_RedDot_Viewed");
        }
        index++;

        // getApplicationInfo throws NameNotFoundException when the package is absent, which is how
        // the WhatsApp card is skipped and no slot is used.
        boolean hasWhatsApp = true;
        try {
            activity.getPackageManager().getApplicationInfo("com.whatsapp", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            hasWhatsApp = false;
        }
        if (hasWhatsApp) {
            cardViews.get(index).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
            final ImageView whatsAppIcon = (ImageView) cardViews.get(index).get("KEY_ICON");
            whatsAppIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agv));
            final TextView whatsAppTitle = (TextView) cardViews.get(index).get("KEY_TITLE");
            whatsAppTitle.setText(R.string.ala);
            cardViews.get(index).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (redDotType == 1) {
                        EventTracker.logEvent("TabBoost_Whats_App_Cleaner_RedDot_Clicked");
                        redDotType = -1;
                    }
                    featureClicked.put(1, true);
                    EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "WhatsApp"});
                    Intent intent = new Intent(activity, WhatsAppsScanAndDetailActivity.class);
                    activity.startActivity(intent);
                }
            });
            final ImageView whatsAppRedIcon = (ImageView) cardViews.get(index).get("KEY_ICON_FOREGROUND");
            final TextView whatsAppRedTitle = (TextView) cardViews.get(index).get("KEY_TITLE_RED_TEXT");
            if (redDotType == 1) {
                whatsAppRedIcon.setBackground(VectorDrawableCompat.create(activity.getResources(), R.drawable.agw, null));
                whatsAppRedTitle.setText(tipText);
                EventTracker.logEvent("TabBoost_Whats_App_Cleaner_RedDot_Viewed");
            }
            index++;
        }

        // Same API limit as the data-usage check in queryTip, so a data tip is only found where
        // its card exists.
        if (Build.VERSION.SDK_INT < 26) {
            cardViews.get(index).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
            final ImageView dataGuardIcon = (ImageView) cardViews.get(index).get("KEY_ICON");
            dataGuardIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.agn));
            final TextView dataGuardTitle = (TextView) cardViews.get(index).get("KEY_TITLE");
            dataGuardTitle.setText(R.string.a5c);
            cardViews.get(index).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (redDotType == 2) {
                        EventTracker.logEvent("TabBoost_Data_Thieve_RedDot_Clicked");
                        redDotType = -1;
                    }
                    featureClicked.put(2, true);
                    EventTracker.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "DataThieves"});
                    Intent intent = new Intent(activity, WhoStealDataActivity.class);
                    activity.startActivity(intent);
                }
            });
            final ImageView dataRedIcon = (ImageView) cardViews.get(index).get("KEY_ICON_FOREGROUND");
            final TextView dataRedTitle = (TextView) cardViews.get(index).get("KEY_TITLE_RED_TEXT");
            if (redDotType == 2) {
                dataRedIcon.setBackground(VectorDrawableCompat.create(activity.getResources(), R.drawable.ago, null));
                dataRedTitle.setText(tipText);
                EventTracker.logEvent("TabBoost_Data_Thieve_RedDot_Viewed");
            }
            index++;
        }

        // With three or fewer cards in use, the second row is hidden
        if (index <= 3) {
            // Example: on API 26 or above with no WhatsApp, only notifications, game boost and
            // clipboard fill, index ends at 3, and these three slots are removed from the layout.
            toolsView.findViewById(R.id.b2r).setVisibility(View.GONE);
            toolsView.findViewById(R.id.b1g).setVisibility(View.GONE);
            toolsView.findViewById(R.id.bfr).setVisibility(View.GONE);
        }
    }

    /**
     * Starts a tip query unless one is running or a tip is already chosen; the result is applied
     * on the main thread.
     */
    public void tryShowTip() {
        if (tipLoading || redDotType != -1) {
            return;
        }
        // Cleared before the query so no old text remains while it runs.
        tipText = "";
        queryTip(new ToolsFragment.TipListener() {
            @Override
            public void onTipResult(final boolean exist, final int module, final String text) {
                // queryTip calls back from a pool thread, so the fields and views are updated only
                // inside this main-looper post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        redDotType = module;
                        tipText = text;
                        AppDebug.log("ToolsFragment", "tryToShowToolsModuleTip getUserVisibleHint = " + getUserVisibleHint());
                        // When visible, the cards are redrawn only if a tip was found; when
                        // hidden, every result, including no tip, goes to tipListener.
                        if (getUserVisibleHint()) {
                            if (redDotType != -1) {
                                refreshCards();
                            }
                        } else {
                            tipListener.onTipResult(exist, module, text);
                        }
                        // Cleared last, on the main thread, after the result has been applied.
                        tipLoading = false;
                    }
                });
            }
        });
    }

    /**
     * Called from outside the tab when a feature is opened elsewhere: it drops the current tip,
     * remembers the feature for resetFeatureClicks and, for modules 0 to 3, marks it so queryTip
     * skips it.
     */
    public void onFeatureClicked(int featureType) {
        redDotType = -1;
        clickedType = featureType;
        switch (featureType) {
            case 0:
                featureClicked.put(0, true);
                break;
            case 1:
                featureClicked.put(1, true);
                break;
            case 2:
                featureClicked.put(2, true);
                break;
            case 3:
                featureClicked.put(3, true);
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before tryShowTip can finish while the tab is hidden, since that path calls the
     * listener directly.
     */
    public void setTipListener(ToolsFragment.TipListener listener) {
        this.tipListener = listener;
    }

    /**
     * Reports how many of the 11 feature flags are true, and only when the session count equals 1.
     */
    public void reportFeatureClicks() {
        // Example: in the first session, opening game boost and app lock sets keys 4 and 9, so
        // ClickCount is sent as 2.
        if (SessionCounter.getCount() == 1) {
            int clicked = 0;
            for (int i = 0; i < featureClicked.size(); i++) {
                boolean value = featureClicked.valueAt(i);
                if (value) {
                    clicked++;
                }
            }
            EventTracker.logEvent("Tool_Tab_Features_Attempted_Num", new String[]{"ClickCount", String.valueOf(clicked)});
        }
    }

    /**
     * Sets every feature flag back to false except the one passed to onFeatureClicked, then
     * forgets that feature.
     */
    public void resetFeatureClicks() {
        for (int i = 0; i < featureClicked.size(); i++) {
            int key = featureClicked.keyAt(i);
            // With clickedType at -1, no key matches, so every flag is cleared.
            if (key != clickedType) {
                featureClicked.put(key, false);
            }
        }
        clickedType = -1;
    }

    /**
     * Result of one tip query: exist tells whether a tip was found, module is 0 to 3 or -1, and
     * text is the formatted tip or empty.
     */
    public interface TipListener {
        void onTipResult(boolean exist, int module, String text);
    }
}
