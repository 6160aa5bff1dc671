/*
 * Hosts the app's main screen: a three-page pager (home, tools, me) with a bottom bar whose icons,
 * label colours and red dots follow the selected page. onCreate fills the inherited fragments map,
 * wires pager swipes and bar clicks into onTabSelected, and restores red-dot state from preference
 * stores. handleIntent reads a jump-to extra and either opens a feature directly or, when an
 * interstitial is allowed and a Splash ad is pending, goes through FunctionRouterActivity and
 * stamps the last-ad time. The splash, resume and external-entry hooks reset or report the click
 * maps kept by the home and tools fragments. A remote-config flag read once in onCreate decides
 * which of the two home fragments is used by every later branch.
 */
package com.bridazo.test.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.AnalyticsInit;
import com.solvivan.rocketclean.pro.AdConfig;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.BoostPrefs;
import com.solvivan.rocketclean.pro.ClipboardActivity;
import com.solvivan.rocketclean.pro.ConsentChecker;
import com.solvivan.rocketclean.pro.CpuPromoteManager;
import com.solvivan.rocketclean.pro.DonePageAdLoader;
import com.solvivan.rocketclean.pro.DonePageState;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.FunctionRouterActivity;
import com.solvivan.rocketclean.pro.H5GamePromoManager;
import com.solvivan.rocketclean.pro.IapPageActivity;
import com.solvivan.rocketclean.pro.MainActivityBase;
import com.solvivan.rocketclean.pro.MainPageFragment;
import com.solvivan.rocketclean.pro.MainPageFragment2;
import com.solvivan.rocketclean.pro.MainPageFromDoneContent;
import com.solvivan.rocketclean.pro.MainPageFromDoneContentCreator;
import com.solvivan.rocketclean.pro.MainPageFromDoneContentManager;
import com.solvivan.rocketclean.pro.MeFragment;
import com.solvivan.rocketclean.pro.PagerAdapterBase;
import com.solvivan.rocketclean.pro.PreferenceStore;
import com.solvivan.rocketclean.pro.ProUpgradeActivity;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RecommendNotifyUtils;
import com.solvivan.rocketclean.pro.RemoteConfig;
import com.solvivan.rocketclean.pro.RemoteConfig2;
import com.solvivan.rocketclean.pro.SessionManager;
import com.solvivan.rocketclean.pro.ShortcutCreator;
import com.solvivan.rocketclean.pro.ToolsTabFragment;
import com.bridazo.test.module.appboost.AppBoostActivity;
import com.bridazo.test.module.gameboost.PromoteGameBoostActivity;
import com.bridazo.test.view.ScrollableViewPager;

import java.util.List;

/**
 * Tab indices are fixed at 0 home, 1 tools and 2 me. The fragments map keys, the bar click
 * handlers, onTabSelected and the setCurrentItem calls in handleIntent all depend on this
 * numbering, so changing one means changing them all.
 */
public class MainActivity extends MainActivityBase {
    /**
     * Home fragment for the new page style. It is only created when isNewMainPageStyle is true;
     * otherwise it stays null and legacyHomeFragment is used in its place.
     */
    protected MainPageFragment2 homeFragment;
    /**
     * Cached result of the remote MainPageStyle switch. Later methods branch on this field rather
     * than asking the config again, so they always pick the same home fragment that onCreate
     * actually built.
     */
    private boolean isNewMainPageStyle;

    /**
     * Bar labels and icons are restyled by onTabSelected: the active tab gets colour r7 and its
     * selected drawable, and the other two get colour by and their plain drawables.
     */
    protected TextView toolsLabel;
    protected TextView homeLabel;
    private TextView meLabel;

    protected ImageView toolsIcon;
    protected ImageView homeIcon;
    private ImageView meIcon;

    /**
     * Tools tab dot. onCreate hides it once the tools tab has been clicked or after more than two
     * app entries, selecting the tools page hides it, and onVisibilityChanged(true) shows it
     * again.
     */
    private View toolsRedDot;
    /**
     * Me tab dot, shown in onCreate only under the ad conditions checked there. A bar click or
     * selecting page 2 clears it and persists the viewed flag, so it does not come back on later
     * launches.
     */
    View meRedDot;

