/*
 * Lists installed apps with their sizes, using AppSizeScanner's shared instance. The listener is
 * added in onCreate and removed in onDestroy, and each onResume starts a new scan. Only
 * onScanFinished is handled: it replaces the whole list with the scan's result, in the order
 * given. Tapping a row opens the system uninstall prompt for that package; returning from it
 * resumes the screen, which scans again so a removed app drops out.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerio.device.common.HSAppInfo;

import java.util.List;

/**
 * The installed apps, largest first, each with its size; tapping one asks the system to uninstall
 * it. The list is measured again whenever the screen comes back.
 */
public class AppManagerActivity extends ToolbarActivity {
    private ArrayAdapter<HSAppInfo> adapter;

    /**
     * Start, per-app progress and stop are ignored, so the list keeps showing the previous result
     * until a scan finishes.
     */
    private final AppSizeScanner.AppSizeListener listener = new AppSizeScanner.AppSizeListener() {
        @Override
        public void onScanStart() {
        }

        @Override
        public void onAppSizeMeasured(int index, HSAppInfo appInfo) {
        }

        @Override
        public void onScanFinished(List<HSAppInfo> sizeList) {
            adapter.clear();
            adapter.addAll(sizeList);
        }

        @Override
        public void onScanStop() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(R.string.a1m);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ArrayAdapter fills text1 with the item's toString; getView then replaces it with the app
        // name and puts the size, formatted by FileSizeFormatter, in text2.
        adapter = new ArrayAdapter<HSAppInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                HSAppInfo app = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(app.getAppName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(new FileSizeFormatter(app.getSize()).text);
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.app_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DELETE with a package: URI asks the system to uninstall that package, and
                // the user confirms on the system's own screen.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + adapter.getItem(position).getPackageName())));
            }
        });
        AppSizeScanner.AppSizeScannerHolder.getInstance().addListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSizeScanner.AppSizeScannerHolder.getInstance().startScan(CleanRequestBuilder.build(false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops a later scan result from touching the adapter of a destroyed
        // screen.
        AppSizeScanner.AppSizeScannerHolder.getInstance().removeListener(listener);
    }
}
