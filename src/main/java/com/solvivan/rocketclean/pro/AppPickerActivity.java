/*
 * Shows the installed apps that pass AppFilter and are not yet boosted, listed by label. A tap
 * stores the chosen package as a boost app and closes with RESULT_OK, while the toolbar's back
 * arrow closes without adding anything.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one more app to the App Booster: lists the installed apps worth boosting that are not in
 * it yet; tapping one adds it and returns.
 */
public class AppPickerActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(R.string.app_picker_title);
        toolbar.setNavigationIcon(R.drawable.f8);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        final List<String> packages = AppFilter.filter(AppNames.AppNameProvider.getInstance().getInstalledPackages());
        // The keys of the first map from getAllAppBoostInfo are taken as the packages already in
        // the booster, so no app is offered twice.
        packages.removeAll(BoostSettings.getAllAppBoostInfo()[0].keySet());
        List<String> labels = new ArrayList<>();
        for (String packageName : packages) {
            // labels is built in the same order as packages, so a list position maps straight back
            // to its package.
            labels.add(AppNames.AppNameProvider.getInstance().getAppName(packageName));
        }
        ListView list = (ListView) findViewById(R.id.app_picker_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BoostSettings.addAppBoostApp(packages.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