    /**
     * Home fragment for the old page style, null when the new style is active. The prefetch block
     * in onResume only runs when this fragment and both of its views exist.
     */
    protected MainPageFragment legacyHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the consent check. Its value fixes which home fragment is put under key 0
        // below.
        isNewMainPageStyle = RemoteConfig.isEnabled("Application", "Modules", "MainPageStyle", "IfNew");
        // Without consent this activity only forwards to the consent screen and finishes. Because it
        // returns early, the fragments, pager and views below stay unset.
        if (!ConsentChecker.isConsentGiven()) {
            Intent intent = new Intent(this, GDPRActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.a7, R.anim.a7);
            finish();
            return;
        }

        // Keys 0 to 2 are the pager positions. The adapter reads this map directly, so each key
        // must match its tab index.
        fragments = new SparseArray<>();
        if (isNewMainPageStyle) {
            homeFragment = new MainPageFragment2();
            // The home fragment reports whether extra cards are showing. setHomeRecommendVisible
            // turns this into the home badge only when handleIntent has also set homeReddotShown.
            homeFragment.cardListener = new MainPageFragment2.CardStateListener() {
                @Override
                public void onStateChanged(boolean hasMoreCardShowing) {
                    MainActivity.this.setHomeRecommendVisible(hasMoreCardShowing);
                }
            };
            fragments.put(0, homeFragment);
        } else {
            legacyHomeFragment = new MainPageFragment();
            legacyHomeFragment.stateListener = new MainPageFragment.StateChangeListener() {
                @Override
                public void onStateChanged(boolean hasMoreCardShowing) {
                    MainActivity.this.setHomeRecommendVisible(hasMoreCardShowing);
                }
            };
            fragments.put(0, legacyHomeFragment);
        }
        navigator = new ToolsTabFragment();
        // Tip results drive the tools red dot only while the remote reddot switch is on. tipModule
        // and tipTitle are not used here.
        navigator.tipCallback = new ToolsTabFragment.TipCallback() {
            @Override
            public void onTipResult(boolean hasTip, int tipModule, String tipTitle) {
                if (RemoteConfig2.getBoolean("topic-1534823989956-598", "main_page_reddot_switch", false)) {
                    MainActivity.this.onVisibilityChanged(hasTip);
                }
            }
        };
        fragments.put(1, navigator);
        MeFragment meFragment = new MeFragment();
        fragments.put(2, meFragment);

        setContentView(R.layout.bt);
        mainViewPager = (ScrollableViewPager) findViewById(R.id.bmb);
        // The offscreen limit equals the fragment count (3), so no page is destroyed when the user
        // moves between the three. Their fragments, click maps and views therefore stay in place
        // for the splash and resume hooks.
        mainViewPager.setOffscreenPageLimit(fragments.size());
        mainViewPager.setScrollable(true);

