/*
 * Builds and runs the tools tab: six reusable card slots for the main tools, two fixed multi-tool
 * cards, a native ad slot and an animated red-dot tip on one card. onCreateView gathers each
 * slot's views into cardViewMaps, then refreshCards fills the slots in a fixed order, skipping
 * tools that the SDK level, an installed package or remote config leave out. tryShowTip picks a
 * tip module on a worker thread and posts the result to the main thread, which stores it in
 * tipModule and tipText and rebuilds the cards so showRedDot can animate the chosen one.
 * stopAnimations undoes that on pause or when the tab is hidden. cardClicked records which tools
 * were opened, and the tip choice skips those. Ads load when the tab becomes visible, and every
 * delivered ad is released when the view is destroyed.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onAttach must run before any other callback uses mainActivity, because every view, intent and
 * preference lookup here goes through it. Tip state (tipModule, tipText, tipLoading, tipActive)
 * and cardClicked live on the fragment rather than on the view, so they survive onDestroyView and
 * a later onCreateView.
 */
public final class ToolsTabFragment extends Fragment {
    /**
     * Receives the tip result whenever it arrives while the tab is not user-visible, including
     * results with module -1. It is called directly from the posted runnable in tryShowTip, so it
     * has to be assigned before a tip can be computed while the tab is hidden.
     */
    public TipCallback tipCallback;
    /**
     * Holds the inflated ad layout, inserted as child 1 of the tab's linear layout; it stays GONE
     * until loadAds receives at least one ad, and it is hidden again when ads are removed.
     */
    private ViewGroup adContainer;
    /**
     * Parent of all six slot views; refreshCards also looks up the view bg2 inside it and hides it
     * when few slots are in use.
     */
    private View cardsContainer;
    /**
     * Kept so the config broadcast receiver can rebind this card after the view exists; a null
     * value means onCreateView has not run yet.
     */
    private View duplicatePhotosCard;
    private View fileScanCard;
    /**
     * Only created in the end listener of textFadeAnimator, so it stays null until a tip text fade
     * has finished at least once; stopAnimations checks it for null for that reason.
     */
    ValueAnimator redDotFadeAnimator;
    /**
     * True from the moment a tip computation is submitted until its result has been handled on the
     * main thread; tryShowTip refuses to start a second computation while it is set.
     */
    private boolean tipLoading;
    /**
     * Set by showRedDot and cleared first thing in stopAnimations; every chained animator end
     * listener checks it, so clearing it is what stops the pulse loop from restarting itself.
     */
    boolean tipActive;
    private ContentObserver configObserver;
    /**
     * Non-null only while an ad request is pending; loadAds starts a new request only when it is
     * null, and both load callbacks set it back to null.
     */
    private AdLoader2 adLoader;
    /**
     * Last module passed to onTipModuleSelected, or -1 if none has been.
     */
    public int selectedModule = -1;
    /**
     * Message shown in the red text of the tipped card; it is reset to empty at the start of each
     * tip computation and replaced by the result.
     */
    private String tipText = "";
    private ValueAnimator shakeAnimator;
    private BroadcastReceiver configReceiver;
    private ValueAnimator pulseAnimator;
    private ValueAnimator textFadeAnimator;
    /**
     * The host activity cast in onAttach; it supplies resources, the inflater, preferences and
     * startActivity for every card.
     */
    MainActivity mainActivity;
    /**
     * Every ad delivered to the current view, kept so onDestroyView can release each one, not
     * just the one on screen.
     */
    private List<AdItem> adItems = new ArrayList<AdItem>();
    /**
     * One map per slot, in the order the slots are laid out; the list index is a display position,
     * not a tool, because refreshCards assigns tools to slots in order and skips absent ones.
     */
    private List<Map<String, View>> cardViewMaps = new ArrayList<Map<String, View>>();
    /**
     * Shared by every ad shown through AdPresenter2.show; it only logs events and, on click, asks
     * for a replacement ad.
     */
    private AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
        @Override
        public final void onAdViewed() {
            Analytics.logEvent("ToolsTab_Ad_Viewed", new String[]{"AdType", "Native"});
            TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_many_in_one_ads_viewed");
            TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_ads_viewed");
        }

