/*
 * Lists what a scan left as rows with buttons. These are the privacy issues from ScanTimeStore
 * checks that the user has not hidden, and the threats in ScanResultHolder for this scan type.
 * Each fix, ignore or remove changes the stores or the list and redraws through showThreats.
 * showThreats also saves the counts and, when nothing is left, opens SecurityCleanSuccessActivity
 * and finishes. onResume drops threats whose app or file is gone before drawing.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.security.SecurityCleanSuccessActivity;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Issues of the last scan: the privacy issues still there (each can be fixed or hidden for good)
 * and the threats (ScanResultHolder: the security scan's threats, the file scan's ignoredThreats,
 * the list ScanIntroActivity fills). A threat can be ignored or removed (an app uninstalled, an
 * APK file deleted); once nothing is left the cleaned page opens. EXTRA_KEY_VIRUS_TYPE 0 is the
 * security scan, 1 the file scan.
 */
public class FileScanActivity extends HSAppCompatActivity {
    /**
     * Holds a label for each of the four keys presentIssues can return, so the lookup in
     * showThreats finds every issue shown.
     */
    private static final Map<String, Integer> ISSUE_LABELS = new HashMap<>();

    static {
        ISSUE_LABELS.put("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND", R.string.security_issue_app_lock);
        ISSUE_LABELS.put("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED", R.string.security_issue_app_lock_permission);
        ISSUE_LABELS.put("SECURITY_ISSUE_TYPE_CLIPBOARD", R.string.security_issue_clipboard);
        ISSUE_LABELS.put("SECURITY_ISSUE_TYPE_BROWSING_HISTORY", R.string.security_issue_browsing_history);
    }

