/*
 * Shows the scheduled-scan result page. It builds a welcome line from the days since install,
 * copies persisted threats from ScanStateStore into the ScanResultHolder singleton, and picks a
 * safe or a danger look depending on whether any threats or ignored threats were stored. That
 * choice is kept in safeState, which the close button, the primary result button and back press
 * read later: the safe state opens MainActivity with its ad flag on, while the danger state opens
 * it without the ad, starts FileScanActivity or uses the default back behaviour. populateStats
 * then fills four title/value slots with the first non-zero statistics from a fixed priority
 * order.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ScheduledScanActivity2 extends ToolbarActivity {
    /**
     * Set once in onCreate, true only when both persisted lists are empty; every click handler and
     * onBackPressed read it, so it must be assigned before any of them can fire.
     */
    boolean safeState;
    /**
     * Parallel to valueIds: slot k shows titleIds[k] next to valueIds[k], and the length of this
     * array (four) caps how many statistics populateStats keeps.
     */
    private final int[] titleIds = new int[]{
            R.id.b3i,
            R.id.bg5,
            R.id.bju,
            R.id.b9c,
    };
    private final int[] valueIds = new int[]{
            R.id.b3h,
            R.id.bg4,
            R.id.bjt,
            R.id.b9b,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.o9);

        // Opens the settings screen without finishing this page, so returning from settings lands
        // back here.
        findViewById(R.id.bh1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ScheduledScanActivity2.this, ScheduledScanSettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.a7, R.anim.a7);
                EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_setting_clicked");
                Analytics.logEvent("ScheduledScan_Btn_Clicked", new String[]{"Btn", "Setting"});
            }
        });

        // Close button
        findViewById(R.id.b11).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Danger state also leaves for MainActivity from the close button, only without
                // the ad flag.
                if (safeState) {
                    openMainPage(true);
                } else {
                    openMainPage(false);
                }
                EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_x_clicked");
                Analytics.logEvent("ScheduledScan_Btn_Clicked", new String[]{"Btn", "x"});
            }
        });

        // Welcome message with install days
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            // Integer division drops partial days, for example 36 hours since install gives 1.
            long daysSinceInstall = (System.currentTimeMillis() - firstInstallTime) / (1000 * 60 * 60 * 24);
            // Anything below 2, including 0, 1 or a negative value from a clock set before install
            // time, is shown as 1, so the message never reads 0 days.
            String daysString = String.valueOf(daysSinceInstall >= 2 ? daysSinceInstall : 1L);
            String fullMsg = getString(R.string.alb, daysString);
            // Highlight days with accent color
            SpannableString span = new SpannableString(fullMsg);
            // Highlights the first place the number's digits appear in the formatted message; if
            // they are not found the text is still set, just without styling.
            int start = fullMsg.indexOf(daysString);
            if (start >= 0) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, start + daysString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ThemeUtils.getAccentColor()), start, start + daysString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) findViewById(R.id.bde)).setText(span);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Load persisted threats into ScanResultHolder before populateStats()
        List<HSSecurityInfo> persistedThreats = ScanStateStore.getThreats(this);
        List<HSSecurityInfo> persistedIgnoredThreats = ScanStateStore.getIgnoredThreats(this);
        // Holder contents are replaced only for a non-empty persisted list; an empty list leaves
        // whatever the holder already had in place.
        if (!persistedThreats.isEmpty()) {
            ScanResultHolder.getInstance().clearThreats();
            ScanResultHolder.getInstance().addThreats(persistedThreats);
        }
        if (!persistedIgnoredThreats.isEmpty()) {
            ScanResultHolder.getInstance().clearIgnoredThreats();
            ScanResultHolder.getInstance().addIgnoredThreats(persistedIgnoredThreats);
        }
        TextView textView_high_level_title = (TextView) findViewById(R.id.bfa);
        TextView resultTextView = (TextView) findViewById(R.id.bjv);
        TextView resultBtn = (TextView) findViewById(R.id.b4z);
        Drawable drawable;
        // The state depends on the persisted lists, not on the counts that populateStats later
        // reads through ScanStateStore.getThreatCount and getIgnoredCount.
        if (persistedThreats.isEmpty() && persistedIgnoredThreats.isEmpty()) {
// ================= 安全状态 (0 风险) =================
            safeState = true;
            drawable = VectorDrawableCompat.create(getResources(), R.drawable.afh, null);
            textView_high_level_title.setText(getString(R.string.a38));
            resultTextView.setText(getString(R.string.ali, getString(R.string.al_)));
            resultBtn.setText(getString(R.string.al7));
            EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_safe_viewed");
            Analytics.logEvent("ScheduledScan_Page_Viewed", new String[]{"Status", "Safe"});
        } else {
// ================= 风险状态 (有风险) =================
            safeState = false;
            drawable = VectorDrawableCompat.create(getResources(), R.drawable.afg, null);
            textView_high_level_title.setText(getString(R.string.a2q));
            textView_high_level_title.setTextColor(getResources().getColor(R.color.hz));
            // The headline counts ignored threats too, for example 2 threats plus 1 ignored gives
            // "3", shown in the danger colour.
            final int result = persistedThreats.size() + persistedIgnoredThreats.size();
            String str = getString(R.string.ali, String.valueOf(result));
            final SpannableString spannableString = new SpannableString(str);
            final String valueOf = String.valueOf(result);
            int numberIndex = str.indexOf(valueOf);
            if (numberIndex >= 0) {
                final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.hz));
                spannableString.setSpan(foregroundColorSpan, numberIndex, numberIndex + valueOf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            resultTextView.setText(spannableString);
            resultBtn.setText(getString(R.string.ym));
            EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_danger_viewed");
            Analytics.logEvent("ScheduledScan_Page_Viewed", new String[]{"Status", "Danger"});
        }
        ((AppCompatImageView) findViewById(R.id.bf_)).setImageDrawable(drawable);

        // Resolve all button
        resultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the field set above, so the same button acts as "got it" in the safe state
                // and as "resolve all" in the danger state.
                if (ScheduledScanActivity2.this.safeState) {
                    // Got it => open main page (primary button label is gotit in SAFE mode)
                    openMainPage(true);
                    EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_gotit_clicked");
                    Analytics.logEvent("ScheduledScan_Btn_Clicked", new String[]{"Btn", "GotIt"});
                    return;
                }
                // Hands off to FileScanActivity with the virus-type and origin extras and finishes
                // this page, so back from there does not return here.
                Intent intent = new Intent(ScheduledScanActivity2.this, FileScanActivity.class);
                intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 2);
                intent.putExtra("EXTRA_ORIGIN_NAME", "ScheduledScan");
                ScheduledScanActivity2.this.startActivity(intent);
                ScheduledScanActivity2.this.finish();
                EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_resolveall_clicked");
                Analytics.logEvent("ScheduledScan_Btn_Clicked", new String[]{"Btn", "ResolveAll"});
            }
        });

        // Populate stats
        populateStats();
        EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduled_scan_viewed");
    }


    @Override
    public void onBackPressed() {
        // Back in the safe state goes to MainActivity with the ad; in the danger state the default
        // behaviour applies.
        if (safeState) {
            openMainPage(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the main page (MainActivity).
     *
     * @param withAd whether the main page should show its ad
     */
    private void openMainPage(boolean withAd) {
        Intent intent = new Intent(ScheduledScanActivity2.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and removes
        // activities above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_KEY_SHOW_MAIN_PAGE_AD", withAd);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so the custom animation replaces the default
        // transition for this switch.
        overridePendingTransition(R.anim.a7, R.anim.a7);
        EventTracker.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "mainpage_from_scheduledscan");
    }


    /**
     * Walks nine candidate statistics in a fixed priority order, keeps those whose value text is
     * not exactly "0", and stops once four are collected. Example: ignored 0, threats 2,
     * activations 5, everything else 0 and a scan of 90 minutes gives threats, activations and "1h
     * 30m" in slots 0 to 2, with slot 3 blanked.
     */
    private void populateStats() {
        final int threatCount = ScanStateStore.getThreatCount(this);
        final int ignoredCount = ScanStateStore.getIgnoredCount(this);

        final int n = threatCount + ignoredCount;
        ((TextView) findViewById(R.id.bfb)).setText(String.valueOf(n));
        final List<ScanItem> list = new ArrayList<>();
        int maxNum = 8;
        for (int i = 0; i <= maxNum; i++) {
            // Stops early once every slot has an item, so later candidates in the order are never
            // computed.
            if (list.size() >= this.titleIds.length) {
                break;
            }

            ScanItem item;
            switch (i) {
                case 0:
                    item = new ScanItem(getString(R.string.al8), String.valueOf(ScanStateStore.getIgnoredCount(this)));
                    break;
                case 1:
                    item = new ScanItem(getString(R.string.al3), String.valueOf(ScanStateStore.getThreatCount(this)));
                    break;
                case 2:
                    item = new ScanItem(getString(R.string.al6), String.valueOf(ActivationManager.getActivationCount()));
                    break;
                case 3:
                    item = new ScanItem(getString(R.string.ale), String.valueOf(JunkStats.getCleanedCount()));
                    break;
                case 4:
                    item = new ScanItem(getString(R.string.alj), String.valueOf(AppActionStats.getInstalledCountToday()));
                    break;
                case 5:
                    item = new ScanItem(getString(R.string.all), String.valueOf(AppActionStats.getUpdatedCountToday()));
                    break;
                case 6:
                    item = new ScanItem(getString(R.string.al2), String.valueOf(AppStats.getStatCount()));
                    break;
                case 7:
                    item = new ScanItem(getString(R.string.alk), String.valueOf(AppActionStats.getUninstalledCountToday()));
                    break;
                case 8:
                    item = new ScanItem(getString(R.string.alf), getScanDuration());
                    break;
                default:
                    item = new ScanItem("", "0");
                    break;
            }
            // Filtering compares strings, so only a value that formats to exactly "0" is dropped;
            // getScanDuration returns "0" for anything under a minute.
            if (!TextUtils.equals("0", item.value)) {
                list.add(item);
                new StringBuilder("item Data ").append(item.toString());
            }

        }
        for (int k = 0; k < titleIds.length; k++) {
            if (k < list.size()) {
                new StringBuilder("j ").append(k).append(" title ").append(list.get(k).title);
                ((TextView) findViewById(titleIds[k])).setText(list.get(k).title);
                ((TextView) findViewById(valueIds[k])).setText(list.get(k).value);
            } else {
                ((TextView) findViewById(titleIds[k])).setText("");
                // INVISIBLE rather than GONE keeps the empty slot's space, so filled slots do not
                // shift in the layout.
                findViewById(valueIds[k]).setVisibility(View.INVISIBLE);
            }
        }
    }

    private String getScanDuration() {
        final long scanDuration = ScanDurationHelper.getScanDuration(this);
        // Hours are whole hours; minutes are the remainder after those hours. For example
        // 5,400,000 ms gives n = 1 and n2 = 90 − 60 = 30.
        final int n = (int) (scanDuration / 3600000L);
        final int n2 = (int) (scanDuration / 60000L - n * 60);
        new StringBuilder("formatDuration ").append(scanDuration).append(" hour ").append(n).append(" minute ").append(n2);
        // Picks the shortest form: "1h 30m", "2h" when minutes are zero, "45m" under an hour, and
        // "0" below one minute, which populateStats then hides.
        if (n > 0) {
            if (n2 > 0) {
                return n + "h " + n2 + "m";
            }
            return n + "h";
        } else {
            if (n2 > 0) {
                return n2 + "m";
            }
            return "0";
        }
    }

    /**
     * Plain title/value pair holding already formatted text, used only inside populateStats.
     */
    final class ScanItem {
        String title;
        String value;

        public ScanItem(final String title, final String value) {
            this.title = title;
            this.value = value;
        }
    }
}
