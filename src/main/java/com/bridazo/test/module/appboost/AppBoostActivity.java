/*
 * Shows a four-column grid of apps chosen for boosting. From the grid the user can open an app's
 * detail screen, open the app picker, or long-press into a selection mode that removes apps from
 * the stored list. The list comes from RunningAppRepository on a background executor, is sorted by
 * uses per elapsed time, and is posted back to AppListAdapter on the UI thread; on first init it
 * is also seeded from installed packages. The mode field is shared by the toolbar, back key,
 * scroll listener and adapter. One-time first-launch steps, a guide overlay with an optional
 * boost-ball promotion, and a launcher shortcut are gated by flags in a preference file and by
 * remote config keys. From the second start on, a native ad is loaded into adContainer, and every
 * ad is released in onDestroy.
 */
package com.bridazo.test.module.appboost;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.ActionBarHelper;
import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AdLoader2;
import com.solvivan.rocketclean.pro.AdLoaderFactory;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.BoostSettings;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppFilter;
import com.solvivan.rocketclean.pro.AppIconLoader;
import com.solvivan.rocketclean.pro.AppInfo;
import com.solvivan.rocketclean.pro.AppNames;
import com.solvivan.rocketclean.pro.AppPickerActivity;
import com.solvivan.rocketclean.pro.BaseActivity;
import com.solvivan.rocketclean.pro.BaseDialog;
import com.solvivan.rocketclean.pro.BoostBallSettingActivity;
import com.solvivan.rocketclean.pro.DeviceStateChecker;
import com.solvivan.rocketclean.pro.DialogHelper;
import com.solvivan.rocketclean.pro.DimenUtils;
import com.solvivan.rocketclean.pro.EventLogger;
import com.solvivan.rocketclean.pro.NativeAdView;
import com.solvivan.rocketclean.pro.NetworkUtils;
import com.solvivan.rocketclean.pro.PlacementError;
import com.solvivan.rocketclean.pro.PreferenceStore;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RemoteConfig;
import com.solvivan.rocketclean.pro.RunningAppRepository;
import com.solvivan.rocketclean.pro.ShortcutCreator;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.TaskExecutor;
import com.bridazo.test.view.DetectScrollView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

public class AppBoostActivity extends BaseActivity {

    /**
     * Preference file holding the two one-time flags below; both default to false, so a fresh
     * install runs the first-launch shortcut step and the guide.
     */
    private static final String PREF_FILE = "optimizer_app_boost_activity";
    private static final String PREF_KEY_SHORTCUT_DIALOG_HAS_SHOWN = "PREF_KEY_SHORTCUT_DIALOG_HAS_SHOWN";
    private static final String PREF_KEY_GUIDE_VIEW_HAS_SHOWN = "PREF_KEY_GUIDE_VIEW_HAS_SHOWN";

    private Toolbar toolbar;
    private ActionBarHelper toolbarHelper;
    private View headerBackground;
    private View headerView;
    private Button removeButton;
    private View selectModeOverlay;
    private CardView boostCard;
    /**
     * Null until showGuide inflates the boost-ball stub, which happens only when the float ball
     * switch is off and remote config allows it; every use checks it for null.
     */
    private RelativeLayout boostBallGuide;

    /**
     * Screen mode read by the toolbar, back key, scroll listener and adapter: 1 is normal, 2 is
     * the selection mode entered by long-pressing an app; only restoreNormalMode sets it back to
     * 1.
     */
    private int mode = 1;
    /**
     * Last scroll offset, kept even in selection mode so restoreNormalMode can reapply the
     * matching header alpha.
     */
    private int scrollY;
    private AppListAdapter adapter;
    /**
     * Package-private so ShortcutDialogDismissListener can reset it; true from createShortcut
     * until the next onResume or the shortcut dialog's dismissal, and while true onResume skips
     * showGuide.
     */
    boolean shortcutRequested;

    private MenuItem editMenuItem;
    /**
     * Null until showGuide gets past its preference check; onKeyDown and restoreNormalMode test it
     * before use.
     */
    private FrameLayout guideLayer;
    private FrameLayout selectionBar;
    /**
     * Bitmap built by createShortcut, kept so onDestroy can recycle it.
     */
    private Bitmap shortcutIcon;
    private FrameLayout adContainer;
    /**
     * Non-null only while a load is in flight; loadNativeAd does nothing while it is set, and both
     * listener callbacks clear it.
     */
    private AdLoader2 adLoader;