    private LinearLayout threatList;
    /**
     * The scan type from EXTRA_KEY_VIRUS_TYPE, 0 by default. It picks the title and which holder
     * list is shown, decides whether remove may delete a file, and is passed to the cleaned page.
     */
    private int virusType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_threats);
        virusType = getIntent().getIntExtra("EXTRA_KEY_VIRUS_TYPE", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(virusType == 0 ? R.string.wj : R.string.q5);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        threatList = (LinearLayout) findViewById(R.id.sn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A removal happens in the system's uninstaller, so what is gone is checked on return.
        List<HSSecurityInfo> threats = threats();
        // The loop walks a copy, since removing from the list being iterated would throw
        // ConcurrentModificationException; the removals hit the holder's list.
        for (HSSecurityInfo threat : new ArrayList<>(threats)) {
            if (isRemoved(threat)) {
                threats.remove(threat);
            }
        }
        showThreats();
    }

    private boolean isRemoved(HSSecurityInfo threat) {
        // A loose APK outside /data/app, such as /sdcard/Download/x.apk, counts as removed once
        // its file is gone. Anything else counts as removed once its package is no longer
        // installed.
        if (!TextUtils.isEmpty(threat.getPath()) && threat.getPath().endsWith(".apk")
                && !threat.getPath().startsWith("/data/app")) {
            return !new File(threat.getPath()).exists();
        }
        return !ScanTimeStore.isAppInstalled(threat.getPackageName());
    }

    /** This scan's threats in ScanResultHolder. */
    private List<HSSecurityInfo> threats() {
        ScanResultHolder holder = ScanResultHolder.getInstance();
        // Returns the holder's live list, so removals elsewhere in this class change what
        // ScanResultHolder keeps.
        return virusType == 0 ? holder.threats : holder.ignoredThreats;
    }

    private void showThreats() {
        final List<HSSecurityInfo> threats = threats();
        // Both counts are saved on every redraw. With 3 threats and 2 issues, ignoring one threat
        // stores 2 and 2.
        ScanStateStore.setTotalIssueCount(this, threats.size());
        List<String> issues = presentIssues();
        ScanStateStore.setIssueCount(this, issues.size());
        // With nothing left the cleaned page opens in place of an empty list.
        if (threats.isEmpty() && issues.isEmpty()) {
            startActivity(new Intent(this, SecurityCleanSuccessActivity.class).putExtra("EXTRA_KEY_VIRUS_TYPE", virusType));
            finish();
            return;
        }
        // The list is rebuilt on each call, so the rows and their handlers match the current
        // state.
        threatList.removeAllViews();
        if (!issues.isEmpty()) {
            addHeader(R.string.security_issues_found);
        }
        for (final String issue : issues) {
            LinearLayout row = addRow(getString(ISSUE_LABELS.get(issue)));
            addButton(row, R.string.security_issue_fix, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fix(issue);
                }
            });
            addButton(row, R.string.security_threat_ignore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // shouldShowIssue then keeps this issue out of presentIssues on later redraws.
                    ScanTimeStore.setNeverShowIssue(issue);
                    showThreats();
                }
            });
        }
        if (!threats.isEmpty()) {
            addHeader(R.string.security_threats_found);
        }
        for (final HSSecurityInfo threat : threats) {
            LinearLayout row = addRow(threat);
            addButton(row, R.string.security_threat_ignore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the threat is dropped and its package recorded as ignored, the redraw
                    // may open the cleaned page if this was the last item.
                    threats.remove(threat);
                    ScanStateStore.addIgnoredPackage(FileScanActivity.this, threat.getPackageName());
                    showThreats();
                }
            });
            addButton(row, R.string.security_threat_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(threat);
                }
            });
        }
    }

    /** The privacy issues the scan counts that are still there and not hidden by the user. */
    private List<String> presentIssues() {
        List<String> issues = new ArrayList<>();
        if (ScanTimeStore.shouldRecommendAppLock()) {
            issues.add("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND");
        }
        if (ScanTimeStore.isAppLockUnauthorized()) {
            issues.add("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED");
        }
        if (!ScanTimeStore.isClipboardEmpty()) {
            issues.add("SECURITY_ISSUE_TYPE_CLIPBOARD");
        }
        if (ScanTimeStore.getChromeHistoryCount() > 0) {
            issues.add("SECURITY_ISSUE_TYPE_BROWSING_HISTORY");
        }
        // Only the candidates that shouldShowIssue allows are kept, in the order they were
        // checked.
        List<String> shown = new ArrayList<>();
        for (String issue : issues) {
            if (ScanTimeStore.shouldShowIssue(issue)) {
                shown.add(issue);
            }
        }
        return shown;
    }

    private void fix(String issue) {
        switch (issue) {
            case "SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND":
                // The app lock and permission cases leave the screen. The issue stays listed until
                // a later redraw, such as onResume, finds it gone.
                startActivity(new Intent(this, AppLockActivity2.class)
                        .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SECURITY_ISSUE_LIST"));
                break;
            case "SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED":
                DeviceStateChecker.showPermissionGuide(this);
                break;
            case "SECURITY_ISSUE_TYPE_CLIPBOARD":
                // Clipboard and history are cleared here and the list is redrawn at once; default
                // covers BROWSING_HISTORY, the only other key presentIssues returns.
                ScanTimeStore.clearClipboard();
                showThreats();
                break;
            default:
                ScanTimeStore.clearChromeHistory();
                showThreats();
                break;
        }
    }

    private void remove(HSSecurityInfo threat) {
        // On the file scan, a threat with a path is deleted in place, and on success onResume
        // rechecks and redraws. Otherwise, and on every security scan, the system uninstaller is
        // opened, and onResume checks the result on return.
        if (virusType != 0 && !TextUtils.isEmpty(threat.getPath()) && new File(threat.getPath()).delete()) {
            onResume();
        } else {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + threat.getPackageName())));
        }
    }

    private void addHeader(int textRes) {
        TextView header = new TextView(this);
        header.setText(textRes);
        header.setPadding(0, 24, 0, 8);
        threatList.addView(header);
    }

    private LinearLayout addRow(HSSecurityInfo threat) {
        return addRow(threat.mn + "\n" + threat.getPackageName() + "  " + threat.getVirusType());
    }

    private LinearLayout addRow(String text) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(this);
        name.setText(text);
        // Width 0 with weight 1 gives the text the space left after the buttons, which keep their
        // natural width.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        threatList.addView(row);
        return row;
    }

    private void addButton(LinearLayout row, int textRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(listener);
        row.addView(button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the page but still passes the item to super.
        return super.onOptionsItemSelected(item);
    }
}