        @Override
        public final void onAdClicked() {
            // Requests another ad after a click; this does nothing if a request is already
            // pending, because loadAds only starts when adLoader is null.
            ToolsTabFragment.this.loadAds();
            Analytics.logEvent("ToolsTab_Ad_Clicked", new String[]{"AdType", "Native"});
            TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_many_in_one_ads_clicked");
            TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_ads_clicked");
        }
    };
    // Whether the tool with the given index has been opened from this tab
    public Map<Integer, Boolean> cardClicked = new HashMap<Integer, Boolean>() {
        {
            // Keys 0–3 are the tip module numbers; 4–10 are the other tools bound below. Every key
            // is seeded with false because callers unbox get() straight to boolean, and a missing
            // key would throw on unboxing.
            this.put(0, (Boolean) false);
            this.put(1, (Boolean) false);
            this.put(2, (Boolean) false);
            this.put(3, (Boolean) false);
            this.put(4, (Boolean) false);
            this.put(5, (Boolean) false);
            this.put(6, (Boolean) false);
            this.put(7, (Boolean) false);
            this.put(8, (Boolean) false);
            this.put(9, (Boolean) false);
            this.put(10, (Boolean) false);
        }
    };
    /**
     * Module index of the pending tip: 0 organizer, 1 the package-dependent cleaner card, 2 the
     * data card, 3 clipboard, or -1 for none. It is set by the tip result and cleared when the
     * tipped card is clicked or when onTipModuleSelected runs.
     */
    private int tipModule = -1;

    /**
     * Fragments are recreated by the framework through their public no-argument constructor, so
     * this must stay and take no arguments.
     */
    public ToolsTabFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // can only be attached to MainActivity.
        this.mainActivity = (MainActivity) this.getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The broadcast receiver is only registered while autopilot reports inactive; once the
        // config fetch finishes it rebuilds everything that depends on remote config.
        if (!AutopilotSupport.isActive(RemoteConfig2.config)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
            this.configReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // The broadcast can arrive before onCreateView or after the views are gone;
                    // duplicatePhotosCard stands in for all the views, and refreshCards would fail
                    // on an empty cardViewMaps.
                    if (ToolsTabFragment.this.duplicatePhotosCard != null) {
                        ToolsTabFragment.this.refreshCards();
                        ToolsTabFragment.this.bindDuplicatePhotosCard(ToolsTabFragment.this.duplicatePhotosCard);
                        ToolsTabFragment.this.bindFileScanCard(ToolsTabFragment.this.fileScanCard);
                    }
                }
            };
            // Registered on the activity and removed again in onDestroy, so the receiver's
            // lifetime matches the fragment rather than its view.
            this.mainActivity.registerReceiver(this.configReceiver, intentFilter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate skipped registration; nulling the field
        // afterwards prevents a second unregister, which would throw.
        if (this.configReceiver != null) {
            this.mainActivity.unregisterReceiver(this.configReceiver);
            this.configReceiver = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.q4, container, false);
        View toolbarCard = rootView.findViewById(R.id.eu);
        android.view.ViewGroup.LayoutParams params = toolbarCard.getLayoutParams();
        // Grows the toolbar by the status bar height and pads its top by the same amount, so the
        // toolbar's content stays below the status bar; for example, a 56px toolbar and a 24px
        // status bar give an 80px toolbar with 24px top padding.
        params.height += StatusBarHelper.getStatusBarHeight(this.mainActivity);
        toolbarCard.setLayoutParams(params);
        toolbarCard.setPadding(0, StatusBarHelper.getStatusBarHeight(this.mainActivity), 0, 0);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.bkl);
        // Inflated without a parent, so the layout params come from addView; -1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT, and index 1 places the ad just after the layout's first
        // child.
        this.adContainer = (ViewGroup) this.mainActivity.getLayoutInflater().inflate(R.layout.qr, null);
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        layout.addView(this.adContainer, 1, viewLayoutParams);
        // The params are read back after addView because only then are they attached to the
        // container, so the 8dp bottom margin takes effect.
        viewLayoutParams = (LinearLayout.LayoutParams) this.adContainer.getLayoutParams();
        viewLayoutParams.setMargins(0, 0, 0, DimenUtils.dpToPx(8));
        this.adContainer.setLayoutParams(viewLayoutParams);
        this.adContainer.setVisibility(View.GONE);
        this.cardsContainer = rootView.findViewById(R.id.bhb);
        // onCreateView runs again after onDestroyView, for example when a pager rebuilds the tab;
        // clearing drops maps that point at the old views, because refreshCards assumes exactly
        // six maps for the current layout.
        this.cardViewMaps.clear();

        // A final copy is needed so the anonymous map initializers below can look up views in the
        // container.
        final View container2 = this.cardsContainer;
        // Each map ties five logical keys to one slot's views; refreshCards and stopAnimations
        // only ever go through these keys, so every slot must provide all five.
        this.cardViewMaps.add(new HashMap<String, View>() {{
            this.put("KEY_LAYOUT", container2.findViewById(R.id.b3d));
            this.put("KEY_ICON", container2.findViewById(R.id.b3b));
            this.put("KEY_TITLE", container2.findViewById(R.id.b3_));
            this.put("KEY_TITLE_RED_TEXT", container2.findViewById(R.id.b3a));
            this.put("KEY_ICON_FOREGROUND", container2.findViewById(R.id.b3c));
        }});
        this.cardViewMaps.add(new HashMap<String, View>() {{
            this.put("KEY_LAYOUT", container2.findViewById(R.id.bg0));
            this.put("KEY_ICON", container2.findViewById(R.id.bfy));
            this.put("KEY_TITLE", container2.findViewById(R.id.bfw));
            this.put("KEY_TITLE_RED_TEXT", container2.findViewById(R.id.bfx));
            this.put("KEY_ICON_FOREGROUND", container2.findViewById(R.id.bfz));
        }});
        this.cardViewMaps.add(new HashMap<String, View>() {{
            this.put("KEY_LAYOUT", container2.findViewById(R.id.bjq));
            this.put("KEY_ICON", container2.findViewById(R.id.bjo));
            this.put("KEY_TITLE", container2.findViewById(R.id.bjm));
            this.put("KEY_TITLE_RED_TEXT", container2.findViewById(R.id.bjn));
            this.put("KEY_ICON_FOREGROUND", container2.findViewById(R.id.bjp));
        }});
        this.cardViewMaps.add(new HashMap<String, View>() {{
            this.put("KEY_LAYOUT", container2.findViewById(R.id.b42));
            this.put("KEY_ICON", container2.findViewById(R.id.b40));
            this.put("KEY_TITLE", container2.findViewById(R.id.b3y));
            this.put("KEY_TITLE_RED_TEXT", container2.findViewById(R.id.b3z));
            this.put("KEY_ICON_FOREGROUND", container2.findViewById(R.id.b41));
        }});
        this.cardViewMaps.add(new HashMap<String, View>() {{
            this.put("KEY_LAYOUT", container2.findViewById(R.id.b2o));
            this.put("KEY_ICON", container2.findViewById(R.id.b2m));
            this.put("KEY_TITLE", container2.findViewById(R.id.b2k));
            this.put("KEY_TITLE_RED_TEXT", container2.findViewById(R.id.b2l));
            this.put("KEY_ICON_FOREGROUND", container2.findViewById(R.id.b2n));
        }});
        this.cardViewMaps.add(new HashMap<String, View>() {{
            this.put("KEY_LAYOUT", container2.findViewById(R.id.bi1));
            this.put("KEY_ICON", container2.findViewById(R.id.bhz));
            this.put("KEY_TITLE", container2.findViewById(R.id.bhx));
            this.put("KEY_TITLE_RED_TEXT", container2.findViewById(R.id.bhy));
            this.put("KEY_ICON_FOREGROUND", container2.findViewById(R.id.bi0));
        }});
        // Cards are filled before the two fixed cards are bound; both steps depend on remote
        // config and are repeated by the config broadcast receiver.
        this.refreshCards();
        this.duplicatePhotosCard = rootView.findViewById(R.id.b49);
        // The photos card is forced visible here, whatever its layout default is.
        this.duplicatePhotosCard.setVisibility(View.VISIBLE);
        this.bindDuplicatePhotosCard(this.duplicatePhotosCard);
        this.fileScanCard = rootView.findViewById(R.id.bd0);
        this.bindFileScanCard(this.fileScanCard);
        // Built on the main looper so onChange touches the views on the UI thread, whichever
        // thread the change is reported on.
        this.configObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public final void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // AdConfig.init is called before each use of AdConfig in this class, including
                // registration and unregistration of this observer.
                AdConfig.init();
                // Only the switch to ads removed is handled: the slot is hidden and any pending
                // request is released; switching back does not show ads again until the next
                // loadAds.
                if (AdConfig.isAdRemoved()) {
                    ToolsTabFragment.this.adContainer.setVisibility(View.GONE);
                    if (ToolsTabFragment.this.adLoader != null) {
                        ToolsTabFragment.this.adLoader.release();
                    }

                }
            }
        };
        AdConfig.init();
        AdConfig.registerObserver(this.configObserver);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The pending request is released and cleared so the next view starts a fresh load instead
        // of waiting on one bound to the old container.
        if (this.adLoader != null) {
            this.adLoader.release();
            this.adLoader = null;
        }

        for (final AdItem nativeAdItem : this.adItems) {
            nativeAdItem.ad.release();
        }
        this.adItems.clear();
        // Unregistering here mirrors the registration in onCreateView, so each view registers and
        // unregisters exactly one observer.
        if (this.configObserver != null) {
            AdConfig.init();
            AdConfig.unregisterObserver(this.configObserver);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // In a pager only the selected tab reports a true hint; outside a pager the hint keeps its
        // default of true, so the tab counts as viewed on every start.
        if (this.getUserVisibleHint()) {
            Analytics.logEvent("ToolsTab_Viewed");
            TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_viewed");
            TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_viewed");
            this.loadAds();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            if (this.getUserVisibleHint()) {
                this.loadAds();
                Analytics.logEvent("ToolsTab_Viewed");
                TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_viewed");
                TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_viewed");
                new StringBuilder("setUserVisibleHint tipModule = ").append(this.tipModule);
                // A tip that is already pending is shown again by rebuilding the cards; otherwise
                // a new one is computed, and tryShowTip ignores the call while one is already
                // being computed.
                if (this.tipModule != -1) {
                    this.refreshCards();
                } else {
                    this.tryShowTip();
                }
            } else if (this.tipActive) {
                this.stopAnimations();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            // Same choice as when the tab becomes visible: show the pending tip, or compute a new
            // one.
            if (this.tipModule != -1) {
                this.refreshCards();
            } else {
                this.tryShowTip();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the looping animators while the fragment is paused; resume rebuilds the cards and
        // starts them again if a tip is still pending.
        if (this.tipActive) {
            this.stopAnimations();
        }
    }

    /**
     * Every slot is hidden first; tools are then assigned to consecutive slots, with
     * displayCardIndex as the next free one. The order is: organizer (API 18 and up), game boost,
     * clipboard, the package-dependent cleaner, the data card (below API 26 and only with the
     * extra condition) and power boost (remote flag). The six maps are enough for all of them.
     * Example: on API 30 without the package and with the flag off, the slots are organizer 0,
     * game boost 1 and clipboard 2, leaving the index at 3. Click listeners are set again on every
     * call and replace those of the tool that held the slot before.
     */
    private void refreshCards() {
        for (final Map<String, View> tmpCardViewMap : this.cardViewMaps) {
            tmpCardViewMap.get("KEY_LAYOUT").setVisibility(View.INVISIBLE);
        }

        int displayCardIndex = 0;
        View cardLayout;
        // JELLY_BEAN_MR2 is API 18; on older devices the organizer is left out and game boost
        // moves into slot 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
            this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                    TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                    // Clicking the card that holds the tip clears tipModule, so the next resume
                    // computes a fresh tip; setting cardClicked for key 0 keeps tryShowTip from
                    // choosing this module again while the fragment lives.
                    if (ToolsTabFragment.this.tipModule == 0) {
                        Analytics.logEvent("TabBoost_Notification_Organizer_RedDot_Clicked");
                        ToolsTabFragment.this.tipModule = -1;
                    }
                    Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "Noti"});
                    ToolsTabFragment.this.cardClicked.put(0, true);
                    Intent intent;
                    // Until the guide has been seen, the click leads to the guide activity;
                    // afterwards it opens the organizer directly, tagged with its origin.
                    if (GuideStateManager.hasSeenGuide()) {
                        intent = new Intent(ToolsTabFragment.this.mainActivity, NotificationOrganizerActivity.class);
                        intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "SideBar");
                    } else {
                        intent = new Intent(ToolsTabFragment.this.mainActivity, NotiOrganizerGuideActivity.class);
                    }

                    ToolsTabFragment.this.mainActivity.startActivity(intent);
                }
            });

            final ImageView cardIcon = (ImageView) this.cardViewMaps.get(displayCardIndex).get("KEY_ICON");
            // The alternate icon needs both autopilot active and the remote flag on, which
            // defaults to false; otherwise the vector icon is used.
            if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
                cardIcon.setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.akp));
            } else {
                cardIcon.setImageDrawable(VectorDrawableCompat.create(this.mainActivity.getResources(), R.drawable.agi, null));
            }

            final ImageView cardIconForeground = (ImageView) this.cardViewMaps.get(displayCardIndex).get("KEY_ICON_FOREGROUND");
            final TextView cardTitle = ((TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE"));
            final TextView cardTitleRedText = ((TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE_RED_TEXT"));
            cardTitle.setText(R.string.a1s);

            // Only the slot whose module matches tipModule gets the foreground badge, the red text
            // and the animation; each refresh with a pending tip logs another viewed event.
            if (this.tipModule == 0) {
                cardIconForeground.setBackgroundDrawable(VectorDrawableCompat.create(this.mainActivity.getResources(), R.drawable.agj, null));
                cardTitleRedText.setText(this.tipText);
                this.showRedDot(cardIcon, cardIconForeground, cardTitle, cardTitleRedText);

                Analytics.logEvent("TabBoost_Notification_Organizer_RedDot_Viewed");
            }
            // Incremented inside the version check, so game boost takes slot 1 on API 18 and up
            // and slot 0 below.
            displayCardIndex++;
        }

        this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
        // Both branches show the same card with the same click action; they differ only in that
        // the alternate icon is possible when autopilot is active.
        if (!AutopilotSupport.isActive(RemoteConfig2.config)) {
            cardLayout = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON");
            ((ImageView)cardLayout).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.agh));
            cardLayout =this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE");
            ((TextView)cardLayout).setText(R.string.mg);
            this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                    TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                    ToolsTabFragment.this.cardClicked.put(4, true);
                    CpuPromoteManager.openGameBoost(ToolsTabFragment.this.mainActivity);

                    Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "GameBooster"});
                }
            });
        } else {
            if (RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
                ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ako));
            } else {
                ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.agh));
            }
            ((TextView)this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE")).setText(R.string.mg);
            this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                    TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                    ToolsTabFragment.this.cardClicked.put(4, true);
                    CpuPromoteManager.openGameBoost(ToolsTabFragment.this.mainActivity);

                    Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "GameBooster"});
                }
            });
        }

        ++displayCardIndex;
        // The clipboard card is always shown, directly after game boost; its slot holds the tip
        // when tipModule is 3.
        this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
        if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
            ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.akl));
        } else {
            ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.agb));
        }
        ((TextView)this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE")).setText(R.string.amv);
        this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent clipboardIntent;
                TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                // Clears the pending tip only when it belongs to this card; key 3 in cardClicked
                // is marked on every click.
                if (ToolsTabFragment.this.tipModule == 3) {
                    Analytics.logEvent("TabBoost_Clipboard_Manager_RedDot_Clicked");
                    ToolsTabFragment.this.tipModule = -1;
                }

                ToolsTabFragment.this.cardClicked.put(3, true);
                Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "Clipboard"});
                clipboardIntent = new Intent(ToolsTabFragment.this.mainActivity, ClipboardActivity.class);
                ToolsTabFragment.this.mainActivity.startActivity(clipboardIntent);
            }
        });

        {
            // The slot's views are read again after the index moved, so the badge, title and red
            // text belong to the clipboard slot.
            final View icon = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON");
            final View iconForeground = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON_FOREGROUND");
            final TextView title = (TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE");
            final TextView titleRedText = (TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE_RED_TEXT");

            if (this.tipModule == 3) {
                ((ImageView) iconForeground).setBackgroundDrawable(VectorDrawableCompat.create(this.mainActivity.getResources(), R.drawable.agc, null));
                ((TextView) titleRedText).setText(this.tipText);
                this.showRedDot(((ImageView) icon), ((ImageView) iconForeground), ((TextView) title), ((TextView) titleRedText));
                Analytics.logEvent("TabBoost_Clipboard_Manager_RedDot_Viewed");
            }
        }

        // The next slot goes to the package-dependent card if it is shown; if not, the same index
        // is passed on to the next tool.
        ++displayCardIndex;

        boolean hasWhatsAppInstalled;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // which serves as the installed check; 128 is PackageManager.GET_META_DATA.
            this.mainActivity.getPackageManager().getApplicationInfo("com.whatsapp", 128);
            hasWhatsAppInstalled = true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            hasWhatsAppInstalled = false;
        }

        // Only an installed package shows this card and advances the index; otherwise the later
        // cards each move up one slot.
        if (hasWhatsAppInstalled) {
            this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
            if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
                ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.akq));
            } else {
                ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.agl));
            }
            ((TextView)this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE")).setText(R.string.ao2);

            this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                    TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                    // Module 1's tip belongs to this card; clicking it clears the pending tip and
                    // marks key 1 so the junk-size tip is not offered again.
                    if (ToolsTabFragment.this.tipModule == 1) {
                        Analytics.logEvent("TabBoost_Whats_App_Cleaner_RedDot_Clicked");
                        ToolsTabFragment.this.tipModule = -1;
                    }

                    ToolsTabFragment.this.cardClicked.put(1, true);
                    Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "WhatsApp"});
                    ToolsTabFragment.this.mainActivity.startActivity(new Intent(ToolsTabFragment.this.mainActivity, WhatsAppJunkActivity.class));
                }
            });

            {
                final View icon = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON");
                final View iconForegound = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON_FOREGROUND");
                final TextView title = (TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE");
                final TextView titleRedText = (TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE_RED_TEXT");
                // Without this card, module 1 can still be chosen by tryShowTip, but no slot shows
                // its badge.
                if (this.tipModule == 1) {
                    (iconForegound).setBackgroundDrawable(VectorDrawableCompat.create(this.mainActivity.getResources(), R.drawable.agm, null));
                    ((TextView) titleRedText).setText(this.tipText);
                    this.showRedDot(((ImageView) icon), ((ImageView) iconForegound), ((TextView) title), ((TextView) titleRedText));
                    Analytics.logEvent("TabBoost_Whats_App_Cleaner_RedDot_Viewed");
                }
            }

            ++displayCardIndex;
        }

        // O is API 26; the data card only exists below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // This is the same condition tryShowTip checks before choosing module 2, so that tip
            // is only computed when this card can show it.
            if (!"rocketCleanPro".equals("solviVan") || !NewUserUtils.isNewUser()) {
                {
                    this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
                    if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
                        ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.akm));
                    }
                    else {
                        ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.agd));
                    }

                    ((TextView)this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE")).setText(R.string.a5c);
                    this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                            TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                            // Clicking clears the data tip if it is the pending one and marks key
                            // 2, so the usage fetch in tryShowTip is skipped afterwards.
                            if (ToolsTabFragment.this.tipModule == 2) {
                                Analytics.logEvent("TabBoost_Data_Thieve_RedDot_Clicked");
                                ToolsTabFragment.this.tipModule = -1;
                            }

                            ToolsTabFragment.this.cardClicked.put(2, true);
                            Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "DataThieves"});
                            CpuPromoteManager.openDataThieves(ToolsTabFragment.this.mainActivity);
                        }
                    });

                    {
                        final View icon = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON");
                        final View iconForegound = this.cardViewMaps.get(displayCardIndex).get("KEY_ICON_FOREGROUND");
                        final TextView title = (TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE");
                        final TextView titleRedText = (TextView) this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE_RED_TEXT");
                        if (this.tipModule == 2) {
                            (iconForegound).setBackgroundDrawable(VectorDrawableCompat.create(this.mainActivity.getResources(), R.drawable.age, null));
                            ((TextView) titleRedText).setText(this.tipText);
                            this.showRedDot(((ImageView) icon), ((ImageView) iconForegound), ((TextView) title), ((TextView) titleRedText));
                            Analytics.logEvent("TabBoost_Data_Thieve_RedDot_Viewed");
                        }
                    }

                    ++displayCardIndex;
                }
            }
        }

        {
            // The power boost card appears only when this remote flag is on; it never carries a
            // tip.
            if (RemoteConfig2.getBoolean("topic-6z25vcp9k", "with_power_boost", false)) {
                this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setVisibility(View.VISIBLE);
                ((ImageView)this.cardViewMaps.get(displayCardIndex).get("KEY_ICON")).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag9));
                ((TextView)this.cardViewMaps.get(displayCardIndex).get("KEY_TITLE")).setText(R.string.sp);
                this.cardViewMaps.get(displayCardIndex).get("KEY_LAYOUT").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // With both the permission and a connection, the scan starts directly;
                        // otherwise the promo page opens, and the alert event is logged only when
                        // the permission is what is missing.
                        if (DeviceStateChecker.hasPermission() && NetworkUtil.isConnected()) {
                            Intent powerScanIntent = new Intent(ToolsTabFragment.this.mainActivity, PowerScanActivity.class);
                            ToolsTabFragment.this.mainActivity.startActivity(powerScanIntent);
                        } else {
                            if (!DeviceStateChecker.hasPermission()) {
                                Analytics.logEvent("PowerBoost_Alert_Viewed", new String[]{"position", "FuncIcon"});
                                TopicTracker.logEvent("topic-6z25vcp9k", "powerboost_full_alert_viewed");
                            }

                            Intent powerPromoActivityIntent = new Intent(ToolsTabFragment.this.mainActivity, PowerBoostPromoActivity.class);
                            ToolsTabFragment.this.startActivity(powerPromoActivityIntent);
                        }

                        TopicTracker.logEvent("topic-1534823989956-598", "tools_tab_item_clicked");
                        TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_big_icon_clicked");
                        Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "PowerBoost"});
                    }
                });
                // The index is advanced only when the card is shown, so the final count reflects
                // the visible slots.
                ++displayCardIndex;
            }
        }

        // When three or fewer slots are in use, the container's bg2 view is hidden; with four or
        // more, its visibility is left as it is.
        if (displayCardIndex <= 3) {
            cardsContainer.findViewById(R.id.bg2).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the remote red-dot switch is on; it defaults to false, in which case
     * tipActive stays false and no animator fields are created.
     */
    private void showRedDot(final ImageView icon, final ImageView iconForeground, final TextView title, final TextView redText) {
        if (RemoteConfig2.getBoolean("topic-1534823989956-598", "tools_tab_reddot_switch", false)) {
            this.tipActive = true;
            // After a 500ms delay the title fades out and slides left over 175ms; at a fraction of
            // 0.5, its alpha is 0.5 and its shift is -8dp of the 16dp margin.
            this.textFadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.textFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float margin = DimenUtils.dpToPx(16);

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFraction;
                    animatedFraction = (float) animation.getAnimatedValue();
                    title.setAlpha(1.0F - animatedFraction);
                    title.setTranslationX(animatedFraction * -margin);
                }
            });
            this.textFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    // cancel also calls onAnimationEnd, so this check keeps stopAnimations from
                    // bringing the red text back after it has cancelled the title fade.
                    if (ToolsTabFragment.this.tipActive) {
                        redText.setVisibility(View.VISIBLE);
                        ToolsTabFragment.this.redDotFadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        ToolsTabFragment.this.redDotFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            float margin = DimenUtils.dpToPx(16);

                            @Override
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                // The red text mirrors the title fade, coming in from the right;
                                // at a fraction of 0.5 its alpha is 0.5 and it is 8dp right of its
                                // resting place.
                                float animatedFraction = (float) animation.getAnimatedValue();
                                redText.setAlpha(animatedFraction);
                                redText.setTranslationX((1.0F - animatedFraction) * margin);
                            }
                        });
                        ToolsTabFragment.this.redDotFadeAnimator.setDuration(175);
                        ToolsTabFragment.this.redDotFadeAnimator.start();
                    }
                }
            });
            this.textFadeAnimator.setDuration(175);
            this.textFadeAnimator.setStartDelay(500);
            this.textFadeAnimator.start();
            // The icon pulse starts at the same time as the text fade, so the badge cycle and the
            // text swap run in parallel.
            this.pulseIcons(icon, iconForeground);
        }
    }



    /**
     * One pulse cycle: after 1000ms, the badge fades in and both icons grow to 1.05 scale over
     * 360ms, then return over another 360ms. At 1150ms, a 1dp shake runs for 5 × 80ms = 400ms.
     * When the pulse ends, this method calls itself while tipActive is set, so a new cycle begins
     * about 1720ms after the previous one started. The earlier shake has already finished at
     * 1550ms.
     */
    private void pulseIcons(final ImageView icon, final ImageView iconForeground) {
        iconForeground.setVisibility(View.VISIBLE);
        // The field is replaced on each cycle; stopAnimations only needs the current one, because
        // earlier cycles have already ended.
        this.pulseAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                iconForeground.setAlpha(1.0F * animatedFraction);
                // The scale runs from 1.0 at fraction 0 to 1.05 at fraction 1, the same for both
                // icons, so the badge stays aligned with the icon beneath it.
                iconForeground.setScaleX(animatedFraction * 0.05F + 1.0F);
                iconForeground.setScaleY(animatedFraction * 0.05F + 1.0F);
                icon.setScaleX(animatedFraction * 0.05F + 1.0F);
                icon.setScaleY(animatedFraction * 0.05F + 1.0F);
            }
        });
        this.pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // cancel also fires this listener; after stopAnimations has cleared tipActive, the
                // loop ends here instead of starting another cycle.
                if (ToolsTabFragment.this.tipActive) {
                    ToolsTabFragment.this.pulseIcons(icon, iconForeground);
                }
            }
        });
        // One repeat in REVERSE mode plays the animation forward and then backward, so each cycle
        // ends at its starting scale.
        this.pulseAnimator.setRepeatCount(1);
        this.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.pulseAnimator.setDuration(360);
        this.pulseAnimator.setStartDelay(1000);
        this.pulseAnimator.start();
        this.shakeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // An alias of iconForeground, used by the shake listener; both names refer to the same
        // view.
        final ImageView icon2 = iconForeground;
        this.shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float margin = DimenUtils.dpToPx(1);

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue();
                // Maps the fraction onto -1dp to +1dp: at 0 the shift is -1dp, at 0.5 it is 0 and
                // at 1 it is +1dp.
                icon.setTranslationX(-this.margin + this.margin * 2.0F * animatedFraction);
                icon2.setTranslationX(-this.margin + this.margin * 2.0F * animatedFraction);
            }
        });
        this.shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // Four REVERSE repeats give five runs, so the shake would stop at +1dp; this
                // listener puts both icons back at 0.
                icon.setTranslationX(0.0F);
                iconForeground.setTranslationX(0.0F);
            }
        });
        this.shakeAnimator.setDuration(80);
        this.shakeAnimator.setStartDelay(1150);
        this.shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Four repeats after the first run make five 80ms sweeps in total.
        this.shakeAnimator.setRepeatCount(4);
        this.shakeAnimator.start();
    }

    private void stopAnimations() {
        // Cleared before the cancels, because each cancel calls onAnimationEnd, and the end
        // listeners read this flag to decide whether to chain the next animation.
        this.tipActive = false;
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }

        if (this.shakeAnimator != null) {
            this.shakeAnimator.cancel();
        }

        if (this.redDotFadeAnimator != null) {
            this.redDotFadeAnimator.cancel();
        }

        if (this.textFadeAnimator != null) {
            this.textFadeAnimator.cancel();
        }

        // The slot that held the tip is not tracked, so all six slots are reset: titles to full
        // alpha and no shift, red texts and badges hidden and transparent. tipModule is left
        // unchanged.
        for (final Map<String, View> cardViewMap : this.cardViewMaps) {
            cardViewMap.get("KEY_TITLE").setAlpha(1.0F);
            cardViewMap.get("KEY_TITLE").setTranslationX(0.0F);
            cardViewMap.get("KEY_TITLE_RED_TEXT").setVisibility(View.GONE);
            cardViewMap.get("KEY_TITLE_RED_TEXT").setAlpha(0.0F);
            cardViewMap.get("KEY_ICON_FOREGROUND").setVisibility(View.GONE);
            cardViewMap.get("KEY_ICON_FOREGROUND").setAlpha(0.0F);
        }

    }

    /**
     * The card holds three tools that share child ids with the slot layout: the photos tool (bjq),
     * the app manager (b3d) and big files (bg0). findViewById searches only inside cardView, so
     * these ids never reach the slots in cardsContainer. Called from onCreateView and from the
     * config receiver, so the icon choice follows the current autopilot state.
     */
    private void bindDuplicatePhotosCard(final View cardView) {
        {
            final android.view.ViewGroup.LayoutParams cardViewLayoutParams = cardView.getLayoutParams();
            // The height is forced to wrap its content, whatever the layout file sets.
            cardViewLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            cardView.setLayoutParams(cardViewLayoutParams);
        }



        ((ImageView)cardView.findViewById(R.id.bjo)).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag3));
        ((TextView)cardView.findViewById(R.id.bjr)).setText(this.mainActivity.getText(R.string.aj7));
        {
            final ViewGroup currentCardView = (ViewGroup) cardView.findViewById(R.id.bjq);
            currentCardView.setVisibility(View.VISIBLE);
            currentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Keys 10, 5 and 6 are used only for this card's three tools and never
                    // influence the tip choice, which reads keys 0 to 3.
                    ToolsTabFragment.this.cardClicked.put(10, true);
                    CpuPromoteManager.startDuplicatePhotos(ToolsTabFragment.this.mainActivity);
                    Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "DuplicatePhotos"});
                }
            });
        }


        // As elsewhere, the alternate icons require both autopilot active and the remote flag on.
        if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
            View cardIcon = cardView.findViewById(R.id.b3b);
            ((ImageView)cardIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.afy));
            cardIcon = cardView.findViewById(R.id.bfy);
            ((ImageView)cardIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag0));
        } else {
            View cardIcon = cardView.findViewById(R.id.b3b);
            ((ImageView)cardIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.afx));
            cardIcon = cardView.findViewById(R.id.bfy);
            ((ImageView)cardIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.afz));
        }
        ((TextView)cardView.findViewById(R.id.b3e)).setText(this.mainActivity.getText(R.string.a1m));
        ((TextView)cardView.findViewById(R.id.bg1)).setText(this.mainActivity.getText(R.string.a_f));
        View currentCardView2 = cardView.findViewById(R.id.b3d);
        currentCardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_small_icon_clicked");
                ToolsTabFragment.this.cardClicked.put(5, true);
                ToolsTabFragment.this.mainActivity.startActivity(new Intent(ToolsTabFragment.this.mainActivity, AppManagerActivity.class));
                Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "AppManager"});
            }
        });

        currentCardView2 = cardView.findViewById(R.id.bg0);
        currentCardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_small_icon_clicked");
                Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "BigFiles"});
                ToolsTabFragment.this.cardClicked.put(6, true);
                Intent intent = new Intent(ToolsTabFragment.this.mainActivity, BigFilesActivity.class);
                ToolsTabFragment.this.mainActivity.startActivity(intent);
            }
        });
    }

    /**
     * The card holds file scan (b3d), the call assistant (bg0) and app lock (bjq), again using
     * shared child ids scoped to cardView. The call assistant and app lock each have a red dot
     * that stays visible until the tool is clicked once, and the click is stored in the
     * optimizer_tools_fragment preferences.
     */
    private void bindFileScanCard(final View cardView) {
        ((TextView) cardView.findViewById(R.id.a6n)).setText(this.mainActivity.getText(R.string.ajk));


        if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
            View cardViewIcon = cardView.findViewById(R.id.b3b);
            ((ImageView)cardViewIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag5));
        } else {
            View cardViewIcon = cardView.findViewById(R.id.b3b);
            ((ImageView)cardViewIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag4));
        }
        ((TextView)cardView.findViewById(R.id.b3e)).setText(this.mainActivity.getText(R.string.q5));
        cardView.findViewById(R.id.b3d).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent fileScanIntent;
                TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_small_icon_clicked");
                Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "FileScan"});
                ToolsTabFragment.this.cardClicked.put(7, true);
                // Before any scan, the intro activity opens. After a scan, an empty result list
                // with no threat issues and no threats leads to the done page; anything else opens
                // the scanner.
                if (ScanStateStore.hasScannedBefore(ToolsTabFragment.this.mainActivity)) {
                    if (ScanResultHolder.getInstance().results.isEmpty() && ScanStateStore.getThreatIssueCount(ToolsTabFragment.this.mainActivity) <= 0 && ScanStateStore.getThreatCount(ToolsTabFragment.this.mainActivity) <= 0) {
                        DonePageHelper.startPromoteActivity(
                                ToolsTabFragment.this.mainActivity,
                                "ScanFile",
                                ToolsTabFragment.this.mainActivity.getString(R.string.q5),
                                ToolsTabFragment.this.mainActivity.getString(R.string.xh),
                                ToolsTabFragment.this.mainActivity.getString(R.string.xe)
                        );
                    } else {
                        fileScanIntent = new Intent(ToolsTabFragment.this.mainActivity, FileScanActivity.class);
                        fileScanIntent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                        // Reached only when hasScannedBefore returned true, so this extra is false
                        // here unless that value changes between the two calls.
                        fileScanIntent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !ScanStateStore.hasScannedBefore(ToolsTabFragment.this.mainActivity));
                        ToolsTabFragment.this.mainActivity.startActivity(fileScanIntent);
                    }
                } else {
                    fileScanIntent = new Intent(ToolsTabFragment.this.mainActivity, ScanIntroActivity.class);
                    ToolsTabFragment.this.mainActivity.startActivity(fileScanIntent);
                }
            }
        });
        // When the helper reports the feature disabled, the call assistant tile is hidden
        // entirely.
        if (CallAssistantHelper.isEnabled()) {
            final String callAssistantString = this.mainActivity.getString(R.string.q3);
            final View callAssistantRedDot = cardView.findViewById(R.id.bg3);
            // The dot is only adjusted while the reminder is off; with the reminder on, the view
            // keeps its layout default visibility.
            if (!SwitchSettingsProvider.isCallReminderOn(this.mainActivity)) {
                final boolean callAssistantRedDotViewed = PreferenceStore.get(this.mainActivity, "optimizer_tools_fragment").getBoolean("PREF_KEY_CALL_ASSISTANT_CLICKED", false);
                if (callAssistantRedDotViewed) {
                    callAssistantRedDot.setVisibility(View.INVISIBLE);
                } else {
                    callAssistantRedDot.setVisibility(View.VISIBLE);
                }
            }

            if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
                View cardViewBigIcon = cardView.findViewById(R.id.bfy);
                ((ImageView)cardViewBigIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag2));
            } else {
                View cardViewBigIcon = cardView.findViewById(R.id.bfy);
                ((ImageView)cardViewBigIcon).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.ag1));
            }
            ((TextView)cardView.findViewById(R.id.bg1)).setText(callAssistantString);
            cardView.findViewById(R.id.bg0).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View cardView) {
                    TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_small_icon_clicked");
                    ToolsTabFragment.this.cardClicked.put(8, true);
                    final PreferenceStore toolsFragmentStore = PreferenceStore.get(ToolsTabFragment.this.mainActivity, "optimizer_tools_fragment");
                    // Stores the click so later binds keep the dot hidden; the dot is also hidden
                    // at once, without waiting for a rebind.
                    toolsFragmentStore.putBoolean("PREF_KEY_CALL_ASSISTANT_CLICKED", true);
                    callAssistantRedDot.setVisibility(View.INVISIBLE);
                    // Guide finished and reminder on opens the assistant itself; reminder on
                    // without the guide opens the intro; reminder off opens setup. The two later
                    // activities get the same entrance extra.
                    if (CallAssistantHelper.isGuideFinished() && SwitchSettingsProvider.isCallReminderOn(ToolsTabFragment.this.mainActivity)) {
                        ToolsTabFragment.this.mainActivity.startActivity(new Intent().setClassName(ToolsTabFragment.this.mainActivity, "com.solvivan.rocketclean.pro.CallAssistantActivity"));
                    } else if (SwitchSettingsProvider.isCallReminderOn(ToolsTabFragment.this.mainActivity)) {
                        final Intent callAssistantIntroIntent = new Intent().setClassName(ToolsTabFragment.this.mainActivity, "com.solvivan.rocketclean.pro.CallAssistantIntroActivity");
                        callAssistantIntroIntent.putExtra("INTENT_EXTRA_ENTRANCE", "entrance");
                        ToolsTabFragment.this.mainActivity.startActivity(callAssistantIntroIntent);
                    } else {
                        final Intent callAssistantSetupIntent = new Intent().setClassName(ToolsTabFragment.this.mainActivity, "com.solvivan.rocketclean.pro.CallAssistantSetupActivity");
                        callAssistantSetupIntent.putExtra("INTENT_EXTRA_ENTRANCE", "entrance");
                        ToolsTabFragment.this.mainActivity.startActivity(callAssistantSetupIntent);
                    }

                    Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "CallAssis"});
                }
            });
        } else {
            cardView.findViewById(R.id.bg0).setVisibility(View.GONE);
        }

        final String appLockerTitle = this.mainActivity.getString(R.string.a1l);
        final View applockerRedDot = cardView.findViewById(R.id.bjs);
        // The app lock dot follows the same rule: shown only while the feature is off and it has
        // never been clicked.
        if (!SettingsLauncher.isAppLockEnabled()) {
            final boolean appLockerRedDotViewed = PreferenceStore.get(this.mainActivity, "optimizer_tools_fragment").getBoolean("PREF_KEY_APP_LOCKER_CLICKED", false);
            if (appLockerRedDotViewed) {
                applockerRedDot.setVisibility(View.INVISIBLE);
            } else {
                applockerRedDot.setVisibility(View.VISIBLE);
            }
        }

        if (AutopilotSupport.isActive(RemoteConfig2.config) && RemoteConfig2.getBoolean("topic-1536633674408-667", "if_new_icon_switch", false)) {
            ((ImageView)cardView.findViewById(R.id.bjo)).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.afw));
        } else {
            ((ImageView)cardView.findViewById(R.id.bjo)).setImageDrawable(this.mainActivity.getResources().getDrawable(R.drawable.afv));
        }
        ((TextView)cardView.findViewById(R.id.bjr)).setText(appLockerTitle);
        cardView.findViewById(R.id.bjq).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View cardView) {
                Intent appLockIntent;
                TopicTracker.logEvent("topic-1536633674408-667", "tools_tab_small_icon_clicked");
                ToolsTabFragment.this.cardClicked.put(9, true);
                final PreferenceStore toolsFragmentStore = PreferenceStore.get(ToolsTabFragment.this.mainActivity, "optimizer_tools_fragment");
                // Saving the click makes the dot stay hidden on every later bind.
                toolsFragmentStore.putBoolean("PREF_KEY_APP_LOCKER_CLICKED", true);
                applockerRedDot.setVisibility(View.INVISIBLE);
                // The activity depends on whether app lock is already enabled; both activities
                // receive the same entrance extra.
                if (SettingsLauncher.isAppLockEnabled()) {
                    appLockIntent = new Intent(ToolsTabFragment.this.mainActivity, AppLockActivity.class);
                    appLockIntent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SIDE_BAR");
                } else {
                    appLockIntent = new Intent(ToolsTabFragment.this.mainActivity, AppLockActivity2.class);
                    appLockIntent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SIDE_BAR");
                }

                ToolsTabFragment.this.mainActivity.startActivity(appLockIntent);
                Analytics.logEvent("ToolsTab_Buttons_Clicked", new String[]{"name", "AppLock"});
            }
        });
    }

    /**
     * Starts at most one request at a time for the ToolsFragment placement; a non-null adLoader
     * means a request is pending and the call returns at once.
     */
    private void loadAds() {
        if (this.adLoader == null) {
            AdLoaderFactory.prepare("ToolsFragment");
            this.adLoader = AdLoaderFactory.create("ToolsFragment");
            this.adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public final void onAdsReceived(List<AdItem> adList) {
                    // A null or empty list leaves the ad slot as it was; otherwise every item is
                    // kept for release in onDestroyView, but only the first is presented.
                    if (adList != null && !adList.isEmpty()) {
                        // Cleared on success so a later loadAds, for example after an ad click,
                        // can request again.
                        ToolsTabFragment.this.adLoader = null;
                        ToolsTabFragment.this.adItems.addAll(adList);
                        ToolsTabFragment.this.adContainer.setVisibility(View.VISIBLE);
                        AdPresenter2.show(adList.get(0), ToolsTabFragment.this.adContainer, ToolsTabFragment.this.adListener);
                    }
                }

                @Override
                public final void onLoadFinished(PlacementError error) {
                    // Cleared whatever the error is, so a failed request does not block the next
                    // call to loadAds.
                    ToolsTabFragment.this.adLoader = null;
                }
            });
        }
    }

    /**
     * Runs only when no computation is in flight and no tip is pending. The worker tries each
     * module in priority order and reports exactly one result through the callback, which may be
     * called on the worker thread or on the usage fetch's thread; the callback moves all state
     * changes to the main thread.
     */
    public final void tryShowTip() {
        if (!this.tipLoading && this.tipModule == -1) {
            this.tipText = "";
            final TipCallback callback = new TipCallback() {
                @Override
                public final void onTipResult(final boolean valid, final int module, final String tip) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            // A result with module -1 also overwrites tipModule and tipText,
                            // leaving no pending tip, so the next resume or visibility change
                            // computes again.
                            ToolsTabFragment.this.tipModule = module;
                            ToolsTabFragment.this.tipText = tip;
                            new StringBuilder("tryToShowToolsModuleTip getUserVisibleHint = ")
                                    .append(ToolsTabFragment.this.getUserVisibleHint());

                            // A visible tab shows the tip itself; a hidden tab forwards every
                            // result, valid or not, to tipCallback.
                            if (ToolsTabFragment.this.getUserVisibleHint()) {
                                if (ToolsTabFragment.this.tipModule != -1) {
                                    ToolsTabFragment.this.refreshCards();
                                }
                            } else {
                                tipCallback.onTipResult(valid, module, tip);
                            }

                            // Cleared last, after the result has been applied, so a tryShowTip
                            // call from refreshCards' caller cannot start an overlapping
                            // computation.
                            tipLoading = false;
                        }
                    });
                }
            };
            // Set before submission, so a second call made before the worker starts is already
            // rejected.
            this.tipLoading = true;
            TaskExecutor.getInstance().executor.execute(new Runnable() {
                @Override
                public final void run() {
                    final int startupInfoSize = ActivationManager.query(true).size();
                    // Module 0 needs more than 3 entries from the query; with 4, the message is
                    // formatted with 4.
                    if (!ToolsTabFragment.this.cardClicked.get(0) && startupInfoSize > 3) {
                        callback.onTipResult(true, 0, mainActivity.getString(R.string.agh, startupInfoSize));
                    } else {
                        final long totalStorageBytes = AnalyticsInit.getJunkSize();
                        // Module 1 needs at least 52428800 bytes of junk, which is 50 × 1024 ×
                        // 1024, or 50 MiB.
                        if (!ToolsTabFragment.this.cardClicked.get(1) && totalStorageBytes >= 52428800L) {
                            callback.onTipResult(true, 1, mainActivity.getString(R.string.anw, new FileSizeFormatter(totalStorageBytes)));
                        } else if (!ToolsTabFragment.this.cardClicked.get(2) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && (!"rocketCleanPro".equals("solviVan") || !NewUserUtils.isNewUser())) {
                            AppUsageApi.AppUsageManager.getInstance().fetch(new AppUsageApi.UsageCallback() {
                                @Override
                                public final void onUsageLoaded(List<HSAppMobileUsageInfo> usageList) {
                                    // Adds up the mobile bytes of the background entries only,
                                    // while the size check below counts the unfiltered list.
                                    long totalUsageBytes = 0L;
                                    List<AppBackgroundUsageInfo> backgroundUsageList = UsageFilter.filterBackground(usageList);

                                    for (AppBackgroundUsageInfo appBackgroundUsageInfo : backgroundUsageList) {
                                        totalUsageBytes += appBackgroundUsageInfo.mobileBytes;
                                    }

                                    // Integer division means the total must reach 101 × 1024 =
                                    // 103424 bytes; the raw list must also have at least two
                                    // entries. The message is formatted with the number of
                                    // background entries.
                                    if (totalUsageBytes / 1024L > 100L && usageList.size() >= 2) {
                                        callback.onTipResult(true, 2, mainActivity.getString(R.string.an1, backgroundUsageList.size()));
                                    } else {
                                        // The clipboard fallback (module 3) needs a non-empty
                                        // running app list and an unclicked card; otherwise the
                                        // result is invalid with module -1 and empty text.
                                        final int runningAppSize = RunningAppList.getItems().size();
                                        if (!ToolsTabFragment.this.cardClicked.get(3) && runningAppSize > 0) {
                                            callback.onTipResult(true, 3, mainActivity.getString(R.string.aco));
                                        } else {
                                            callback.onTipResult(false, -1, "");
                                        }

                                    }
                                }

                                @Override
                                public final void onUsageFailed() {
                                    // A failed usage fetch falls through to the same clipboard
                                    // fallback as a small usage total.
                                    final int runningAppSize = RunningAppList.getItems().size();
                                    if (!ToolsTabFragment.this.cardClicked.get(3) && runningAppSize > 0) {
                                        callback.onTipResult(true, 3, mainActivity.getString(R.string.aco));
                                    } else {
                                        callback.onTipResult(false, -1, "");
                                    }
                                }
                            });
                        } else {
                            // Reached when module 2 is already clicked or not available on this
                            // device; the same module 3 fallback applies.
                            final int runningAppSize = RunningAppList.getItems().size();
                            if (!ToolsTabFragment.this.cardClicked.get(3) && runningAppSize > 0) {
                                callback.onTipResult(true, 3, mainActivity.getString(R.string.aco));
                            } else {
                                callback.onTipResult(false, -1, "");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears any pending tip and marks the chosen module as opened, so tryShowTip skips it
     * afterwards. Values outside 0 to 3 only clear the tip and record the selection.
     */
    public final void onTipModuleSelected(final int selectedModule) {
        this.tipModule = -1;
        this.selectedModule = selectedModule;
        switch (selectedModule) {
            case 0:
                this.cardClicked.put(0, true);
                return;
            case 1:
                this.cardClicked.put(1, true);
                return;
            case 2:
                this.cardClicked.put(2, true);
                return;
            case 3:
                this.cardClicked.put(3, true);
                return;
            default:
        }
    }

    /**
     * Carries one tip result: whether it is valid, the module index (0 to 3, or -1 when none
     * applies) and the formatted message, empty when none applies.
     */
    public interface TipCallback {
        void onTipResult(final boolean b, final int n, final String s);
    }
}
