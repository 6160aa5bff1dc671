package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Threats of the last scan (ScanResultHolder) with the ones the user ignored. Each threat can be
 * ignored or removed (an app uninstalled, an APK file deleted); once none is left the cleaned page
 * opens. EXTRA_KEY_VIRUS_TYPE 0 is the security scan, 1 the file scan.
 */
public class FileScanActivity extends HSAppCompatActivity {
    private LinearLayout threatList;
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
        ScanResultHolder holder = ScanResultHolder.getInstance();
        for (HSSecurityInfo threat : new ArrayList<>(holder.threats)) {
            if (isRemoved(threat)) {
                holder.removeThreat(threat);
            }
        }
        showThreats();
    }

    private boolean isRemoved(HSSecurityInfo threat) {
        if (!TextUtils.isEmpty(threat.getPath()) && threat.getPath().endsWith(".apk")
                && !threat.getPath().startsWith("/data/app")) {
            return !new File(threat.getPath()).exists();
        }
        try {
            getPackageManager().getApplicationInfo(threat.getPackageName(), 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    private void showThreats() {
        ScanResultHolder holder = ScanResultHolder.getInstance();
        ScanStateStore.setTotalIssueCount(this, holder.threats.size());
        if (holder.threats.isEmpty()) {
            // TODO(security): open SecurityCleanSuccessActivity once DonePageHelper is in the build
            finish();
            return;
        }
        threatList.removeAllViews();
        addHeader(R.string.security_threats_found);
        for (final HSSecurityInfo threat : holder.threats) {
            LinearLayout row = addRow(threat);
            addButton(row, R.string.security_threat_ignore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanResultHolder.getInstance().removeThreat(threat);
                    ScanResultHolder.getInstance().ignoredThreats.add(threat);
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
        if (!holder.ignoredThreats.isEmpty()) {
            addHeader(R.string.security_threats_ignored);
            for (HSSecurityInfo threat : holder.ignoredThreats) {
                addRow(threat);
            }
        }
    }

    private void remove(HSSecurityInfo threat) {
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
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(this);
        name.setText(threat.mn + "\n" + threat.getPackageName() + "  " + threat.getVirusType());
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
        return super.onOptionsItemSelected(item);
    }
}
