/*
 * Turns the user's selected toggles into one, two or three notification pages of up to six slots
 * each. getViews fetches the selection from ToggleService, places the edit entry, may cut the list
 * to one page, and calls buildPage for each page. buildPage fills the slots from the shared items
 * field and sets per-kind badges and click broadcasts. Icons go through iconFor, which picks a
 * drawable by itemId and threshold state, and then renderIcon, which rasterises and caches by
 * drawable id, except for the boost ring, which is drawn fresh each time. getViews must run before
 * buildPage because items is set only there.
 */
package com.solvivan.rocketclean.pro;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the toggle notification views.
 */
public final class ToggleNotificationBuilder implements RemoteViewsProvider {
    // maps toggle icons to their rendered Bitmaps
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    /**
     * Supplies the selected items, the edit entry and the broadcast action for each toggle name.
     */
    private ToggleService dataSource;
    /**
     * Holds the readings (cpuTemperature, junkSize, runningAppCount, brightnessIndex) and the
     * optimized flag that are compared against ThresholdConfig limits.
     */
    private ThresholdConfig state;
    /**
     * Shared between getViews and buildPage; holds the list for the current build only.
     */
    private List<ToggleDataItem> items;

    public ToggleNotificationBuilder(ThresholdConfig state) {
        this.state = state;
        this.dataSource = new ToggleService(AppContext.get());
    }

    @Override
    public final RemoteViews[] getViews() {
        items = dataSource.getSelectedItems();

        // A size of 4 becomes 6, with a null at index 4 and the edit entry at 5. Sizes 0 to 3 and
        // 5 get the edit entry appended, e.g. 3 becomes 4 with it last. Sizes of 6 or more get it
        // inserted at index 5, e.g. 8 becomes 9 and the old sixth item moves to the second page.
        if (items.size() == 4) {
            // keep the more item in the sixth slot
            items.add(null);
            items.add(dataSource.editItem);
        } else if (items.size() <= 5) {
            items.add(dataSource.editItem);
        } else {
            items.add(5, dataSource.editItem);
        }
        // Until the preference flag is set, only the first page is kept: subList(0, 6) leaves the
        // first five items and the edit entry, and it is a view over the list above, not a copy.
        if (!PreferenceStore.get(AppContext.get(), "optimizer_notification_toggle").getBoolean("optimizer_notification_custom_toggle_has_entered", false) && items.size() > 6) {
            items = items.subList(0, 6);
        }

        // Pages are returned last first: 7 to 12 items give page 1 then page 0, and 13 or more
        // give pages 2, 1, 0.
        RemoteViews[] viewsArray;
        if (items.size() > 12) {
            viewsArray = new RemoteViews[] {
                buildPage(2), buildPage(1), buildPage(0)
            };
        } else if (items.size() > 6) {
            viewsArray = new RemoteViews[] {
                buildPage(1), buildPage(0)
            };
        } else {
            viewsArray = new RemoteViews[] {
                buildPage(0)
            };
        }
        return viewsArray;
    }

    @Override
    public final void clearCache() {
        // Drops the cached bitmaps; the boost ring is never cached in the first place.
        bitmapCache.clear();
    }

