/*
 * A screen built entirely in code: toolbar, a hidden empty message, the app list and a button
 * below it. buildListItems fills the one AppSelectAdapter group from PowerBoostManager's scanned
 * apps, and checkedPackages reads that group back for both the button label and a boost run.
 * startBoost puts BoostAnimationOverlay into a system window, starts its entry animations, then
 * hands the checked packages to AccessibilityCleanManager, updating the overlay and
 * PowerBoostManager after each app is stopped.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the last power scan found (PowerBoostManager), all checked but those the user
 * keeps running (BoostRecord's ignore list). The button stops the checked apps under
 * BoostAnimationOverlay, which then opens PowerBoostResultActivity with their count.
 */
public class ScanSummaryActivity extends ToolbarActivity {
    /**
     * Holds one item only, the group returned by buildListItems.
     */
    ItemAdapter<BaseItem> adapter;
    /**
     * Replaced on every buildListItems call; checkedPackages reads its items, so it must be set
     * before updateBoostButton runs.
     */
    private AppSelectAdapter group;
    private Button boostButton;
    /**
     * Stays hidden until showEmptyAlert finds no scanned app left.
     */
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter<>(buildListItems());
        listView.setAdapter(adapter);
        emptyView = new TextView(this);
        emptyView.setVisibility(View.GONE);
        boostButton = new Button(this);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBoost();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.hk));
        toolbar.setTitleTextColor(0xFFFFFFFF);
        root.addView(toolbar);
        root.addView(emptyView);
        // Height 0 with weight 1 lets the list take all space the toolbar, message and button
        // leave, keeping the button at the bottom.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(boostButton);
        setContentView(root);
        // The toolbar becomes the action bar after it is in the layout, which is why the title and
        // up arrow are set through getSupportActionBar afterwards.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.sp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Comes last because it needs both the group from buildListItems and the button created
        // above; with 3 of 5 apps checked the button shows the R.string.sp label followed by "
        // (3)".
        updateBoostButton();
    }

    final List<BaseItem> buildListItems() {
        group = new AppSelectAdapter(this);
        List<String> ignored = BoostRecord.getIgnoredPackages(this);
        for (HSAppMemory appMemory : PowerBoostManager.getInstance().getAppMemories()) {
            // Every row gets the same scan finish time and starts checked unless its package is on
            // the ignore list.
            group.addItem(new AppItem(this, appMemory.getPackageName(), PowerBoostProvider.getScanFinishTime(),
                    !ignored.contains(appMemory.getPackageName())));
        }
        List<BaseItem> items = new ArrayList<>();
        items.add(group);
        return items;
    }

    private List<String> checkedPackages() {
        List<String> packages = new ArrayList<>();
        // Packages come back in the order the rows were added, which is the order
        // PowerBoostManager returned them.
        for (AppItem app : group.items) {
            if (app.checked) {
                packages.add(app.packageName);
            }
        }
        return packages;
    }

    /** "Power Boost (n)" for the n checked apps; disabled while none is checked. */
    final void updateBoostButton() {
        int count = checkedPackages().size();
        boostButton.setText(getString(R.string.sp) + " (" + count + ")");
        // Disabling at zero keeps startBoost from running with an empty list, where
        // packages.get(0) would have nothing to read.
        boostButton.setEnabled(count > 0);
    }

    /** After a stop run: once no scanned app is left, the list gives way to how many were stopped. */
    final void showEmptyAlert(int stoppedCount) {
        // Does nothing while PowerBoostManager still holds a scanned app; onProgress removes each
        // stopped one, so this fills in only after every app is gone.
        if (PowerBoostManager.getInstance().getAppMemories().isEmpty()) {
            emptyView.setText(getString(R.string.a_g, stoppedCount));
            emptyView.setVisibility(View.VISIBLE);
            boostButton.setEnabled(false);
        }
    }

    private void startBoost() {
        final List<String> packages = checkedPackages();
        final BoostAnimationOverlay overlay = new BoostAnimationOverlay(this);
        // Full-screen translucent window; from Android O the overlay type is
        // TYPE_APPLICATION_OVERLAY, earlier TYPE_PHONE, both drawn over other apps.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                0, PixelFormat.TRANSLUCENT);
        overlay.windowManager.addView(overlay.rootView, params);
        overlay.state = 1;

        // Fades the overlay's toolbar in from transparent; the animator is kept on the overlay so
        // its listener and the overlay can reach it.
        overlay.runningAnimator = ObjectAnimator.ofFloat(overlay.toolbar, View.ALPHA.getName(), 0, 1);
        overlay.runningAnimator.addListener(new ToolbarRevealListener(overlay));
        overlay.runningAnimator.start();
        // The container grows from 90% to full size while fading in, in parallel with the toolbar
        // fade.
        ObjectAnimator enter = ObjectAnimator.ofPropertyValuesHolder(overlay.container,
                PropertyValuesHolder.ofFloat(View.SCALE_X.getName(), 0.9f, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y.getName(), 0.9f, 1),
                PropertyValuesHolder.ofFloat(View.ALPHA.getName(), 0, 1));
        enter.addListener(new ContainerEnterListener(overlay));
        enter.start();
        // Posted so the first item is shown after the addView and the animation starts above have
        // been handled.
        overlay.rootView.post(new Runnable() {
            @Override
            public void run() {
                // Shows the first package as the one being stopped, with the total count; this
                // relies on at least one package being checked.
                overlay.showItem(packages.get(0), true, false, packages.size());
            }
        });

        AccessibilityCleanManager.Holder.getInstance().stopApps(packages, new AccessibilityCleanTask.Listener() {
            @Override
            public void onProgress(int stoppedCount, int totalCount, String packageName) {
                // Dropping the stopped app from PowerBoostManager is what later lets
                // showEmptyAlert see an empty list.
                PowerBoostManager.getInstance().removeAppMemory(packageName);
                // With 3 packages, after the first stop stoppedCount is 1, so packages.get(1) is
                // shown next; after the third, stoppedCount equals totalCount, so the just-stopped
                // package is shown with the last flag true.
                overlay.showItem(stoppedCount < totalCount ? packages.get(stoppedCount) : packageName,
                        false, stoppedCount == totalCount, totalCount);
            }

            @Override
            public void onFinished(int code, String message) {
                // A cancelled run leaves the list (rebuilt by the overlay's cancel) and takes the
                // overlay down; a completed one is ended by the overlay itself.
                if (code != 0) {
                    // A non-zero code hands the overlay to CleanResetRunnable half a second later.
                    new Handler().postDelayed(new CleanResetRunnable(overlay), 500);
                }
            }
        });
    }
}