        // A thin view over the fragments map: position n returns the fragment stored under key n,
        // and the count is the map size. No titles are supplied because the bottom bar provides
        // the labels.
        PagerAdapterBase adapter = new PagerAdapterBase(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return null;
            }
        };
        mainViewPager.setAdapter(adapter);
        // The first page is set before the page-change listener is added, so onTabSelected is not
        // called for this initial selection. That is why the home-selected icons and colours are
        // applied by hand below.
        mainViewPager.setCurrentItem(0, false);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and bar clicks end here whenever the page actually changes, because
                // the click handlers only move the pager.
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        homeIcon = (ImageView) findViewById(R.id.b_i);
        homeIcon.setBackgroundResource(R.drawable.aew);

        toolsIcon = (ImageView) findViewById(R.id.b_m);
        toolsIcon.setBackgroundResource(R.drawable.aez);

        homeLabel = (TextView) findViewById(R.id.b_j);
        toolsLabel = (TextView) findViewById(R.id.b_n);

        RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.b_o);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainViewPager.setCurrentItem(0, true);
            }
        });

        // Same preference file and key that onCreate and onVisibilityChanged read for the tools
        // dot, so a click here affects both the next launch and later tip callbacks.
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(
                MainActivity.this, "PREF_FILE_MAIN_PAGE");
        RelativeLayout toolsLayout = (RelativeLayout) findViewById(R.id.b_q);
        toolsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the first tools tab click. From then on onCreate hides the dot at
                // start-up, and onVisibilityChanged(false) is allowed to hide it.
                if (!preferenceStore.getBoolean("PREF_KEY_TOOLS_TAB_RED_DOT_CLICKED", false)) {
                    preferenceStore.putBoolean("PREF_KEY_TOOLS_TAB_RED_DOT_CLICKED", true);
                }
                mainViewPager.setCurrentItem(1, true);
            }
        });
        RelativeLayout meLayout = (RelativeLayout) findViewById(R.id.b_p);
        meLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the dot and writing the viewed flag here keeps it from returning on the
                // next onCreate. onTabSelected repeats the same check for the case where the me
                // page is reached by swiping.
                if (meRedDot.getVisibility() == View.VISIBLE) {
                    meRedDot.setVisibility(View.GONE);
                    final PreferenceStore pureAdsFreePreferStore = PreferenceStore.getInstance(MainActivity.this, "optimizer_remove_ads");
                    pureAdsFreePreferStore.writeBoolean("PREF_KEY_HAVE_ME_TAB_RED_DOT_VIEWED", true);
                }
                EventTracker.logEvent("topic-1538193146400-720", "mainpage_viewed");
                Analytics.logEvent("Me_TabButton_Clicked");
                mainViewPager.setCurrentItem(2, true);
            }
        });

        meLabel = (TextView) findViewById(R.id.b_l);
        meIcon = (ImageView) findViewById(R.id.b_k);
        meIcon.setBackgroundResource(R.drawable.aex);

        // Initial styling matches onTabSelected(0): home is highlighted with r7, and tools and me
        // use by.
        homeLabel.setTextColor(getResources().getColor(R.color.r7));
        toolsLabel.setTextColor(getResources().getColor(R.color.by));
        meLabel.setTextColor(getResources().getColor(R.color.by));
        findViewById(R.id.bj2).setBackgroundColor(getResources().getColor(R.color.mf));

        // Below API 21 an extra view is made visible; on Lollipop and later it keeps the
        // visibility set in the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.b_f).setVisibility(View.VISIBLE);
        }

        final PreferenceStore mainPagePreferenceStore = PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE");
        toolsRedDot = findViewById(R.id.bkp);
        meRedDot = findViewById(R.id.ba7);

        // The me dot shows only when all five hold: ads are enabled, the ad-free flag is set,
        // no-ads has not been purchased, ads have not been removed, and the dot has not been
        // viewed before.
        if (AdConfig.getInstance().isAdsEnabled() && AdConfig.getInstance().isAdFree()
                && !AdConfig.getInstance().isNoAdsPurchased() && !AdConfig.getInstance().isAdsRemoved()
                && !PreferenceStore.getInstance(MainActivity.this, "optimizer_remove_ads").readBoolean("PREF_KEY_HAVE_ME_TAB_RED_DOT_VIEWED", false)) {
            meRedDot.setVisibility(View.VISIBLE);
        }

        // If the tools tab was never clicked, the dot stays only for the first three entries. The
        // count is read before it is incremented: stored values 0, 1 and 2 leave the dot visible,
        // and from 3 on it is hidden.
        if (mainPagePreferenceStore.getBoolean("PREF_KEY_TOOLS_TAB_RED_DOT_CLICKED", false)) {
            toolsRedDot.setVisibility(View.GONE);
        } else {
            int enterAppCount = mainPagePreferenceStore.getInt("PREF_KEY_ENTER_APP_COUNT", 0);
            if (enterAppCount > 2) {
                toolsRedDot.setVisibility(View.GONE);
            }
        }
        // Incremented after the check above, so the current entry only counts from the next launch
        // onward.
        mainPagePreferenceStore.putInt("PREF_KEY_ENTER_APP_COUNT", mainPagePreferenceStore.getInt("PREF_KEY_ENTER_APP_COUNT", 0) + 1);

        // Runs only after the pager, fragments and bar views exist, because handleIntent may
        // switch pages and call into navigator.
        handleIntent(getIntent());
        H5GamePromoManager.autoDownloadResources();
    }

    @Override
    protected final void onSplashFinished() {
        // The null checks cover the no-consent path, where onCreate returns before any fragments
        // are built.
        if (navigator != null) {
            // clear every click state except the selected tip module
            for (Integer module : navigator.cardClicked.keySet()) {
                if (module != navigator.selectedModule) {
                    navigator.cardClicked.put(module, false);
                }
            }
            // -1 marks that no tip module is selected, so the next call clears every entry without
            // an exception.
            navigator.selectedModule = -1;
        }
        // The active home fragment's click map is cleared entirely; unlike the tools map, no
        // module is spared.
        if (isNewMainPageStyle) {
            if (homeFragment != null) {
                for (Integer module : homeFragment.clickedMap.keySet()) {
                    homeFragment.clickedMap.put(module, false);
                }
            }
        } else {
            if (legacyHomeFragment != null) {
                for (Integer module : legacyHomeFragment.clickedMap.keySet()) {
                    legacyHomeFragment.clickedMap.put(module, false);
                }
            }
        }
    }

    @Override
    protected final void onSplashSkipped() {
        // the number of tried features is only reported in session 1
        if (navigator != null) {
            if (SessionManager.getSessionId() == 1) {
                // Counts the map entries whose value is true. For example, {1:true, 2:false,
                // 3:true} gives ClickCount 2. Each value is unboxed, so entries must not hold
                // null.
                int clickCount = 0;
                for (Integer module : navigator.cardClicked.keySet()) {
                    if (navigator.cardClicked.get(module)) {
                        clickCount++;
                    }
                }
                Analytics.logEvent("Tool_Tab_Features_Attempted_Num", new String[]{"ClickCount", String.valueOf(clickCount)});
            }
        }

        // The same count is made for whichever home fragment is active and reported under one
        // event name, so both page styles log the same way.
        if (isNewMainPageStyle) {
            if (homeFragment != null) {
                if (SessionManager.getSessionId() == 1) {
                    int clickCount = 0;
                    for (Integer module : homeFragment.clickedMap.keySet()) {
                        if (homeFragment.clickedMap.get(module)) {
                            clickCount++;
                        }
                    }
                    Analytics.logEvent("Home_Features_Attempted_Num", new String[]{"ClickCount", String.valueOf(clickCount)});
                }
            }
        } else {
            if (legacyHomeFragment != null) {
                if (SessionManager.getSessionId() == 1) {
                    int clickCount = 0;
                    for (Integer module : legacyHomeFragment.clickedMap.keySet()) {
                        if (legacyHomeFragment.clickedMap.get(module)) {
                            clickCount++;
                        }
                    }
                    Analytics.logEvent("Home_Features_Attempted_Num", new String[]{"ClickCount", String.valueOf(clickCount)});
                }
            }
        }
    }

    @Override
    protected final void onExternalEntry() {
        // Dismisses an open popup on the active home fragment and refreshes its app lock icon.
        // There is no null check on the fragment here, so this hook requires that onCreate ran to
        // completion.
        if (isNewMainPageStyle) {
            if (homeFragment.popupWindow != null && homeFragment.popupWindow.isShowing()) {
                homeFragment.popupWindow.dismiss();
                homeFragment.setupAppLockIcon();
            }
        } else {
            if (legacyHomeFragment.popupWindow != null && legacyHomeFragment.popupWindow.isShowing()) {
                legacyHomeFragment.popupWindow.dismiss();
                legacyHomeFragment.setupAppLockIcon();
            }
        }
    }

    @Override
    protected final void onDelayedResume() {
        // The flag is written before the shortcut is requested. The request is therefore made only
        // once while this preference persists, whether or not the launcher accepts it.
        if (!PreferenceStore.getInstance(this,
                "PREF_FILE_MAIN_PAGE"
        ).getBoolean(
                "PREF_KEY_IS_SHORTCUT_CREATED",
                false
        )) {
            PreferenceStore.getInstance(this,
                    "PREF_FILE_MAIN_PAGE"
            ).putBoolean(
                    "PREF_KEY_IS_SHORTCUT_CREATED",
                    true
            );
            // The shortcut relaunches this activity as a launcher main entry.
            Intent myIntent = new Intent(Intent.ACTION_MAIN);
            myIntent.setClass(this, MainActivity.class);
            myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // API 26 and later go through ShortcutCreator with a fixed id. Older versions
            // broadcast the legacy install-shortcut intent with duplicates disabled.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                ShortcutCreator.createShortcut(
                        this,
                        "main_launch_shortcut_id",
                        R.mipmap.ic_launcher,
                        getString(R.string.a5y),
                        myIntent
                );
            } else {
                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcutIntent.putExtra("duplicate", false);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.a5y));
                Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                        this, R.mipmap.ic_launcher);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
                sendBroadcast(shortcutIntent);
            }
        }
    }

    @Override
    protected final void onVisibilityChanged(boolean visible) {
        // true shows the dot, marks it viewed for the base class and logs the view. false hides it
        // only if the tools tab has been clicked, and uses INVISIBLE, which keeps its layout
        // space, unlike the GONE used elsewhere.
        if (visible) {
            toolsRedDotViewed = true;
            toolsRedDot.setVisibility(View.VISIBLE);
            Analytics.logEvent("MainPage_ToolsRedDot_Viewed");
        } else {
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE");
            if (preferenceStore.getBoolean("PREF_KEY_TOOLS_TAB_RED_DOT_CLICKED", false)) {
                toolsRedDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only 0 and 1 are matched explicitly; any other index is styled as the me tab. Every branch
     * sets all three icons and labels, so no stale highlight is left behind.
     */
    protected final void onTabSelected(int index) {
        if (index == 0) {
            // Visiting home uses up homeReddotShown and hides the badge. A later
            // setHomeRecommendVisible(true) will not show it again until handleIntent sets the
            // flag anew.
            homeReddotShown = false;
            findViewById(R.id.b6p).setVisibility(View.GONE);
            homeIcon.setBackgroundResource(R.drawable.aew);
            toolsIcon.setBackgroundResource(R.drawable.aez);
            meIcon.setBackgroundResource(R.drawable.aex);

            homeLabel.setTextColor(getResources().getColor(R.color.r7));
            toolsLabel.setTextColor(getResources().getColor(R.color.by));
            meLabel.setTextColor(getResources().getColor(R.color.by));
            EventTracker.logEvent("topic-1538193146400-720", "mainpage_viewed");
        } else if (1 == index) {
            // The click event is logged only if the dot was still showing when the tools page was
            // reached.
            if (toolsRedDot.getVisibility() == View.VISIBLE) {
                Analytics.logEvent("MainPage_ToolsRedDot_Clicked");
            }
            toolsRedDot.setVisibility(View.GONE);
            homeIcon.setBackgroundResource(R.drawable.aev);
            toolsIcon.setBackgroundResource(R.drawable.af0);
            meIcon.setBackgroundResource(R.drawable.aex);

            homeLabel.setTextColor(getResources().getColor(R.color.by));
            toolsLabel.setTextColor(getResources().getColor(R.color.r7));
            meLabel.setTextColor(getResources().getColor(R.color.by));
        } else {
            if (meRedDot.getVisibility() == View.VISIBLE) {
                meRedDot.setVisibility(View.GONE);
                final PreferenceStore pureAdsFreePreferStore = PreferenceStore.getInstance(MainActivity.this, "optimizer_remove_ads");
                pureAdsFreePreferStore.writeBoolean("PREF_KEY_HAVE_ME_TAB_RED_DOT_VIEWED", true);
            }

            homeIcon.setBackgroundResource(R.drawable.aev);
            toolsIcon.setBackgroundResource(R.drawable.aez);
            meIcon.setBackgroundResource(R.drawable.aey);

            homeLabel.setTextColor(getResources().getColor(R.color.by));
            toolsLabel.setTextColor(getResources().getColor(R.color.by));
            meLabel.setTextColor(getResources().getColor(R.color.r7));
        }
    }

    /**
     * The badge needs both signals. For example, visible true with homeReddotShown false hides it,
     * and so does visible false with homeReddotShown true.
     */
    protected final void setHomeRecommendVisible(boolean visible) {
        if (visible && homeReddotShown) {
            findViewById(R.id.b6p).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.b6p).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsInit.init();

        boolean shouldPrefetched = false;
        // The prefetch path applies only to the legacy home fragment with both views built. In the
        // new style legacyHomeFragment is null, so only the flag reset at the end runs.
        if (legacyHomeFragment != null && legacyHomeFragment.rainbowView != null && legacyHomeFragment.frameContainer != null) {
            MainPageFromDoneContentManager.Holder.getInstance();

            PreferenceStore sharedPreferences = PreferenceStore.getInstance(AppContext.getInstance(), "optimizer_main_recommend_session_id");
            // the first entry of a session only records the session id
            if (SessionManager.getSessionId() != sharedPreferences.getInt("PREF_KEY_MAIN_SESSION_ID", 0)) {
                sharedPreferences.putInt("PREF_KEY_MAIN_SESSION_ID", SessionManager.getSessionId());
            } else if (DonePageState.getInstance().active || RecommendNotifyUtils.isNewPlanEnabled()) {
                shouldPrefetched = "MemoryBoost".equals(DonePageState.getInstance().moduleName)
                        || "PowerBoost".equals(DonePageState.getInstance().moduleName);
            }
            if (shouldPrefetched) {
                // It also requires a clean that is still valid in this session; otherwise nothing
                // is prefetched.
                shouldPrefetched = BoostPrefs.isCleanValidInSession();
            }
            if (shouldPrefetched) {
                // A null creator yields null content, which leads to the fade-back branch below
                // instead of adding a view.
                MainPageFromDoneContentCreator landingPageContentCreator = MainPageFromDoneContentManager.Holder.getInstance().contents.createContent((List) null);
                MainPageFromDoneContent landingPageContent;
                if (landingPageContentCreator == null) {
                    landingPageContent = null;
                } else {
                    new StringBuilder("MainButtonShowedPlacement createValidContent() moduleName = ")
                            .append(landingPageContentCreator.getName());
                    landingPageContent = landingPageContentCreator.createContent();
                }
                legacyHomeFragment.scanTask = landingPageContent;
                // With content and a visible fragment, the content view is added and cross-faded
                // in over rainbowView. Otherwise, if the container is already showing over a
                // hidden rainbowView, the fade goes back to rainbowView.
                if (legacyHomeFragment.scanTask != null && legacyHomeFragment.getUserVisibleHint()) {
                    View contentView = legacyHomeFragment.scanTask.getView();
                    if (contentView != null) {
                        legacyHomeFragment.frameContainer.addView(contentView);
                        legacyHomeFragment.crossFadeViews(legacyHomeFragment.rainbowView, legacyHomeFragment.frameContainer);
                    }
                } else if (legacyHomeFragment.frameContainer.getVisibility() == View.VISIBLE && legacyHomeFragment.rainbowView.getVisibility() == View.INVISIBLE) {
                    legacyHomeFragment.crossFadeViews(legacyHomeFragment.frameContainer, legacyHomeFragment.rainbowView);
                }
            }
        }

        // Cleared on every resume, so a done-page visit can only shape the first resume that
        // follows it.
        DonePageState.getInstance().active = false;
    }

    @Override
    protected final boolean handleIntent(Intent intent) {
        // Returns true when the intent was handled or had nothing to do, and false only for an
        // unknown action. The base class gets the first chance to consume the intent.
        if (super.handleIntent(intent)) {
            return true;
        }

        final String action = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
        // A missing or empty action counts as handled. This also covers intents already processed
        // here, because the action is blanked at the end.
        if (TextUtils.isEmpty(action)) {
            return true;
        }

        final boolean isFromExternalPush = intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", false);
        final boolean isFromToggle = TextUtils.equals(intent.getStringExtra("EXTRA_ORIGIN_NAME"), "Toggle");

        // Gap since the last interstitial stamp. A stamp of 0 (never shown) gives a huge gap, so
        // the limit is passed. A stamp 10 minutes ago gives 600000 ms, which is not over 1200000,
        // so it is not.
        final boolean noAdLimit = System.currentTimeMillis() - PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                .getLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", 0L) > 20 * 60 * 1000;  // 20 minutes

        // A push interstitial needs the gap, a launch from an external notification and its remote
        // switch. The toggle variant below needs the gap, a Toggle origin and its own switch.
        final boolean needShowPushInterstitial = noAdLimit && isFromExternalPush
                && RemoteConfig2.getBoolean("topic-1539424884581-749", "with_interstitial", false);

        final boolean needShowToggleInterstitial = noAdLimit && isFromToggle
                && RemoteConfig2.getBoolean("topic-1535956951018-641", "with_interstitial", false);

        final boolean needShowAdContent = needShowPushInterstitial || needShowToggleInterstitial;

        switch (action) {
            // Moves to the tools page, may arm the home badge, and selects tip module 1 in the
            // tools fragment before deciding how to open the feature.
            case "EXTRA_VALUE_CLEAN_WHATS_APP": {
                mainViewPager.setCurrentItem(1);
                boolean RedDotSwitcher = RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false);
                if (RedDotSwitcher) {
                    homeReddotShown = true;
                }
                navigator.onTipModuleSelected(1);

                // This case adds a per-feature remote ad switch on top of the push and toggle
                // interstitial conditions.
                final boolean needShowFunctionAd = noAdLimit
                        && RemoteConfig2.getBoolean("topic-1534927260486-605", "whatsapp_have_interstitalad", false);
                if (needShowFunctionAd || needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "CleanWhatsApp"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }

                // The feature opens directly when no ad is wanted or no Splash ad is pending.
                // Otherwise the time is stamped and FunctionRouterActivity is started with the
                // same action, tagged with the toggle origin when that interstitial applies.
                if (!(needShowFunctionAd || needShowAdContent) || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    CpuPromoteManager.openCleanWhatsApp(this);
                }
                else {
                    // The 20-minute window restarts only when the ad route is taken; direct opens
                    // leave the stamp alone.
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLEAN_WHATS_APP");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }

                if (isFromExternalPush) {
                    EventTracker.logEvent("topic-1534927260486-605", "whatsapp_push_clicked");
                }
                break;
            }
            case "EXTRA_VALUE_CLIPBOARD_MANAGER": {
                mainViewPager.setCurrentItem(1);
                // Mirrors the WhatsApp case but selects tip module 3 and uses the clipboard ad
                // switch.
                boolean RedDotSwitcher = RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false);
                if (RedDotSwitcher) {
                    homeReddotShown = true;
                }
                navigator.onTipModuleSelected(3);

                final boolean needShowFunctionAd = noAdLimit
                        && RemoteConfig2.getBoolean("topic-1534927260486-605", "clipboard_have_interstitalad", false);
                if (needShowFunctionAd || needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "ClipBoardManager"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }

                // On the direct path the notification is cancelled before ClipboardActivity opens.
                if (!(needShowFunctionAd || needShowAdContent) || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(803013); // dismiss the clipboard notification
                    final Intent intent3 = new Intent(this, ClipboardActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing ClipboardActivity instance in
                    // the task instead of stacking a new one.
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent3);
                }
                else {
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLIPBOARD_MANAGER");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }
                if (isFromExternalPush) {
                    EventTracker.logEvent("topic-1534927260486-605", "clipboard_push_clicked");
                }

                break;
            }
            case "EXTRA_VALUE_APP_BOOST": {
                final Intent intent4 = new Intent(this, AppBoostActivity.class);
                // The origin is copied only when it is non-empty. APP_ENTRANCE_ORIGIN is passed as
                // is and may be null.
                if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_ORIGIN_NAME"))) {
                    intent4.putExtra("EXTRA_ORIGIN_NAME", intent.getStringExtra("EXTRA_ORIGIN_NAME"));
                }
                intent4.putExtra("APP_ENTRANCE_ORIGIN", intent.getStringExtra("APP_ENTRANCE_ORIGIN"));
                startActivity(intent4);
                break;
            }
            case "EXTRA_VALUE_PROMOTE_GAME_BOOST": {
                // The game boost's home-screen shortcut.
                startActivity(new Intent(this, PromoteGameBoostActivity.class).putExtra("fromShortcut", true));
                break;
            }
            case "EXTRA_VALUE_APP_MANAGER": {
                // App manager has no per-feature switch and does not change tab. Only the push or
                // toggle interstitial can route it through FunctionRouterActivity.
                if (needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "AppManager"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }
                if (!needShowAdContent || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    CpuPromoteManager.openAppManager(this);
                }
                else {
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_APP_MANAGER");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }
                break;
            }
            case "EXTRA_VALUE_DUPLICATE_PHOTOS": {
                // Duplicate photos, file scan and big files follow the app-manager ad rule. Each
                // also moves to the tools page and may arm the home badge, but selects no tip
                // module.
                mainViewPager.setCurrentItem(1);
                boolean RedDotSwitcher = RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false);
                if (RedDotSwitcher) {
                    homeReddotShown = true;
                }
                if (needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "PhotoManager"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }
                if (!needShowAdContent || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    CpuPromoteManager.openDuplicatePhotos(this);
                }
                else {
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DUPLICATE_PHOTOS");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }
                break;
            }
            case "EXTRA_VALUE_FILE_SCAN": {
                mainViewPager.setCurrentItem(1);
                boolean RedDotSwitcher = RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false);
                if (RedDotSwitcher) {
                    homeReddotShown = true;
                }
                if (needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "FileScan"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }
                if (!needShowAdContent || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    CpuPromoteManager.openFileScan(this);
                }
                else {
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_FILE_SCAN");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }
                break;
            }
            case "EXTRA_VALUE_BIG_FILES": {
                mainViewPager.setCurrentItem(1);
                boolean RedDotSwitcher = RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false);
                if (RedDotSwitcher) {
                    homeReddotShown = true;
                }
                if (needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "BigFile"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }
                if (!needShowAdContent || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    CpuPromoteManager.openBigFiles(this);
                }
                else {
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BIG_FILES");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }
                break;
            }
            // The toggle-custom action opens ProUpgradeActivity with no ad check and no tab
            // change.
            case "EXTRA_VALUE_TOGGLE_CUSTOM": {
                final Intent intent3 = new Intent(this, ProUpgradeActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent3);
                break;
            }
            case "EXTRA_VALUE_PURCHASE_FREE_TRIAL": {
                // Opens the purchase page in free-trial mode, flagged as coming from a push.
                EventTracker.logEvent("topic-1535767998335-636", "iap_push_clicked");
                startActivity(new Intent(this, IapPageActivity.class)
                        .putExtra("INTENT_EXTRA_FREE_TRIAL", true)
                        .putExtra("INTENT_EXTRA_FROM_PUSH", true));
                break;
            }
            case "EXTRA_VALUE_DATA_THIEVES": {
                mainViewPager.setCurrentItem(1);
                boolean RedDotSwitcher = RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false);
                if (RedDotSwitcher) {
                    homeReddotShown = true;
                }
                // Data thieves selects tip module 2 and otherwise matches the duplicate-photos
                // flow.
                navigator.onTipModuleSelected(2);
                if (needShowAdContent) {
                    Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "DataThieves"});
                    if (needShowPushInterstitial) {
                        EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                    }
                    if (needShowToggleInterstitial) {
                        EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
                    }
                    DonePageAdLoader.preload("Splash");
                }
                if (!needShowAdContent || DonePageAdLoader.getPendingCount("Splash") <= 0) {
                    CpuPromoteManager.openDataThieves(this);
                }
                else {
                    PreferenceStore.getInstance(MainActivity.this, "PREF_FILE_MAIN_PAGE")
                            .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
                    final Intent intent3 = new Intent(this, FunctionRouterActivity.class);
                    intent3.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_DATA_THIEVES");

                    if (needShowToggleInterstitial) {
                        intent3.putExtra("extra_from_name", "extra_from_name_toggle");
                    }

                    startActivity(intent3);
                }
                break;
            }
            case "EXTRA_VALUE_GAME_PROMOTE": {
                // Game promotion skips the ad logic and only logs the push click and content
                // events.
                H5GamePromoManager.openGameOrLottery(this);
                EventTracker.logEvent("topic-1540538665436-806", "promote_push_click");
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "UserPresent_GamePromotePush"});
                break;
            }
            default:
                // Unknown actions return false before the extra is blanked, so the intent is left
                // unchanged.
                return false;
        }

        // Blanking the action after handling means a re-delivered intent hits the empty-action
        // check and does nothing more.
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "");
        return true;
    }
}