    /**
     * Fills one page from items: page 0 takes indices 0 to 5, page 1 takes 6 to 11, and page 2
     * takes 12 onward, of which only the first six are shown. Returns null for page 1 or 2 when
     * items does not reach that far. On page 0 the layout depends on the preference flag.
     */
    private RemoteViews buildPage(int pageIndex) {
        List<ToggleDataItem> itemsForPage = new ArrayList<ToggleDataItem>();

        RemoteViews views;
        if (pageIndex == 0) {
            if (items.size() <= 6) {
                itemsForPage = items;
            } else {
                itemsForPage = items.subList(0, 6);
            }
            if (!PreferenceStore.get(AppContext.get(), "optimizer_notification_toggle").getBoolean("optimizer_notification_custom_toggle_has_entered", false)) {
                views = new RemoteViews(AppContext.get().getPackageName(), R.layout.ro);
            } else {
                views = new RemoteViews(AppContext.get().getPackageName(), R.layout.rn);
            }
        } else if (pageIndex == 1) {
            if (items.size() <= 6) {
                return null;
            }
            if (items.size() <= 12) {
                itemsForPage = items.subList(6, items.size());
            } else {
                itemsForPage = items.subList(6, 12);
            }
            views = new RemoteViews(AppContext.get().getPackageName(), R.layout.rp);
        } else if (pageIndex == 2) {
            if (items.size() <= 12) {
                return null;
            }
            itemsForPage = items.subList(12, items.size());
            views = new RemoteViews(AppContext.get().getPackageName(), R.layout.rp);
        } else {
            views = null;
        }

        // Every slot below follows one pattern: slot n is shown and filled when itemCount is
        // greater than n; otherwise its icon, label and badge are made invisible, which keeps
        // their space. Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE.
        int itemCount = itemsForPage.size();

        if (itemCount > 0) {
            views.setViewVisibility(R.id.b6r, 0);
            views.setViewVisibility(R.id.bah, 0);

            views.setImageViewBitmap(R.id.b6r, iconFor(itemsForPage.get(0)));
            views.setTextViewText(R.id.bah, itemsForPage.get(0).name);
            // The click action is looked up by the item's name, not its id.
            views.setOnClickPendingIntent(R.id.bkc, broadcastIntent(dataSource.getClickAction(itemsForPage.get(0).name)));

            // The percent label is hidden unless the first slot holds itemId 0; itemId 13 instead
            // replaces the name with statusText.
            views.setViewVisibility(R.id.axw, 4);
            if (isKindZero(itemsForPage.get(0))) {
                views.setTextViewText(R.id.axw, String.valueOf(ScanTracker.getInstance().state.boostPercent) + "%");
                views.setViewVisibility(R.id.axw, 0);
            } else if (isKindThirteen(itemsForPage.get(0))) {
                views.setTextViewText(R.id.bah, statusText());
            }
        } else {
            views.setViewVisibility(R.id.b6r, View.INVISIBLE);
            views.setViewVisibility(R.id.bah, View.INVISIBLE);
            views.setViewVisibility(R.id.axw, View.INVISIBLE);
        }
        if (itemCount > 1) {
            views.setViewVisibility(R.id.b6s, 0);
            views.setViewVisibility(R.id.bai, 0);

            views.setImageViewBitmap(R.id.b6s, iconFor(itemsForPage.get(1)));
            views.setTextViewText(R.id.bai, itemsForPage.get(1).name);
            views.setOnClickPendingIntent(R.id.bkd, broadcastIntent(dataSource.getClickAction(itemsForPage.get(1).name)));

            // Each badge belongs to one slot: only slot 1 can show the junk badge, slot 2 the CPU
            // badge and slot 3 the battery badge, and each appears only when the item's id matches
            // and the reading is over its limit.
            views.setViewVisibility(R.id.be9, View.INVISIBLE);
            if (isKindOne(itemsForPage.get(1))) {
                if (isJunkOverThreshold()) {
                    views.setViewVisibility(R.id.be9, View.VISIBLE);
                }
            } else if (isKindThirteen(itemsForPage.get(1))) {
                views.setTextViewText(R.id.bai, statusText());
            }
        } else {
            views.setViewVisibility(R.id.b6s, View.INVISIBLE);
            views.setViewVisibility(R.id.bai, View.INVISIBLE);
            views.setViewVisibility(R.id.be9, View.INVISIBLE);
        }
        if (itemCount > 2) {
            views.setViewVisibility(R.id.b6t, 0);
            views.setViewVisibility(R.id.baj, 0);

            views.setImageViewBitmap(R.id.b6t, iconFor(itemsForPage.get(2)));
            views.setTextViewText(R.id.baj, itemsForPage.get(2).name);
            views.setOnClickPendingIntent(R.id.bke, broadcastIntent(dataSource.getClickAction(itemsForPage.get(2).name)));

            views.setViewVisibility(R.id.be_, View.INVISIBLE);
            if (isKindTwo(itemsForPage.get(2))) {
                if (isCpuOverThreshold()) {
                    views.setViewVisibility(R.id.be_, View.VISIBLE);
                }
            } else if (isKindThirteen(itemsForPage.get(2))) {
                views.setTextViewText(R.id.baj, statusText());
            }
        } else {
            views.setViewVisibility(R.id.b6t, View.INVISIBLE);
            views.setViewVisibility(R.id.baj, View.INVISIBLE);
            views.setViewVisibility(R.id.be_, View.INVISIBLE);
        }
        if (itemCount > 3) {
            views.setViewVisibility(R.id.b6u, 0);
            views.setViewVisibility(R.id.bak, 0);

            views.setImageViewBitmap(R.id.b6u, iconFor(itemsForPage.get(3)));
            views.setTextViewText(R.id.bak, itemsForPage.get(3).name);
            views.setOnClickPendingIntent(R.id.bkf, broadcastIntent(dataSource.getClickAction(itemsForPage.get(3).name)));

            views.setViewVisibility(R.id.bea, View.INVISIBLE);
            if (isKindThree(itemsForPage.get(3))) {
                if (isBatteryOverThreshold()) {
                    views.setViewVisibility(R.id.bea, View.VISIBLE);
                }
            } else if (isKindThirteen(itemsForPage.get(3))) {
                views.setTextViewText(R.id.bak, statusText());
            }
        } else {
            views.setViewVisibility(R.id.b6u, View.INVISIBLE);
            views.setViewVisibility(R.id.bak, View.INVISIBLE);
            views.setViewVisibility(R.id.bea, View.INVISIBLE);
        }
        if (itemCount > 4) {
            views.setViewVisibility(R.id.b6v, 0);
            views.setViewVisibility(R.id.bal, 0);

            // Index 4 is the only slot that checks for null, because getViews puts a null here
            // when the selection has exactly four items; the slot then stays invisible and gets no
            // click target.
            if (itemsForPage.get(4) != null) {
                views.setImageViewBitmap(R.id.b6v, iconFor(itemsForPage.get(4)));
                views.setTextViewText(R.id.bal, itemsForPage.get(4).name);
                views.setOnClickPendingIntent(R.id.bkg, broadcastIntent(dataSource.getClickAction(itemsForPage.get(4).name)));
                if (isKindThirteen(itemsForPage.get(4))) {
                    views.setTextViewText(R.id.bal, statusText());
                }
            } else {
                views.setViewVisibility(R.id.b6v, View.INVISIBLE);
                views.setViewVisibility(R.id.bal, View.INVISIBLE);
            }
        } else {
            views.setViewVisibility(R.id.b6v, View.INVISIBLE);
            views.setViewVisibility(R.id.bal, View.INVISIBLE);
        }
        if (itemCount > 5) {
            views.setViewVisibility(R.id.b6w, 0);
            views.setViewVisibility(R.id.bam, 0);

            // On page 0 the sixth slot shows only an icon, with no label, and the itemId 13 text
            // is not applied; on other pages it behaves like the other slots.
            if (pageIndex == 0) {
                views.setImageViewBitmap(R.id.b6w, iconFor(itemsForPage.get(5)));
                views.setOnClickPendingIntent(R.id.bkh, broadcastIntent(dataSource.getClickAction(itemsForPage.get(5).name)));
            } else {
                views.setImageViewBitmap(R.id.b6w, iconFor(itemsForPage.get(5)));
                views.setTextViewText(R.id.bam, itemsForPage.get(5).name);
                views.setOnClickPendingIntent(R.id.bkh, broadcastIntent(dataSource.getClickAction(itemsForPage.get(5).name)));
                if (isKindThirteen(itemsForPage.get(5))) {
                    views.setTextViewText(R.id.bam, statusText());
                }
            }
        } else {
            views.setViewVisibility(R.id.b6w, View.INVISIBLE);
            views.setViewVisibility(R.id.bam, View.INVISIBLE);
        }
        // Before the flag is set, getViews keeps a single page, and this block swaps its
        // background, removes bh6's click target and makes b6y send the edit entry's action.
        if (!PreferenceStore.get(AppContext.get(), "optimizer_notification_toggle").getBoolean("optimizer_notification_custom_toggle_has_entered", false)) {
            views.setInt(R.id.bh6, "setBackgroundResource", R.drawable.aam);
            views.setImageViewResource(R.id.b6y, R.drawable.ajy);
            views.setImageViewBitmap(R.id.anq, renderIcon(R.drawable.aag));
            views.setOnClickPendingIntent(R.id.bh6, null);
            views.setOnClickPendingIntent(R.id.b6y, broadcastIntent(dataSource.getClickAction(dataSource.editItem.name)));
        }

        return views;
    }

