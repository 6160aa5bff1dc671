package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the last power scan found (PowerBoostManager); the button opens
 * PowerBoostResultActivity with their count.
 */
public class ScanSummaryActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<HSAppMemory> appMemories = PowerBoostManager.getInstance().getAppMemories();
        List<String> names = new ArrayList<>();
        for (HSAppMemory appMemory : appMemories) {
            String label = AppNames.AppNameProvider.getInstance().getAppName(appMemory.getPackageName());
            names.add(label != null ? label : appMemory.getPackageName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        Button boostButton = new Button(this);
        boostButton.setText(R.string.sp);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScanSummaryActivity.this, PowerBoostResultActivity.class)
                        .putExtra("INTENT_EXTRA_KEY_TOTAL_POWER_BOOST_APP_COUNT", appMemories.size()));
                finish();
            }
        });
        listView.addFooterView(boostButton);
        setContentView(listView);
    }
}
