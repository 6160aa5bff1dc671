/*
 * Drives the security scan screen: onCreate runs five device checks one after another on timers
 * while a separate app scan reports through a listener, and both feed one animated progress bar.
 * Each check that finds a problem bumps a counter, saves it through ScanStateStore and records the
 * scan time; the app scan collects threats into ScanResultHolder. Progress is 3 per finished check
 * plus up to 85 from the app scan, so a full run reaches 15 + 85 = 100. Once itemsReady (set by
 * the last check) and scanComplete (set by the scanner) both hold, the final animation or a later
 * onResume opens a result screen and finishes this one.
 */
package com.solvivan.rocketclean.pro;

import com.bridazo.test.module.security.SecurityCleanSuccessActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.module.security.view.SecurityItemProgressBar;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.List;

public class SecurityScanActivity extends ToolbarActivity {
    private Toolbar toolbar;
    private CommonScanProgressBar scanProgressBar;
    /**
     * Value currently drawn on the bar; each new animation starts from here so the bar continues
     * rather than jumping back.
     */
    private int currentProgress;
    private SecurityScanner.SecurityScanListener scanListener;
    /**
     * Set only by the app-lock step, the last link of the check chain.
     */
    boolean itemsReady;
    /**
     * Grows by 3 per finished check, reaching 15 after all five.
     */
    int progressTarget;
    /**
     * App-scan share of the bar, from 0 up to 85.
     */
    int extraProgress;
    TextView scanStatusText;
    private ValueAnimator progressAnimator;
    /**
     * Set by either onScanCompleted or onScanError.
     */
    boolean scanComplete;
    private View contentView;
    SecurityItemProgressBar realTimeItem;
    SecurityItemProgressBar browsingHistoryItem;
    SecurityItemProgressBar clipboardItem;
    SecurityItemProgressBar chargingItem;
    SecurityItemProgressBar appLockItem;
    SecurityItemProgressBar virusItem;
    /**
     * Counts problems from the real-time, history, clipboard and app-lock checks; the charging
     * check keeps chargingIssueCount instead.
     */
    int issueCount;
    int chargingIssueCount;
    /**
     * Carries the check chain and delayed navigation, kept apart from animHandler so
     * refreshProgress can clear its own pending updates without dropping chain steps.
     */
    Handler uiHandler = new Handler();
    private Handler animHandler = new Handler();
    /**
     * Navigation after the final animation happens only while resumed; onResume retries it
     * otherwise.
     */
    private boolean resumed;
    /**
     * Read by the history thread's posted callback, which can arrive after onDestroy.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce);

        contentView = findViewById(R.id.sn);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitleTextColor(getResources().getColor(R.color.c4));
        toolbar.setTitle(getString(R.string.wj));
        Drawable navIcon = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        navIcon.setColorFilter(getResources().getColor(R.color.c0), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navIcon);
        setToolbar(toolbar);
        getActionBarHelper().getActionBar().setDisplayHomeAsUp(true);

        scanStatusText = (TextView) findViewById(R.id.sp);
        scanProgressBar = (CommonScanProgressBar) findViewById(R.id.sq);
        realTimeItem = (SecurityItemProgressBar) findViewById(R.id.st);
        // Every item starts in a loading state and gets its result later through setState from its
        // step.
        realTimeItem.startLoading();
        browsingHistoryItem = (SecurityItemProgressBar) findViewById(R.id.sw);
        browsingHistoryItem.startLoading();
        clipboardItem = (SecurityItemProgressBar) findViewById(R.id.sz);
        clipboardItem.startLoading();
        chargingItem = (SecurityItemProgressBar) findViewById(R.id.t2);
        chargingItem.startLoading();
        appLockItem = (SecurityItemProgressBar) findViewById(R.id.t5);
        appLockItem.startLoading();
        virusItem = (SecurityItemProgressBar) findViewById(R.id.t8);
        virusItem.startLoading();

        // Keeps the screen awake for the length of the scan; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currentProgress = 0;
        scanProgressBar.setCurrentProgress(currentProgress);

        // Item checks run as a chain: real-time protection, browsing history,
        // clipboard, charging report, then app lock.
        Runnable chargingAppLockStep = new Runnable() {
            @Override
            public final void run() {
                // && binds tighter than ||, so the item fails when app lock is recommended and
                // that issue is shown, or when app lock counts as unauthorized and that issue is
                // shown; either way at most one issue is counted.
                boolean appLockOk = !(ScanTimeStore.shouldRecommendAppLock()
                        && ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND")
                        || ScanTimeStore.isAppLockUnauthorized()
                        && ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED"));
                if (!appLockOk) {
                    issueCount++;
                    ScanStateStore.setIssueCount(SecurityScanActivity.this, issueCount);
                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                }
                // Writes zero when no check has found anything yet, so a count stored by an
                // earlier scan does not carry over.
                if (issueCount <= 0) {
                    ScanStateStore.setIssueCount(SecurityScanActivity.this, 0);
                }

                appLockItem.setState(appLockOk);
                appLockItem.stateSet = true;

                // Ends the check chain; refreshProgress and openResultScreen wait for this flag
                // alongside scanComplete.
                itemsReady = true;
                progressTarget += 3;
                refreshProgress();
            }
        };

        // Each step is declared before the step that calls it, because an anonymous class can
        // capture only a local that already exists; the run order is the reverse of the
        // declaration order.
        Runnable clipboardChargingStep = new Runnable() {
            @Override
            public final void run() {
                // Passes when the charging report is on or the user has hidden this issue.
                boolean chargingReportOk = SwitchSettingsProvider.isChargingReportOn(SecurityScanActivity.this)
                        || !ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_CHARGING_REPORT");
                if (!chargingReportOk) {
                    chargingIssueCount++;
                    ScanStateStore.setChargingIssueCount(SecurityScanActivity.this, chargingIssueCount);
                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                }
                if (chargingIssueCount <= 0) {
                    ScanStateStore.setChargingIssueCount(SecurityScanActivity.this, 0);
                }

                progressTarget += 3;
                refreshProgress();

                chargingItem.setState(chargingReportOk);
                chargingItem.stateSet = true;

                // Runs the app-lock step 1800 ms after this one.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (chargingAppLockStep != null) {
                            chargingAppLockStep.run();
                        }
                    }
                }, 1800L);
            }
        };

        Runnable browsingHistoryClipboardStep = new Runnable() {
            @Override
            public final void run() {
                boolean clipboardOk = ScanTimeStore.isClipboardEmpty()
                        || !ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_CLIPBOARD");
                if (!clipboardOk) {
                    issueCount++;
                    ScanStateStore.setIssueCount(SecurityScanActivity.this, issueCount);
                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                }
                if (issueCount <= 0) {
                    ScanStateStore.setIssueCount(SecurityScanActivity.this, 0);
                }

                progressTarget += 3;
                refreshProgress();

                clipboardItem.setState(clipboardOk);
                clipboardItem.stateSet = true;

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (clipboardChargingStep != null) {
                            clipboardChargingStep.run();
                        }
                    }
                }, 1800L);
            }
        };

        // The browser history lookup runs off the main thread.
        Runnable browsingHistoryStep = new Runnable() {
            @Override
            public final void run() {
                // The Chrome provider query runs on its own thread; resultCount stays 0 when the
                // issue is hidden, which counts as passing.
                new Thread(new Runnable() {
                    int resultCount;

                    @Override
                    public final void run() {
                        if (ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_BROWSING_HISTORY")) {
                            resultCount = ScanTimeStore.getChromeHistoryCount();
                        }
                        uiHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // The thread can finish after onDestroy has already cleared
                                // uiHandler, so this callback stops before touching views or
                                // stored state.
                                if (destroyed) {
                                    return;
                                }
                                ScanStateStore.setChromeHistoryCount(SecurityScanActivity.this, resultCount);

                                // Both 0 and the -1 returned when history is unavailable count as
                                // passing.
                                final boolean historyOk = resultCount <= 0;
                                if (resultCount > 0) {
                                    issueCount++;
                                    ScanStateStore.setIssueCount(SecurityScanActivity.this, issueCount);
                                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                                }

                                if (issueCount <= 0) {
                                    ScanStateStore.setIssueCount(SecurityScanActivity.this, 0);
                                }

                                progressTarget += 3;
                                refreshProgress();

                                // The item result appears 800 ms later and the clipboard step runs
                                // straight after it, so this link waits less than the 1800 ms used
                                // elsewhere.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (historyOk) {
                                            browsingHistoryItem.setState(true);
                                            browsingHistoryItem.stateSet = true;
                                        } else {
                                            browsingHistoryItem.setState(false);
                                            browsingHistoryItem.stateSet = true;
                                        }
                                        if (browsingHistoryClipboardStep != null) {
                                            browsingHistoryClipboardStep.run();
                                        }
                                    }
                                }, 800L);
                            }
                        });
                    }
                }).start();
            }
        };

        // The first check runs synchronously in onCreate; the rest follow through uiHandler.
        boolean realTimeOk = ScanStateStore.isRealTimeProtectionOn(this)
                || !ScanTimeStore.shouldShowIssue("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION");
        if (!realTimeOk) {
            issueCount++;
            ScanStateStore.setIssueCount(this, issueCount);
            ScanTimeStore.recordScanTime(System.currentTimeMillis());
        }
        if (issueCount <= 0) {
            ScanStateStore.setIssueCount(this, 0);
        }

        progressTarget += 3;
        refreshProgress();

        realTimeItem.setState(realTimeOk);
        realTimeItem.stateSet = true;

        // Starts the history step 1800 ms after this first check.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (browsingHistoryStep != null) {
                    browsingHistoryStep.run();
                }
            }
        }, 1800L);

        scanListener = new SecurityScanner.SecurityScanListener() {
            private int totalCount = 0;
            private boolean threatFound;
            @Override
            public final void onScanStart(int count) {
                totalCount = count;
            }
            @Override
            public final void onScanProgress(int scanned, HSSecurityInfo threat) {
                // Multiplies before dividing so integer division keeps the share: 40 of 200 apps
                // gives 85 * 40 / 200 = 17.
                extraProgress = 85 * scanned / totalCount;
                scanStatusText.setText(threat.getAppName() + ":" + threat.getPackageName());

                if (ThreatFilter.isThreat(threat)) {
                    // markScanStarted runs once per successful scan: here for the first threat, or
                    // in onScanCompleted when no threat was found.
                    if (!threatFound) {
                        ScanStateStore.markScanStarted(SecurityScanActivity.this);
                    }
                    threatFound = true;
                    ScanTimeStore.recordScanTime(System.currentTimeMillis());
                    ScanStateStore.setLastThreatPackage(SecurityScanActivity.this, threat.getPackageName());
                    // Goes into the shared list emptied just before startScan, so it holds only
                    // this scan's threats.
                    ScanResultHolder.getInstance().threats.add(threat);
                }

                refreshProgress();
            }
            @Override
            public final void onScanCompleted(List<HSSecurityInfo> results) {
                if (!threatFound) {
                    ScanStateStore.markScanStarted(SecurityScanActivity.this);
                }
                ScanTimeStore.recordScanTime(System.currentTimeMillis());
                ScanStateStore.setScanCompleted(getApplicationContext(), true);
                // The stored total is the number of threats collected during this scan.
                ScanStateStore.setTotalIssueCount(SecurityScanActivity.this, ScanResultHolder.getInstance().threats.size());

                scanComplete = true;

                if (threatFound) {
                    virusItem.setState(false);
                    virusItem.stateSet = true;
                } else {
                    virusItem.setState(true);
                    virusItem.stateSet = true;
                }

                // Forcing 85 lets the bar reach its end even when the last progress callback
                // stopped short of it.
                extraProgress = 85;
                refreshProgress();
            }

            @Override
            public final void onScanError(int errorCode, String detail) {
                // An error still counts as completion, with the virus item shown as passing, so
                // the screen can move on.
                scanComplete = true;

                virusItem.setState(true);
                virusItem.stateSet = true;

                extraProgress = 85;
                refreshProgress();
            }
        };

        // Cleared before the scan starts so threats from an earlier run are not counted again.
        ScanResultHolder.getInstance().clearThreats();
        SecurityScanner.SecurityScannerHolder.getInstance().startScan(CleanRequestBuilder.build(false));
        SecurityScanner.SecurityScannerHolder.getInstance().addScanListener(1, scanListener);

        DonePageHelper.showDonePage();

        // Only the very first scan schedules this toast, shown 5 seconds later.
        if (!ScanTimeStore.getPreferences().getBoolean("PREF_KEY_HAS_SCANNED", false)) {
            ScanTimeStore.getPreferences().putBoolean("PREF_KEY_HAS_SCANNED", true);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(getApplicationContext(), R.string.wa, Toast.LENGTH_SHORT).show();
                }
            }, 5000L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Covers the case where the final animation ended while the screen was paused and so
        // skipped navigation.
        openResultScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removing pending callbacks on both handlers keeps chain steps, progress updates and
        // delayed navigation from running on a destroyed activity.
        animHandler.removeCallbacksAndMessages(null);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        // Detaches the listener so the scanner no longer calls back into this activity.
        SecurityScanner.SecurityScannerHolder.getInstance().removeScanListener(scanListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        realTimeItem.release();
        browsingHistoryItem.release();
        clipboardItem.release();
        chargingItem.release();
        appLockItem.release();
        virusItem.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // The toolbar's up arrow simply closes the screen.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    final void refreshProgress() {
        // Until both parts are done each update waits 1200 ms and queues behind earlier ones; the
        // final update clears that queue and runs at once.
        final boolean showComplete = scanComplete && itemsReady;
        final long delay = showComplete ? 0L : 1200L;
        if (showComplete) {
            animHandler.removeCallbacksAndMessages(null);
        }
        animHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (isFinishing()) {
                    return;
                }
                // The old animator is stopped so two animations never write currentProgress at the
                // same time.
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator.removeAllUpdateListeners();
                }
                // Animates from what is shown to progressTarget + extraProgress, for example 9 +
                // 17 = 26 after three checks and 40 of 200 apps.
                progressAnimator = ValueAnimator.ofInt(currentProgress, progressTarget + extraProgress);
                progressAnimator.setDuration(1200L);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        currentProgress = (Integer) animation.getAnimatedValue();
                        scanProgressBar.setCurrentProgress(currentProgress);
                    }
                });
                if (showComplete) {
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            // Waits 600 ms at the full bar before navigating, and only while
                            // resumed.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (resumed) {
                                        openResultScreen();
                                    }
                                }
                            }, 600L);
                        }
                    });
                }
                progressAnimator.start();
            }
        }, delay);
    }

    private void openResultScreen() {
        // Both flags are required, so an onResume before the scan ends does nothing.
        if (itemsReady && scanComplete) {
            // A combined stored issue count of zero or less leads to the success screen.
            if (ScanTimeStore.getIssueCount() <= 0) {
                startActivity(new Intent(this, SecurityCleanSuccessActivity.class));
            } else {
                Intent intent = new Intent(this, FileScanActivity.class);
                // The extra defaults to true, giving virus type 0; only an explicit false gives 1.
                boolean scanApp = getIntent().getBooleanExtra("EXTRA_IS_SCAN_APP", true);
                intent.putExtra("EXTRA_KEY_VIRUS_TYPE", scanApp ? 0 : 1);
                intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !ScanStateStore.hasScannedBefore(this));
                startActivity(intent);
            }
            overridePendingTransition(R.anim.a7, R.anim.a7);
            // Finishing removes the scan screen so going back does not return to it.
            finish();
        }
    }
}