    /**
     * Picks a drawable id by itemId. Ids 1, 2 and 3 switch between two drawables on their
     * threshold check, 11 switches on the optimized flag and 12 on whether Wi-Fi is enabled. Id 0
     * maps to the value 0, which makes renderIcon draw the boost ring, and any other id uses the
     * item's whiteIconRes.
     */
    private Bitmap iconFor(ToggleDataItem item) {
        int iconId = 0;

        if (isKindTwo(item)) {
            iconId = isCpuOverThreshold() ? R.drawable.aa3 : R.drawable.aa4;
        } else if (isKindOne(item)) {
            iconId = isJunkOverThreshold() ? R.drawable.a_w : R.drawable.a_x;
        } else if (isKindThree(item)) {
            iconId = isBatteryOverThreshold() ? R.drawable.a_f : R.drawable.a_g;
        } else if (isKindZero(item)) {
            iconId = 0;
        } else {
            boolean isBoost = item.itemId == 11;
            if (isBoost) {
                iconId = state.optimized ? R.drawable.aaf : R.drawable.aae;
            } else {
                boolean isWifi = item.itemId == 12;
                if (isWifi) {
                    // Read at build time, so the icon reflects Wi-Fi state as of the last getViews
                    // call.
                    if (((WifiManager) AppContext.get().getApplicationContext().getSystemService("wifi")).isWifiEnabled()) {
                        iconId = R.drawable.aas;
                    } else {
                        iconId = R.drawable.aat;
                    }
                } else {
                    iconId = item.whiteIconRes;
                }
            }
        }

        return renderIcon(iconId);
    }