    /**
     * Every ad received so far, kept so onDestroy can release each one.
     */
    private List<AdItem> adItems = new ArrayList<>();
    private View overlayView;

    /**
     * Intent extras used as analytics origins; originEntrance is also forwarded to the per-app
     * detail screen, and an empty promoteEntrance suppresses the promotion and permission events.
     */
    private String originEntrance;
    private String promoteEntrance;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.mx);

        getWindow().setBackgroundDrawable(null);

        adContainer = (FrameLayout) findViewById(com.facebook.ads.R.id.ad_container);

        originEntrance = getIntent().getStringExtra("APP_ENTRANCE_ORIGIN");

        promoteEntrance = getIntent().getStringExtra("ENTRANCE_FOR_PROMOTE");

        toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        initToolbar(toolbar);

        // May be null, so the title is set only when a helper exists.
        toolbarHelper = getToolbarHelper().getActionBarHelper();
        if (toolbarHelper != null) {
            toolbarHelper.setHomeEnabled(true);
            toolbarHelper.setTitle(R.string.a8n);
        }
        // The back arrow leaves selection mode in mode 2 and finishes the activity in any other
        // mode, matching the back key once no guide is showing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (mode) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        restoreNormalMode();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });

        headerView = findViewById(R.id.au2);
        headerBackground = findViewById(R.id.au3);

        // Created before the first-init block below, whose background task and reloadApps both
        // fill it.
        adapter = new AppListAdapter();

        DetectScrollView scrollView = (DetectScrollView) findViewById(R.id.atp);
        scrollView.setOnScrollChangedListener(new DetectScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y) {
                // Stored before the mode check so the offset is current when selection mode ends;
                // in selection mode the header is held fully opaque instead.
                scrollY = y;
                if (mode != 2) {
                    updateHeaderAlpha(y);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.atw);
        boostCard = (CardView) findViewById(R.id.ati);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Four columns, with vertical scrolling disabled so the surrounding DetectScrollView
        // scrolls the grid together with the rest of the page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setFocusable(false);

        // First-init seeding: the fixed game package list is stored, the grid is loaded from the
        // repository, and when the network is up the installed packages are filtered in the
        // background and stored too; onStart clears the first-init flag only after this check has
        // run.
        if (BoostSettings.isFirstInit()) {
            BoostSettings.addInstalledAppBoostApps(BoostSettings.gamePackages);
            reloadApps();
            if (NetworkUtils.isNetworkAvailable()) {
                new AsyncTask<Void, Void, ArrayList<String>>() {

                    @Override
                    protected ArrayList<String> doInBackground(final Void... params) {
                        // Runs on TaskExecutor's executor, not the UI thread.
                        return AppFilter.filter(AppNames.AppNameProvider.getInstance().getInstalledPackages());
                    }

                    @Override
                    protected void onPostExecute(final ArrayList<String> packages) {
                        // Keeps only packages with both an icon and a label, each with count 0 and
                        // usage time now; for example, a package whose label is null is dropped
                        // from both the grid and the stored list.
                        List<AppInfo> appInfos = new ArrayList<>();
                        for (String packageName : packages) {
                            Drawable icon = AppIconLoader.loadIcon(packageName);
                            String label = AppNames.AppNameProvider.getInstance().getAppName(packageName);
                            if (icon != null && label != null) {
                                appInfos.add(new AppInfo(packageName, 0, System.currentTimeMillis(), label));
                            }
                        }

                        // Replaces whatever the adapter holds with this list, then stores the same
                        // packages through addAppBoostApps.
                        adapter.setItems(appInfos);
                        adapter.notifyDataSetChanged();
                        ArrayList<String> pkgs = new ArrayList<>();
                        for (AppInfo appInfo : appInfos) {
                            pkgs.add(appInfo.packageName);
                        }
                        BoostSettings.addAppBoostApps(pkgs);
                    }

                    @Override
                    protected void onPreExecute() {
                    }
                }.executeOnExecutor(TaskExecutor.getInstance().executor);
            }
        }


        removeButton = (Button) findViewById(R.id.atx);
        selectionBar = (FrameLayout) findViewById(R.id.aty);
        selectModeOverlay = findViewById(R.id.au4);
        overlayView = findViewById(R.id.atm);

        // Tapping the overlay shown in selection mode cancels the selection.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                restoreNormalMode();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches back to mode 1 first; the rebind that notifyDataSetChanged requests
                // happens on a later layout pass, so selectedPackages still holds the picks for
                // the loop below.
                restoreNormalMode();
                // Matching items are collected first and removed afterwards, because removing from
                // adapter.items while iterating it would throw ConcurrentModificationException.
                List<AppInfo> removing = new ArrayList<>();
                for (AppInfo item : adapter.items) {
                    if (adapter.selectedPackages.contains(item.packageName)) {
                        removing.add(item);
                    }
                }
                adapter.items.removeAll(removing);
                // Removes the packages from the stored boost list, then clears the selection and
                // reloads from the repository so the grid matches storage.
                BoostSettings.removeAppBoostApps(adapter.selectedPackages);
                adapter.selectedPackages.clear();
                adapter.notifyDataSetChanged();
                reloadApps();
            }
        });


        // One-time first-launch step: with the remote toggle on, go straight to the guide;
        // otherwise create the shortcut and show its dialog with a two-second auto-dismiss. The
        // flag is written either way, so later launches skip this step.
        if (!PreferenceStore.open(this, PREF_FILE).getBoolean(PREF_KEY_SHORTCUT_DIALOG_HAS_SHOWN, false)) {
            if (RemoteConfig.getBoolean("topic-1533361549836-527", "if_toggle_open_switch", false)) {
                showGuide();
            } else {
                createShortcut(true);
            }
            PreferenceStore.open(this, PREF_FILE).putBoolean(PREF_KEY_SHORTCUT_DIALOG_HAS_SHOWN, true);
        }

        // Preloads the "Done" placement only when remote config returns "1"; the default "0" skips
        // it.
        if ("1".equals(RemoteConfig.getString("topic-1533361549836-527", "appbooster_done_ad_type", "0"))) {
            AdLoaderFactory.preload("Done");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the grid is refreshed whenever the activity becomes visible
        // again after being stopped.
        reloadApps();
        // The first start only clears the first-init flag, so the native ad loads from the second
        // start on; onCreate has already read the flag by this point.
        if (BoostSettings.isFirstInit()) {
            BoostSettings.markFirstInitDone();
        } else {
            loadNativeAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing or empty entrance is logged as "others".
        if (!TextUtils.isEmpty(originEntrance)) {
            Analytics.logEvent("AppBooster_Detail_Viewed", new String[]{"Entrance", originEntrance});
        } else {
            Analytics.logEvent("AppBooster_Detail_Viewed", new String[]{"Entrance", "others"});
        }
        // Skips the guide once after createShortcut. On first launch, onCreate calls
        // createShortcut(true), so this first onResume does not show the guide and the shortcut
        // dialog's dismissal shows it instead. On O and later no dialog appears, so the guide
        // waits for the next onResume.
        if (!shortcutRequested) {
            showGuide();
        }
        shortcutRequested = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.p, menu);
        // Kept so selection mode can hide this item and restoreNormalMode can show it again; it is
        // null until the menu is created, hence the checks.
        editMenuItem = menu.findItem(R.id.b6n);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.b1l:
                // From the menu, the shortcut dialog below O stays open until closed, because no
                // auto-dismiss is posted.
                createShortcut(false);
                break;
            case R.id.bgy:
                startActivity(new Intent(this, BoostBallSettingActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createShortcut(boolean showDialog) {
        // A null bitmap skips the whole method and leaves shortcutRequested unchanged.
        shortcutIcon = DimenUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ak6));
        if (shortcutIcon != null) {
            // The shortcut opens this activity; the same name and intent are used to find an
            // existing shortcut and remove it before adding the new one.
            Intent intent = new Intent(Intent.ACTION_MAIN).setClass(AppBoostActivity.this, AppBoostActivity.class);
            // Set before any dialog appears so that onResume skips the guide;
            // ShortcutDialogDismissListener or the next onResume clears it.
            shortcutRequested = true;
            String name = getString(R.string.a94);
            if (RunningAppRepository.hasShortcut(this, name, intent)) {
                Intent removeIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                AppContext.getContext().sendBroadcast(removeIntent);
            }
            Bitmap bitmap = shortcutIcon;
            // O and later go through ShortcutCreator with the id "app_boost_shortcut"; older
            // versions broadcast the launcher install action with "duplicate" set to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutCreator.createShortcut(this, "app_boost_shortcut", bitmap, name, intent);
            } else {
                final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcut.putExtra("duplicate", false);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                sendBroadcast(shortcut);
            }
            // The confirmation dialog exists only below O. showDialog decides only whether a
            // two-second auto-dismiss is posted, not whether the dialog appears.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.pi, null);
                final Dialog dialog = new BaseDialog.AlertDialogBuilder(this).create();
                dialog.show();
                dialog.getWindow().setContentView(dialogView);
                TextView shut = (TextView) dialogView.findViewById(R.id.atq);
                if (shut != null) {
                    shut.setOnClickListener(new DialogDismissClickListener(this, dialog));
                }
                // Any dismissal, whether by the close text, the auto-dismiss or otherwise, clears
                // shortcutRequested and shows the guide.
                dialog.setOnDismissListener(new ShortcutDialogDismissListener(this));

                if (showDialog) {
                    // The Handler is created on the main thread and so posts to its looper;
                    // AutoDismissRunnable dismisses only if the dialog is still showing, so an
                    // earlier manual close is harmless.
                    new Handler().postDelayed(new AutoDismissRunnable(this, dialog), 2000L);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a load still in flight, each ad received so far, and the shortcut bitmap unless
        // it is already recycled.
        if (adLoader != null) {
            adLoader.release();
        }

        for (AdItem adItem : adItems) {
            adItem.ad.release();
        }

        if (shortcutIcon != null && !shortcutIcon.isRecycled()) {
            shortcutIcon.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // Back key order: a visible guide layer closes first, handing over to the boost-ball step
        // if it exists and is hidden, or otherwise to the boost card. A visible boost-ball guide
        // closes next. Only then does the mode decide between leaving selection and finishing. The
        // method returns true for back, so the superclass handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideLayer != null && guideLayer.getVisibility() == View.VISIBLE) {
                if (boostBallGuide != null && boostBallGuide.getVisibility() != View.VISIBLE) {
                    boostBallGuide.setVisibility(View.VISIBLE);
                } else {
                    boostCard.setVisibility(View.VISIBLE);
                }
                // Closing the guide with back does not set PREF_KEY_GUIDE_VIEW_HAS_SHOWN, so
                // showGuide runs again on the next onResume.
                guideLayer.setVisibility(View.INVISIBLE);
            } else if (boostBallGuide != null && boostBallGuide.getVisibility() == View.VISIBLE) {
                boostCard.setVisibility(View.VISIBLE);
                boostBallGuide.setVisibility(View.GONE);
            } else {
                switch (mode) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        restoreNormalMode();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public final int getThemeResId() {
        return R.style.n5;
    }

    @Override
    protected final void initToolbar() {
        // Colours the status bar with R.color.nv, the colour restoreNormalMode also puts on the
        // header.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.nv));
    }

    private void reloadApps() {
        // Queries and sorts the running apps on the executor, then hands the list to the adapter
        // on the UI thread; setItems copies the elements into the adapter's own list.
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppInfo> runningApps = RunningAppRepository.getRunningApps();
                Collections.sort(runningApps, usageComparator);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(runningApps);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Ranks apps by uses per millisecond since last use, highest first. For example, count 5 last
     * used 1,000 ms ago gives 0.005, while count 2 used 100 ms ago gives 0.02, so the second app
     * sorts first. The rate part contributes 1*10 and the label part can only add -1, 0 or 1, so
     * the result stays positive. A null label leaves only the rate part.
     */
    private Comparator<AppInfo> usageComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            float lhsCount = lhs.count * 1.0f / (System.currentTimeMillis() - lhs.usageTime);
            float rhsCount = rhs.count * 1.0f / (System.currentTimeMillis() - rhs.usageTime);

            // Usage rate decides first, the label only breaks ties
            return (lhsCount > rhsCount ? -1 : lhsCount == rhsCount ? 0 : 1) * 10 +
                    ((lhs.label == null || rhs.label == null) ? 0 : Integer.signum(lhs.label.compareToIgnoreCase(rhs.label)));
        }
    };

    /**
     * Undoes what the long-press handler set, recomputes header alpha from the stored scrollY,
     * hides the guide layer too, and rebinds so every cell drops its select mark and the selection
     * is cleared.
     */
    private void restoreNormalMode() {
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.nt));
        mode = 1;
        headerView.setBackgroundColor(getResources().getColor(R.color.nv));
        updateHeaderAlpha(scrollY);
        toolbarHelper.setTitle(R.string.a8n);
        selectionBar.setVisibility(View.INVISIBLE);
        if (editMenuItem != null) {
            editMenuItem.setVisible(true);
        }
        selectModeOverlay.setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.INVISIBLE);
        boostCard.setVisibility(View.VISIBLE);
        if (guideLayer != null) {
            guideLayer.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns at once once PREF_KEY_GUIDE_VIEW_HAS_SHOWN is true. It is called from onCreate,
     * onResume and the shortcut dialog's dismiss listener, so it can run more than once per
     * instance.
     */
    final void showGuide() {
        if (PreferenceStore.open(this, PREF_FILE).getBoolean(PREF_KEY_GUIDE_VIEW_HAS_SHOWN, false)) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.bmh);
        // After the first inflate the stub is replaced in the hierarchy and findViewById returns
        // null, so repeated calls reuse the inflated layer instead of inflating again.
        if (stub != null) {
            stub.inflate();
        }

        guideLayer = (FrameLayout) findViewById(R.id.b5g);
        findViewById(R.id.b4y);

        RecyclerView guideRecyclerView = (RecyclerView) findViewById(R.id.b5h);
        findViewById(R.id.b5e);
        findViewById(R.id.b5f);

        FrameLayout btnAllow = (FrameLayout) findViewById(R.id.b5j);

        // The boost-ball step is prepared only when the float ball switch is off and remote
        // "if_open" is true; it starts invisible, and btnAllow reveals it.
        if (!BoostSettings.isFloatBallSwitchOn() && RemoteConfig.getBoolean("topic-1533361549836-527", "if_open", false)) {
            ViewStub inflatedStub = (ViewStub) findViewById(R.id.bmg);
            if (inflatedStub != null) {
                inflatedStub.inflate();
            }
            boostBallGuide = (RelativeLayout) findViewById(R.id.b3s);
            TextView allow = (TextView) findViewById(R.id.b3t);
            TextView ballDesc = (TextView) findViewById(R.id.b3r);
            // The two strings are joined directly, with no separator.
            ballDesc.setText(getResources().getString(R.string.a8z) + getResources().getString(R.string.a8y));

            boostBallGuide.setVisibility(View.INVISIBLE);

            // Accepting the boost-ball offer marks the guide done and runs turnOnBoosterSwitch.
            // The float ball is switched on at once if the float-window permission is granted;
            // otherwise it is switched on after the permission guide's callback finds the
            // permission granted.
            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boostBallGuide.setVisibility(View.GONE);
                    boostCard.setVisibility(View.VISIBLE);

                    PreferenceStore.open(AppBoostActivity.this, PREF_FILE).putBoolean(PREF_KEY_GUIDE_VIEW_HAS_SHOWN, true);
                    turnOnBoosterSwitch();

                    if (DeviceStateChecker.isFloatWindowEnabled()) {
                        BoostSettings.setFloatBallSwitch(true);
                        EventLogger.log("topic-1533361549836-527", "appbooster_boostball_turnon");
                        Analytics.logEvent("AppBooster_BoostBall_TurnOn", new String[]{"Origin", "detail"});
                    } else {
                        // The callback rechecks the permission itself, so nothing changes if the
                        // user returns without granting it.
                        DialogHelper.getInstance().showPowerBoostGuide(AppBoostActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceStateChecker.isFloatWindowEnabled()) {
                                    BoostSettings.setFloatBallSwitch(true);
                                    EventLogger.log("topic-1533361549836-527", "appbooster_boostball_turnon");
                                    Analytics.logEvent("AppBooster_BoostBall_TurnOn", new String[]{"Origin", "detail"});

                                    EventLogger.log("topic-1533361549836-527", "float_permission_grantsuccess");
                                    if (!TextUtils.isEmpty(promoteEntrance)) {
                                        Analytics.logEvent("Float_Permission_GrantSuccess", new String[]{"Origin", promoteEntrance});
                                    }

                                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of
                                    // this activity back to the top of the task instead of
                                    // stacking a new one.
                                    Intent intent = new Intent(AppBoostActivity.this, AppBoostActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        });
                        EventLogger.log("topic-1533361549836-527", "float_permission_viewed");
                        if (!TextUtils.isEmpty(promoteEntrance)) {
                            Analytics.logEvent("Float_Permission_Viewed", new String[]{"Origin", promoteEntrance});
                        }
                    }

                    // Logged on every tap of the allow text, whichever permission branch ran.
                    EventLogger.log("topic-1533361549836-527", "appbooster_ball_promote_clicked");
                    if (!TextUtils.isEmpty(promoteEntrance)) {
                        Analytics.logEvent("AppBooster_BoostBall_Promote_Clicked", new String[]{"Origin", promoteEntrance});
                    }
                }

            });

            // Tapping the panel outside its allow text also closes it, marks the guide done and
            // runs turnOnBoosterSwitch, but does not switch the float ball on.
            boostBallGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    boostBallGuide.setVisibility(View.GONE);
                    boostCard.setVisibility(View.VISIBLE);

                    PreferenceStore.open(AppBoostActivity.this, PREF_FILE).putBoolean(PREF_KEY_GUIDE_VIEW_HAS_SHOWN, true);
                    turnOnBoosterSwitch();
                }
            });
        }

        // The guide grid shares the main adapter, so both grids show the same items and follow the
        // same mode.
        guideLayer.setVisibility(View.VISIBLE);
        boostCard.setVisibility(View.INVISIBLE);

        guideRecyclerView.setAdapter(adapter);
        guideRecyclerView.setHasFixedSize(true);
        guideRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the remote flag on and the boost-ball step prepared, the guide layer hands
                // over to that step; in every case the guide is marked done.
                if (RemoteConfig.getBoolean("topic-1533361549836-527", "if_open", false) && boostBallGuide != null) {
                    boostBallGuide.setVisibility(View.VISIBLE);
                    EventLogger.log("topic-1533361549836-527", "appbooster_ball_promote_viewed");
                    if (!TextUtils.isEmpty(promoteEntrance)) {
                        Analytics.logEvent("AppBooster_BoostBall_Promote_Viewed", new String[]{"Origin", promoteEntrance});
                    }
                }

                guideLayer.setVisibility(View.GONE);
                boostCard.setVisibility(View.VISIBLE);

                PreferenceStore.open(AppBoostActivity.this, PREF_FILE).putBoolean(PREF_KEY_GUIDE_VIEW_HAS_SHOWN, true);
                turnOnBoosterSwitch();
            }
        });
    }

    /**
     * Turn on AppBooster switch.
     * Only when "if_toggle_open_switch" is true.
     */
    private void turnOnBoosterSwitch() {
        boolean toggleEnabled = RemoteConfig.getBoolean("topic-1533361549836-527", "if_toggle_open_switch", false);
        if (toggleEnabled) {
            BoostSettings.setAppBoostSwitch(true);
            // With "if_open" false the boost-ball step was never offered, so the notification
            // panel is opened instead, and one second later a highlight bar request is sent from
            // the main thread.
            if (!RemoteConfig.getBoolean("topic-1533361549836-527", "if_open", false)) {
                // Expand the notification panel through the hidden StatusBarManager API
                try {
                    Object sbservice = AppBoostActivity.this.getSystemService("statusbar");
                    Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                    Method showsb;
                    // API 17 and later name the method expandNotificationsPanel, while earlier
                    // versions use expand; any reflection failure is caught and printed, and the
                    // delayed request is still posted.
                    if (Build.VERSION.SDK_INT >= 17) {
                        showsb = statusBarManager.getMethod("expandNotificationsPanel");
                    } else {
                        showsb = statusBarManager.getMethod("expand");
                    }
                    showsb.invoke(sbservice);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new Handler().postDelayed(new HighlightBarRequestRunnable(this), 1000);
            }
        }
    }

    /**
     * Fades the toolbar and header together: opaque below dpToPx(37) of scroll, transparent beyond
     * dpToPx(74), and linear in between. With dpToPx(37) at 100 px and y = 150, the fraction is
     * (150 - 100) / 100 = 0.5, so each view gets alpha 0.5.
     */
    private void updateHeaderAlpha(final int y) {
        if (y < DimenUtils.dpToPx(37)) {
            toolbar.setAlpha(1.0f);
            headerView.setAlpha(1.0f);
            headerBackground.setAlpha(1.0f);
        } else if (y > DimenUtils.dpToPx(74)) {
            toolbar.setAlpha(0.0f);
            headerView.setAlpha(0.0f);
            headerBackground.setAlpha(0.0f);
        } else {
            float alpha = (y - DimenUtils.dpToPx(37)) * 1.0f / DimenUtils.dpToPx(37);
            toolbar.setAlpha(1.0f - alpha);
            headerView.setAlpha(1.0f - alpha);
            headerBackground.setAlpha(1.0f - alpha);
        }
    }

    /**
     * Starts a load only when none is in flight; the container stays hidden until an ad arrives,
     * and the placement is released before a new loader is created for it.
     */
    private void loadNativeAd() {
        if (adLoader == null) {
            adContainer.setVisibility(View.GONE);
            AdLoaderFactory.release("AppBoost");
            adLoader = AdLoaderFactory.create("AppBoost");

            adLoader.load(new AdLoader2.AdLoadListener() {
                @Override
                public void onAdsReceived(final List<AdItem> adItems) {
                    // Clearing the loader lets a later loadNativeAd call start a new load.
                    adLoader = null;

                    if (adItems != null && !adItems.isEmpty()) {
                        // The parameter shadows the field, so the field is reached through
                        // AppBoostActivity.this to keep every ad for release in onDestroy.
                        AppBoostActivity.this.adItems.addAll(adItems);

                        // A click on the shown ad starts another load, whose ads replace the
                        // container contents when they arrive.
                        adItems.get(0).setAdListener(new AdItem.AdWrapperListener() {
                            @Override
                            public void onAdClicked() {
                                loadNativeAd();
                            }
                        });

                        // Builds the ad view from an inflated layout, binding its action, body,
                        // icon, title and choice views before filling it with the first ad; the
                        // icon is decoded as RGB_565.
                        NativeAdView adContent = new NativeAdView(AppBoostActivity.this);
                        final View adView = LayoutInflater.from(AppBoostActivity.this).inflate(R.layout.qb, null);
                        adContent.addContentView(adView);
                        adContent.setAdActionView(adView.findViewById(R.id.wh));
                        adContent.setAdBodyView((TextView) adView.findViewById(R.id.wk));
                        AcbNativeAdIconView acbNativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.dq);
                        acbNativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                        adContent.setAdIconView(acbNativeAdIconView);
                        adContent.setAdTitleView((TextView) adView.findViewById(R.id.dp));
                        adContent.setAdChoiceView((ViewGroup) adView.findViewById(R.id.wj));
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(adContent);

                        adContent.fillNativeAd(adItems.get(0));
                    }
                }

                @Override
                public void onLoadFinished(final PlacementError hsError) {
                    // Also clears the loader when loading finishes, so a failed load does not
                    // block later attempts.
                    adLoader = null;
                    new StringBuilder("AppBoostActivity, ad load finished, hsError = ").append(hsError);
                }
            });
        }
    }

    /**
     * Grid adapter shared by the main and guide grids, with one cell per item plus a final add
     * cell; selectedPackages holds the package names picked in selection mode.
     */
    final class AppListAdapter extends RecyclerView.Adapter {

        final List<AppInfo> items = new ArrayList<>();
        final ArrayList<String> selectedPackages = new ArrayList<>();

        /**
         * Copies into the existing list, so the caller's list is not held; an empty list leaves
         * only the add cell.
         */
        final void setItems(List<AppInfo> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(View.inflate(AppBoostActivity.this, R.layout.qh, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final AppViewHolder viewHolder = (AppViewHolder) holder;
            // The extra last position is the add cell: hidden in selection mode, otherwise it
            // opens AppPickerActivity with request code 0. Its long-click listener is cleared
            // because a recycled holder may still carry an app cell's listener.
            if (holder.getAdapterPosition() == items.size()) {
                viewHolder.selectIcon.setVisibility(View.INVISIBLE);
                viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
                if (mode == 2) {
                    viewHolder.icon.setVisibility(View.INVISIBLE);
                    viewHolder.label.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.label.setVisibility(View.VISIBLE);
                    viewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.ak4));
                    viewHolder.label.setText(R.string.m3);
                    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            startActivityForResult(new Intent(AppBoostActivity.this, AppPickerActivity.class), 0);
                        }
                    });
                    viewHolder.icon.setOnLongClickListener(null);
                }
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.label.setVisibility(View.VISIBLE);
                // Clicks read getAdapterPosition at click time rather than the bound position, so
                // a cell resolves to its current item after the list changes.
                viewHolder.icon.setImageDrawable(AppIconLoader.loadIcon(items.get(holder.getAdapterPosition()).packageName));
                viewHolder.label.setText(items.get(holder.getAdapterPosition()).label);
                viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // In selection mode a click toggles the package and updates this cell's
                        // mark and the count on the remove button; for example, three picks format
                        // R.string.a91 with 3. Deselecting the last pick leaves selection mode.
                        if (mode == 2) {
                            if (selectedPackages.contains(items.get(holder.getAdapterPosition()).packageName)) {
                                viewHolder.selectIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.adu, null));
                                selectedPackages.remove(items.get(holder.getAdapterPosition()).packageName);
                                if (selectedPackages.isEmpty()) {
                                    restoreNormalMode();
                                }
                            } else {
                                viewHolder.selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.adt));
                                selectedPackages.add(items.get(holder.getAdapterPosition()).packageName);
                            }

                            removeButton.setText(String.format(getResources().getString(R.string.a91), selectedPackages.size()));
                        } else {
                            // In normal mode, apps without a launch intent ignore the click.
                            // Others have the click recorded and open the detail activity of the
                            // same simple name from another package, passing the package name and
                            // entrance.
                            if (getPackageManager().getLaunchIntentForPackage(items.get(holder.getAdapterPosition()).packageName) != null) {
                                String pkgName = items.get(holder.getAdapterPosition()).packageName;
                                BoostSettings.recordAppClick(pkgName);
                                startActivity(new Intent(AppBoostActivity.this, com.solvivan.rocketclean.pro.AppBoostActivity.class)
                                        .putExtra("packageName", pkgName)
                                        .putExtra("APP_ENTRANCE_ORIGIN", originEntrance));
                            }
                        }
                    }
                });

                viewHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // Enters selection mode with the pressed app selected, keeping any
                        // earlier selection, and rebinds so every cell shows its select mark.
                        if (!selectedPackages.contains(items.get(holder.getAdapterPosition()).packageName)) {
                            selectedPackages.add(items.get(holder.getAdapterPosition()).packageName);
                        }
                        StatusBarHelper.setStatusBarColor(AppBoostActivity.this, getResources().getColor(R.color.ns));
                        mode = 2;
                        headerView.setAlpha(1.0f);
                        headerBackground.setAlpha(1.0f);
                        if (editMenuItem != null) {
                            editMenuItem.setVisible(false);
                        }
                        selectModeOverlay.setVisibility(View.VISIBLE);
                        overlayView.setVisibility(View.VISIBLE);
                        selectionBar.setVisibility(View.VISIBLE);
                        removeButton.setText(String.format(getResources().getString(R.string.a91), selectedPackages.size()));
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                });

                // Selection mode shows the select mark in place of the arrow, checked for picked
                // packages.
                if (mode == 2) {
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
                    if (selectedPackages.contains(items.get(holder.getAdapterPosition()).packageName)) {
                        viewHolder.selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.adt));
                    } else {
                        viewHolder.selectIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.adu, null));
                    }
                } else {
                    viewHolder.selectIcon.setVisibility(View.INVISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.VISIBLE);
                    // Any bind in normal mode empties the selection, so picks survive only while
                    // mode is 2.
                    selectedPackages.clear();

                }
            }

        }

        @Override
        public int getItemCount() {
            // One more than the item count for the trailing add cell, so it is never below 1.
            return items.size() + 1;
        }

        /**
         * Caches the four views of a cell so binding does not look them up again.
         */
        final class AppViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView arrowIcon;
            AppCompatImageView selectIcon;
            ImageView icon;
            TextView label;

            AppViewHolder(View view) {
                super(view);
                arrowIcon = (AppCompatImageView) view.findViewById(R.id.atr);
                icon = (ImageView) view.findViewById(R.id.atu);
                label = (TextView) view.findViewById(R.id.atv);
                selectIcon = (AppCompatImageView) view.findViewById(R.id.atl);
            }
        }
    }
}
