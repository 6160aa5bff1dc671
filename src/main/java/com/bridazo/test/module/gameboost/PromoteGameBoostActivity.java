/*
 * Game-boost screen: a three-column grid of the user's games with a trailing add cell, a native ad
 * slot, a header that fades on scroll, and a home-screen shortcut built from game icons. On every
 * onStart, reloadGames reads the stored games from GameBoostProvider, sorts them with
 * gameComparator and hands them to the adapter. On a first launch, loadGamesInBackground instead
 * scans installed packages for known top games on a worker thread and posts the result back
 * through handler. A long press switches the shared mode field to choose mode; taps then toggle
 * entries in the adapter's selectedPackages, and the edit button deletes them, while back and the
 * toolbar arrow leave choose mode before they close the screen. Once the one-time guide overlay is
 * dismissed, updateShareBitmap composes an icon and a shortcut is created one second later through
 * handler, which onDestroy clears along with the ad loader and any received ads.
 */
package com.bridazo.test.module.gameboost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ActionBarHelper;
import com.solvivan.rocketclean.pro.AdConfig;
import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AdLoader2;
import com.solvivan.rocketclean.pro.AdLoaderFactory;
import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.AppIconLoader;
import com.solvivan.rocketclean.pro.AppInfo;
import com.solvivan.rocketclean.pro.AppNames;
import com.solvivan.rocketclean.pro.ConfigValues;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.DimenUtils;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.GameBoostManager;
import com.solvivan.rocketclean.pro.ImageLoader;
import com.solvivan.rocketclean.pro.NativeAdBinder;
import com.solvivan.rocketclean.pro.PlacementError;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.RunningAppRepository;
import com.solvivan.rocketclean.pro.ShareBitmapCreator;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.ToastHelper;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.gameboost.data.TopGamesDBProvider;
import com.bridazo.test.view.DetectScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PromoteGameBoostActivity extends HSAppCompatActivity {

    /**
     * Preferences file that holds the flag recording that the guide overlay has been shown.
     */
    private static final String PREF_NAME = "optimizer_promote_game_boost_main_ui";
    private static final String PREF_KEY_GUIDE_UI_HAS_SHOWED = "PREF_KEY_GUIDE_UI_HAS_SHOWED";

    private ViewGroup adContainer;
    private GameListAdapter adapter;
    private RecyclerView gameList;
    private ConstraintLayout guideLayout;
    private AdLoader2 adLoader;

    /**
     * Either UI_MODE_NORMAL or UI_MODE_CHOOSE. The adapter reads it while binding, and back and
     * the toolbar arrow read it to decide between finishing and leaving choose mode.
     */
    private int mode = UI_MODE_NORMAL;
    private static final int UI_MODE_NORMAL = 1;
    private static final int UI_MODE_CHOOSE = 2;

    /**
     * Main-thread handler created along with the activity. The worker thread posts its scan result
     * through it, and it runs the delayed shortcut creation; onDestroy removes everything still
     * queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Set in onCreateOptionsMenu. Both mode switches toggle its visibility, so they rely on the
     * menu already being created.
     */
    private MenuItem deleteItem;
    Toolbar toolbar;
    /**
     * Shortcut icon last composed by updateShareBitmap; the previous one is recycled before a new
     * one replaces it.
     */
    private Bitmap shareBitmap;
    private TextView editButton;
    /**
     * Every ad received while this activity lives, kept so onDestroy can release each one.
     */
    private List<AdItem> adList = new ArrayList<>();
    private ActionBarHelper actionBar;

    /**
     * Passed to NativeAdBinder.bind. A click starts a fresh load through loadAd, which does
     * nothing while another load is still pending.
     */
    private NativeAdBinder.AdViewListener adListener = new NativeAdBinder.AdViewListener() {
        @Override
        public void onAdViewed() {
            EventTracker.m("App_ManyInOne_AdViewed", new String[]{"Content", "GameBoost"});
            EventTracker.m("GameBoost_GameAD_Viewed", new String[]{"From", "MainPage"});
        }

        @Override
        public void onAdClicked() {
            loadAd();
            EventTracker.m("GameBoost_GameAD_Clicked", new String[]{"From", "MainPage"});
            EventTracker.m("GameBoost_MainPage_GameAD_Clicked",
                    new String[]{"From", "MainPage", "AdType", "Native"});
        }
    };

    // Orders games by use frequency first, then by name.
    private Comparator<AppInfo> gameComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            // Null entries sort before non-null ones, and two nulls compare equal.
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // AppInfo.equals decides equality before any rate is computed.
            if (lhs.equals(rhs)) {
                return 0;
            } else {
                // Worked example: count = 6 with 3000 ms since usageTime gives 0.002. A higher value sorts
                // earlier.
                float interval1 = lhs.count * 1.f / (System.currentTimeMillis() - lhs.usageTime);
                float interval2 = rhs.count * 1.f / (System.currentTimeMillis() - rhs.usageTime);

                int nameCompare = 0;
                if (lhs.label != null && rhs.label != null) {
                    // Only ever 1, -1 or 0, and 0 when either name is null.
                    int labelCompare = lhs.label.compareToIgnoreCase(rhs.label);
                    nameCompare = labelCompare > 0 ? 1 : (labelCompare < 0 ? -1 : 0);
                }

                // Only the sign matters to the sort, and the ±10 always outweighs the ±1, so the
                // rate decides and the name only breaks ties. Example: rates 0.002 and 0.001 with
                // labels "Alpha" and "Beta" give -10 + -1 = -11, so lhs comes first; with "Beta"
                // and "Alpha" it is -10 + 1 = -9, still lhs first.
                if (interval1 > interval2) {
                    return -10 + nameCompare;
                } else if (interval1 == interval2) {
                    return nameCompare;
                } else {
                    return 10 + nameCompare;
                }
            }
        }
    };

    /**
     * Called on every onStart and after a deletion, so the grid reflects the store each time the
     * screen returns or games are removed.
     */
    private void reloadGames() {
        List<AppInfo> gameInfoList = GameBoostProvider.getGames();
        Collections.sort(gameInfoList, gameComparator);
        // setGames clears the adapter's own list and copies into it, so later changes to
        // gameInfoList don't reach the adapter.
        adapter.setGames(gameInfoList);
        adapter.notifyDataSetChanged();
        EventTracker.m("GameBoost_MainPage_Viewed", new String[]{"Amount", String.valueOf(gameInfoList.size())});
    }

    /**
     * Intent placed in the home shortcut; it targets JumpToPromoteGameBoostActivity, which
     * forwards to MainActivity. hasShortcut, removeShortcut and createShortcut are all given an
     * intent built here, so the lookup matches what was created.
     */
    private Intent createShareIntent() {
        return new Intent(Intent.ACTION_MAIN).setClass(PromoteGameBoostActivity.this,
                JumpToPromoteGameBoostActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    // Builds the shortcut icon from the icons of up to four games.
    private void updateShareBitmap() {
        // getGames returns a copy of the adapter list in its sorted order, so the icons come from
        // the first cells of the grid. An icon that can't be loaded is skipped, which can leave
        // fewer than four.
        List<AppInfo> allGames = adapter.getGames();
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < Math.min(allGames.size(), 4); i++) {
            Bitmap bitmap = DensityUtils.mn(AppIconLoader.loadIcon(allGames.get(i).packageName));
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        // The previous icon's pixels are freed before a new one is composed, and the gc call asks
        // the VM to reclaim them.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            System.gc();
        }
        PromoteGameBoostActivity activity = this;
        // When this yields null, the share and guide paths skip shortcut creation.
        shareBitmap = ShareBitmapCreator.create(activity, bitmaps);
    }

    @Override
    protected void setupStatusBar() {
        StatusBarHelper.m(this, -13332752);
    }

    @Override
    public void finish() {
        super.finish();
        // A screen launched with fromShortcut true opens MainActivity when it closes. Back and the
        // toolbar arrow in normal mode both call finish, so they take this route too.
        if (getIntent().getBooleanExtra("fromShortcut", false)) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o0);
        toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        m(toolbar);
        actionBar = n();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.m(R.string.mg);
        }
        toolbar.setNavigationIcon(R.drawable.f9);
        // The navigation arrow works like back: in choose mode it only leaves that mode, and
        // otherwise, including any unknown mode, it closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case UI_MODE_NORMAL:
                        finish();
                        break;
                    case UI_MODE_CHOOSE:
                        switchToNormalMode();
                        break;
                    default:
                        finish();
                }
            }
        });

        // The ad slot starts hidden; adContainer is handed to NativeAdBinder.bind once ads arrive.
        adContainer = (ViewGroup) findViewById(R.id.la);
        adContainer.setVisibility(View.GONE);
        ViewGroup masterContainer = (ViewGroup) findViewById(R.id.lb);
        masterContainer.setVisibility(View.GONE);
        AdLoaderFactory.prepare("GameBoost");
        // Ads load only when the config path Application/Modules/GameBooster/EnableAdsInApp is
        // enabled and ads have not been removed.
        if (ConfigValues.m(true, new String[]{"Application", "Modules", "GameBooster", "EnableAdsInApp"})
                && !AdConfig.isAdRemoved()) {
            loadAd();
            EventTracker.m("App_ManyInOne_PlacementViewed", new String[]{"Content", "GameBoost"});
        }

        adapter = new GameListAdapter();
        gameList = (RecyclerView) findViewById(R.id.li);
        gameList.setAdapter(adapter);
        gameList.setHasFixedSize(true);

        // The grid never scrolls by itself, and setHasFixedSize above means adapter changes don't
        // re-measure the RecyclerView.
        GridLayoutManager lManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };

        gameList.setLayoutManager(lManager);
        gameList.setFocusable(false);

        // A launch from the game notification carries a package name. It is added to the store
        // here, before onStart runs reloadGames, so it can appear in the first list shown.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false)) {
            String packageName = getIntent().getStringExtra("INTENT_EXTRA_FROM_NOTIFICATION_SYSTEM_CONTENT");
            EventTracker.m("GameBoost_Notification_Clicked");
            if (!TextUtils.isEmpty(packageName)) {
                GameBoostProvider.addGame(packageName);
                GameBoostProvider.notifyChanged();
            }

        }

        // Shown only in choose mode; tapping it deletes the selected games. switchToNormalMode
        // runs first, but its notifyDataSetChanged only schedules a rebind, and selectedPackages
        // is cleared only when a cell binds in normal mode, so removeSelected still sees the
        // selection. reloadGames then re-reads the store and the shortcut icon is recomposed.
        editButton = (TextView) findViewById(R.id.bck);
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToNormalMode();
                adapter.removeSelected();
                adapter.notifyDataSetChanged();
                reloadGames();
                updateShareBitmap();
            }
        });

        final AppCompatImageView titleIcon = (AppCompatImageView) findViewById(R.id.au3);
        final View titleView = findViewById(R.id.m2);
        DetectScrollView scrollView = (DetectScrollView) findViewById(R.id.l_);
        // Fades the title in and the header icon out while scrolling.
        scrollView.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is clamped to 0..L, where L is DimenUtils.dp(54). Example: with L = 162
                // and scrollY = 81, params.i becomes 0.15, the title alpha 0.5 and the icon alpha
                // 0.5.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleIcon.getLayoutParams();
                if (scrollY < 0) {
                    scrollY = 0;
                } else if (scrollY > DimenUtils.dp(54)) {
                    scrollY = DimenUtils.dp(54);
                }
                // verticalBias runs from 0.3 at the top down to 0 at L, which moves the icon up as
                // the page scrolls.
                params.verticalBias = (0.3f - scrollY * 0.3f / DimenUtils.dp(54));
                titleIcon.setLayoutParams(params);


                if (scrollY < 0) {
                    titleView.setAlpha(0);
                    titleIcon.setAlpha(1);
                } else if (scrollY > DimenUtils.dp(54)) {
                    titleView.setAlpha(1);
                    titleIcon.setAlpha(0);
                } else {
                    float alpha = scrollY * 1.f / DimenUtils.dp(54);
                    titleView.setAlpha(alpha);
                    titleIcon.setAlpha(1 - alpha);
                }
            }
        });
        // Does anything only while GameBoostProvider reports a first init; its worker fills the
        // grid and then offers the guide.
        loadGamesInBackground();

        if (!PreferenceHelper.n(this, "optimizer_game_boost_content").m("PREF_KEY_GAME_BOOST_HAS_SHOWN", false)) {
            PreferenceHelper.n(this, "optimizer_game_boost_content").n("PREF_KEY_GAME_BOOST_HAS_SHOWN", true);
        }

        // A shortcut launch is logged in addition to the page view.
        if (getIntent().getBooleanExtra("fromShortcut", false)) {
            TopicTracker.m("topic-76ubq1jtx", "home_shortcut_cliked");
        }
        TopicTracker.m("topic-76ubq1jtx", "gameboost_page_viewed");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.game_boost, menu);
        // Kept so the mode switches can hide it in choose mode and show it again afterwards.
        deleteItem = menu.findItem(R.id.bi8);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Adds the home shortcut. An existing shortcut with the same label and intent is
            // removed first, and the new one is created one second later through handler, so
            // onDestroy cancels it if the screen closes first. Nothing happens when no icon could
            // be composed.
            case R.id.b0a:
                updateShareBitmap();
                if (shareBitmap != null) {
                    final String shareText = getString(R.string.mc);
                    final Intent shareIntent = createShareIntent();
                    if (RunningAppRepository.hasShortcut(this, shareText, shareIntent)) {
                        GameBoostManager.removeShortcut(shareIntent, shareText);
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GameBoostManager.createShortcut(PromoteGameBoostActivity.this, shareIntent, shareBitmap, shareText);
                        }
                    }, 1000);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels runnables still queued on handler, such as a pending delayed shortcut creation.
        handler.removeCallbacksAndMessages(null);
        // A non-null adLoader means a load is still pending, since both load callbacks reset it to
        // null; that case is logged as a cancelled load.
        if (adLoader != null) {
            adLoader.release();
            EventTracker.m("App_ManyInOne_Status", new String[]{
                    "Content", "GameBoost", "Action", "Load", "Result", "Cancel"});
        }
        for (AdItem ad : adList) {
            ad.ad.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the toolbar arrow and is always consumed here, so the default back handling
        // never runs; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mode) {
                case UI_MODE_NORMAL:
                    finish();
                    break;
                case UI_MODE_CHOOSE:
                    switchToNormalMode();
                    break;
                default:
                    finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when GameBoostProvider.isFirstInit() is false. On the other path, loadGamesInBackground
        // calls showGuide itself once the list is filled.
        if (!GameBoostProvider.isFirstInit()) {
            // The overlay can still appear on a later launch if it was never shown, for example
            // when the first fill found no games and showGuide returned early. Dismissing it
            // composes the icon and creates the shortcut one second later.
            showGuide(new Runnable() {
                @Override
                public void run() {
                    updateShareBitmap();
                    if (shareBitmap != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GameBoostManager.createShortcut(PromoteGameBoostActivity.this, createShareIntent(),
                                        shareBitmap, getString(R.string.mc));
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start. The ad view event is logged again only when the ad slot is
        // visible.
        reloadGames();
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            EventTracker.m("GameBoost_GameAD_Viewed",
                    new String[]{"From", "MainPage", "AdType", "Native"});
        }
    }

    // Shows the one-time guide overlay pointing at the first game.
    private void showGuide(final Runnable onFinished) {
        // Nothing is shown while the grid has no games, and the flag is not set in that case, so a
        // later call can still show the overlay.
        if (adapter.getGames().size() == 0) {
            return;
        }
        // The flag is written before the overlay appears, so it shows at most once even if the
        // user leaves without dismissing it.
        if (!PreferenceHelper.n(this, PREF_NAME).m(PREF_KEY_GUIDE_UI_HAS_SHOWED, false)) {
            PreferenceHelper.n(this, PREF_NAME).n(PREF_KEY_GUIDE_UI_HAS_SHOWED, true);
            // The ViewStub is inflated only once and later calls reuse guideLayout. After
            // inflation the stub is no longer in the hierarchy, so findViewById would return null
            // for it.
            if (guideLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.b3z);
                if (viewStub != null) {
                    guideLayout = (ConstraintLayout) viewStub.inflate();
                }
            }
            guideLayout.setVisibility(View.VISIBLE);
            // Tapping anywhere on the overlay hides it and runs onFinished, which the callers use
            // to build and create the shortcut.
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setVisibility(View.GONE);
                    onFinished.run();
                }
            });
            // Positioned after layout, when the first grid cell and the pointer image both have
            // measured sizes. The listener removes itself, so this runs once per showing; the
            // pre-16 branch uses the older removal method.
            guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        guideLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    AppCompatImageView imageView = (AppCompatImageView) guideLayout.findViewById(R.id.b2i);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    // getChildAt(0) is the first laid-out cell; when there is none yet, the
                    // pointer keeps its layout position.
                    View v = gameList.getChildAt(0);
                    if (v != null) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int h1 = v.getHeight();
                        int w1 = v.getWidth();
                        int h2 = imageView.getHeight();
                        int w2 = imageView.getWidth();
                        int statusBarHeight = StatusBarHelper.m((Context) PromoteGameBoostActivity.this);
                        // Centers the pointer over the first cell; the status bar height is
                        // subtracted because getLocationOnScreen measures from the very top of the
                        // screen. Example: a cell at (40, 500) sized 200x240, a pointer sized
                        // 80x80 and a 60 px status bar give topMargin = 500 - 60 + (240 - 80) / 2
                        // = 520 and leftMargin = 40 + (200 - 80) / 2 = 100.
                        params.topMargin = location[1] - statusBarHeight + (h1 - h2) / 2;
                        params.leftMargin = location[0] + (w1 - w2) / 2;
                        imageView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    // On first launch, fills the list with the installed top games.
    private void loadGamesInBackground() {
        if (GameBoostProvider.isFirstInit()) {
            // GameBoostProvider.setFirstInit(false) is called before the thread starts, so a second onCreate
            // does not start another fill.
            GameBoostProvider.setFirstInit(false);
            // Off the main thread, every installed package is checked against TopGamesDBProvider,
            // and only those with both an icon and a name are kept. The names are stored, and the
            // list is handed to the main thread through handler, because the adapter and views may
            // only be touched there.
            new Thread() {
                @Override
                public void run() {
                    final List<AppInfo> list = new ArrayList<>();
                    for (String packageName : TopGamesDBProvider.filterInstalled(AppNames.AppNameProvider.getInstance().getInstalledPackages())) {
                        Drawable drawable = AppIconLoader.loadIcon(packageName);
                        String name = AppNames.AppNameProvider.getInstance().getAppName(packageName);
                        if (drawable != null && name != null) {
                            // Each new entry gets a count of 0 and the current time as its usage
                            // time.
                            list.add(new AppInfo(packageName, 0, System.currentTimeMillis(), name));
                        }
                    }
                    Collections.sort(list, gameComparator);
                    ArrayList<String> all = new ArrayList<>();
                    for (AppInfo info : list) {
                        all.add(info.packageName);
                    }
                    // Only package names go into GameBoostProvider; the full AppInfo list goes
                    // straight to the adapter.
                    GameBoostProvider.addGames(all);
                    GameBoostProvider.notifyChanged();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setGames(list);
                            adapter.notifyDataSetChanged();
                            // The guide is offered only after the adapter holds the scanned games,
                            // because showGuide returns early on an empty list.
                            showGuide(new Runnable() {
                                @Override
                                public void run() {
                                    updateShareBitmap();
                                    if (shareBitmap != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameBoostManager.createShortcut(PromoteGameBoostActivity.this, createShareIntent(),
                                                        shareBitmap, getString(R.string.mc));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * At most one load runs at a time: adLoader is non-null only while a load is pending, and both
     * callbacks clear it. Any loader already registered under GameBoost is released before a new
     * one is created.
     */
    private void loadAd() {
        if (adLoader == null) {
            AppDebug.m("UPDATE_AD", "PromoteGameBoostActivity, start load ad");
            AdLoaderFactory.release("GameBoost");
            adLoader = AdLoaderFactory.create("GameBoost");
            adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onLoadFinished(PlacementError adError) {
                    adLoader = null;
                }

                @Override
                public void onAdsReceived(List<AdItem> adsInfos) {
                    adLoader = null;
                    // An empty or null result leaves the ad slot untouched. Otherwise every ad is
                    // kept for release in onDestroy, but only the first is bound into adContainer.
                    if (adsInfos == null || adsInfos.isEmpty()) {
                        return;
                    }
                    EventTracker.m("App_ManyInOne_Status",
                            new String[]{"Content", "GameBoost", "Action", "Load", "Result", "Success"});

                    AppDebug.m("UPDATE_AD", "PromoteGameBoostActivity, ad received");
                    adList.addAll(adsInfos);
                    NativeAdBinder.bind(adsInfos.get(0),
                            adContainer, adListener);
                }
            });
        }
    }

    /**
     * Entered by a long press after the pressed game was added to selectedPackages. The title is
     * blanked, the arrow icon swapped, the edit button shown and the menu item hidden; the rebind
     * makes check marks appear. deleteItem must already be set by onCreateOptionsMenu.
     */
    private void switchToSelectMode() {
        mode = UI_MODE_CHOOSE;
        actionBar.m("");
        adapter.notifyDataSetChanged();
        toolbar.setNavigationIcon(R.drawable.xy);
        editButton.setVisibility(View.VISIBLE);
        deleteItem.setVisible(false);
    }

    /**
     * Reverses switchToSelectMode. The rebind it schedules runs the normal-mode branch of
     * onBindViewHolder, which clears selectedPackages, so the selection is lost unless
     * removeSelected runs before that rebind.
     */
    private void switchToNormalMode() {
        mode = UI_MODE_NORMAL;
        actionBar.m(R.string.mg);
        adapter.notifyDataSetChanged();
        toolbar.setNavigationIcon(R.drawable.f9);
        editButton.setVisibility(View.GONE);
        deleteItem.setVisible(true);
    }

    /**
     * Holds its own copy of the games plus the package names selected in choose mode. A single
     * view type serves both the games and the trailing add cell, so the position alone decides how
     * a cell is bound.
     */
    class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<String> selectedPackages = new ArrayList<>();
        private final List<AppInfo> games = new ArrayList<>();

        private GameListAdapter() {
        }

        @Override
        public int getItemCount() {
            // The extra last item is the "add game" button.
            return games.size() + 1;
        }

        List<AppInfo> getGames() {
            return new ArrayList<>(games);
        }

        void setGames(List<AppInfo> list) {
            games.clear();
            games.addAll(list);
        }

        /**
         * With three games, positions 0 to 2 are games and position 3 is the add cell.
         */
        boolean isAddButtonPosition(int position) {
            return position == games.size();
        }

        /**
         * Removal matches by package name: every game whose packageName is in selectedPackages
         * leaves both the adapter list and the store, and then the selection is emptied.
         */
        void removeSelected() {
            List<AppInfo> removeList = new ArrayList<>();
            for (AppInfo game : games) {
                if (selectedPackages.contains(game.packageName)) {
                    removeList.add(game);
                }
            }
            games.removeAll(removeList);
            GameBoostProvider.removeGames(selectedPackages);
            GameBoostProvider.notifyChanged();
            selectedPackages.clear();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final GameViewHolder viewHolder = (GameViewHolder) holder;
            // In choose mode the add cell is blanked and its listeners are removed, so it can't be
            // tapped during selection.
            if (isAddButtonPosition(holder.getAdapterPosition())) {
                viewHolder.checkView.setVisibility(View.INVISIBLE);
                if (mode == UI_MODE_CHOOSE) {
                    viewHolder.iconView.setVisibility(View.INVISIBLE);
                    viewHolder.nameView.setVisibility(View.INVISIBLE);
                    viewHolder.itemLayout.setOnClickListener(null);
                    viewHolder.itemLayout.setOnLongClickListener(null);
                } else {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setImageResource(R.drawable.afu);
                    viewHolder.nameView.setText(R.string.m3);
                    viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PromoteGameBoostActivity.this, PromoteGameBoostAddGameActivity.class);
                            startActivityForResult(intent, 0);
                            EventTracker.m("GameBoost_AddGamePage_Viewed", new String[]{"From", "MainPage"});
                        }
                    });
                    viewHolder.itemLayout.setOnLongClickListener(null);
                }
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setVisibility(View.VISIBLE);
                ImageLoader.with(PromoteGameBoostActivity.this).load(games.get(holder.getAdapterPosition()).packageName).into(viewHolder.iconView);
                viewHolder.nameView.setText(games.get(holder.getAdapterPosition()).label);
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 is RecyclerView's no-position value, returned when the cell has been
                        // detached from the data after a change; such taps are ignored.
                        if (holder.getAdapterPosition() == -1) {
                            return;
                        }
                        // A tap in choose mode toggles the selection and updates only this cell's
                        // check mark; removing the last selected game leaves choose mode.
                        if (mode == UI_MODE_CHOOSE) {
                            if (selectedPackages.contains(games.get(holder.getAdapterPosition()).packageName)) {
                                viewHolder.checkView.setImageDrawable(null);
                                selectedPackages.remove(games.get(holder.getAdapterPosition()).packageName);
                                if (selectedPackages.isEmpty()) {
                                    switchToNormalMode();
                                }
                            } else {
                                viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.ew));
                                selectedPackages.add(games.get(holder.getAdapterPosition()).packageName);
                            }
                        } else {
                            // In normal mode, a game is boosted only if it still has a launch
                            // intent: its boost count and time are recorded and the boost
                            // animation screen opens for it. Otherwise a toast is shown, and the
                            // tap is logged either way.
                            if (getPackageManager().getLaunchIntentForPackage(
                                    games.get(holder.getAdapterPosition()).packageName) != null) {

                                GameBoostProvider.recordBoost(games.get(holder.getAdapterPosition()).packageName);
                                GameBoostProvider.recordBoostTime(games.get(holder.getAdapterPosition()).packageName);

                                Intent intent = new Intent(PromoteGameBoostActivity.this, PromoteGameBoostAnimatorActivity.class)
                                        .putExtra("packageName", games.get(holder.getAdapterPosition()).packageName);
                                startActivity(intent);

                            } else {
                                ToastHelper.m(getResources().getString(R.string.ago));
                            }
                            EventTracker.m("GameBoost_MainPage_GameIcon_Clicked");
                            TopicTracker.m("topic-76ubq1jtx", "games_boosted");
                        }
                    }
                });
                viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (holder.getAdapterPosition() == -1) {
                            return true;
                        }
                        // A long press in either mode adds this game and enters choose mode, and
                        // the rebind that follows shows its check mark.
                        selectedPackages.add(games.get(holder.getAdapterPosition()).packageName);
                        switchToSelectMode();
                        return true;
                    }
                });

                // Binding a game cell in normal mode clears selectedPackages, which is how leaving
                // choose mode drops the selection.
                if (mode == UI_MODE_CHOOSE) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    if (selectedPackages.contains(games.get(holder.getAdapterPosition()).packageName)) {
                        viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.ew));
                    } else {
                        viewHolder.checkView.setImageDrawable(null);
                    }
                } else {
                    viewHolder.checkView.setVisibility(View.INVISIBLE);
                    selectedPackages.clear();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout_* attributes on the item's root are ignored and
            // RecyclerView supplies default layout params.
            @SuppressLint("InflateParams") View root = View.inflate(PromoteGameBoostActivity.this, R.layout.game_boost_item, null);
            return new GameViewHolder(root);
        }

        /**
         * Caches the four child views of one grid cell; checkView carries the selection mark and
         * stays invisible outside choose mode.
         */
        class GameViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            TextView nameView;
            AppCompatImageView checkView;
            ConstraintLayout itemLayout;

            GameViewHolder(View itemView) {
                super(itemView);
                iconView = (AppCompatImageView) itemView.findViewById(R.id.a81);
                nameView = (TextView) itemView.findViewById(R.id.a82);
                checkView = (AppCompatImageView) itemView.findViewById(R.id.a83);
                itemLayout = (ConstraintLayout) itemView.findViewById(R.id.b30);
            }

        }
    }
}