    /**
     * iconId 0 draws the boost ring on every call; any other id is rasterised once and cached in
     * bitmapCache under its drawable id.
     */
    private Bitmap renderIcon(int iconId) {
        Bitmap result;

        if (iconId == 0) {
            int w = AppContext.get().getResources().getDimensionPixelSize(R.dimen.mp);
            int h = AppContext.get().getResources().getDimensionPixelSize(R.dimen.mp);

            int boostPercent = ScanTracker.getInstance().state.boostPercent;

            CircleProgressView progressView = new CircleProgressView(AppContext.get());
            progressView.setPaddingModulus(0.17f);
            progressView.measure(w, h);
            progressView.layout(0, 0, w, h);
            progressView.setDrawingCacheEnabled(true);
            // Clamping keeps the sweep within one turn: 130 is drawn as 100, a full 360 degrees,
            // and 25 gives 0.25 * 360 = 90 degrees.
            if (boostPercent < 0) {
                boostPercent = 0;
            } else if (boostPercent > 100) {
                boostPercent = 100;
            }
            progressView.sweepAngle = (boostPercent / 100f) * 360f;
            ScanTracker.getInstance();
            // The colour check uses the clamped percent, so a raw value above 100 is compared as
            // 100.
            if (boostPercent > ThresholdConfig.getBoostThreshold()) {
                int color = ColorUtils.getColor(AppContext.get(), R.color.pw);
                progressView.progressPaint.setColor(color);
            } else {
                int color = ColorUtils.getColor(AppContext.get(), R.color.hh);
                progressView.progressPaint.setColor(color);
            }
            // Alpha 51 out of 255 gives the track 20% opacity.
            progressView.trackPaint.setAlpha(51);
            progressView.invalidate();
            result = progressView.getDrawingCache();
        } else {
            Bitmap cache = bitmapCache.get(iconId, null);
            if (cache == null) {
                // This one drawable gets a bitmap of DimenUtils.toPx(34) per side; all others use
                // 32.
                if (iconId == R.drawable.aab) {
                    cache = Bitmap.createBitmap(DimenUtils.toPx(34), DimenUtils.toPx(34), Bitmap.Config.ARGB_8888);
                } else {
                    cache = Bitmap.createBitmap(DimenUtils.toPx(32), DimenUtils.toPx(32), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(cache);
                Drawable d = VectorDrawableCompat.create(AppContext.get().getResources(), iconId, null);
                if (d == null) {
                    // A null drawable returns null without caching, so the next call tries again.
                    return null;
                }
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
                bitmapCache.append(iconId, cache);
            }
            result = cache;
        }

        return result;
    }

    private static boolean isKindZero(ToggleDataItem item) {
        return item.itemId == 0;
    }

    private static boolean isKindTwo(ToggleDataItem item) {
        return item.itemId == 2;
    }

    private static boolean isKindOne(ToggleDataItem item) {
        return item.itemId == 1;
    }

    private static boolean isKindThree(ToggleDataItem item) {
        return item.itemId == 3;
    }

    private static boolean isKindThirteen(ToggleDataItem item) {
        return item.itemId == 13;
    }

    /**
     * Strictly greater, so a reading equal to the limit does not count as over; these checks read
     * the builder's ThresholdConfig state, not ScanTracker.
     */
    private boolean isCpuOverThreshold() {
        return state.cpuTemperature > ThresholdConfig.getCpuThreshold();
    }

    private boolean isBatteryOverThreshold() {
        return state.runningAppCount > ThresholdConfig.getBatteryThreshold();
    }

    private boolean isJunkOverThreshold() {
        return state.junkSize > ThresholdConfig.getJunkThreshold();
    }

    /**
     * Maps brightnessIndex 1 to 4 to fixed percent labels and 0 to a string resource; any other
     * index gives an empty string.
     */
    private String statusText() {
        String value = "";
        switch (state.brightnessIndex) {
            case 1: {
                value = "10%";
                break;
            }
            case 2: {
                value = "25%";
                break;
            }
            case 3: {
                value = "50%";
                break;
            }
            case 4: {
                value = "100%";
                break;
            }
            case 0: {
                value = AppContext.get().getString(R.string.ahp);
                break;
            }
        }
        return value;
    }

    /**
     * Limited to this app's package. Request code 0 is shared, so PendingIntents differ only by
     * action, and FLAG_UPDATE_CURRENT refreshes an existing one with the same action.
     */
    private static PendingIntent broadcastIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(AppContext.get().getPackageName());
        return PendingIntent.getBroadcast(AppContext.get(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
