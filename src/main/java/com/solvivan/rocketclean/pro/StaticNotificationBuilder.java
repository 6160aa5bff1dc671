/*
 * Assembles one RemoteViews for the fixed notification layout: six labels, seven buttons that each
 * send a broadcast limited to this app's package, and status icons chosen by comparing ScanTracker
 * readings with ThresholdConfig limits. Icons are vector drawables that iconBitmap rasterises once
 * per index into bitmapCache. Later getViews calls reuse them until clearCache empties the cache.
 * The boost ring is rendered fresh on every call from a CircleProgressView drawing cache and is
 * never cached. The ThresholdConfig passed in is read only for its optimized flag.
 */
package com.solvivan.rocketclean.pro;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.SparseArray;
import android.widget.RemoteViews;

/**
 * Builds the static notification views.
 */
public final class StaticNotificationBuilder implements RemoteViewsProvider {
    /**
     * Read on every getViews call, so a change to its optimized flag shows on the next rebuild.
     */
    private ThresholdConfig state;
    /**
     * Keyed by the icon index passed to iconBitmap (0 to 10), not by drawable id.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

    public StaticNotificationBuilder(ThresholdConfig state) {
        this.state = state;
    }

    @Override
    public final RemoteViews[] getViews() {
        // A new RemoteViews is built on each call and every text, click target and image is set
        // below, so nothing carries over from an earlier build.
        RemoteViews result = new RemoteViews(AppContext.get().getPackageName(), R.layout.rq);

        result.setTextViewText(R.id.al8, AppContext.get().getString(R.string.rz));
        result.setTextViewText(R.id.alb, AppContext.get().getString(R.string.s0));
        result.setTextViewText(R.id.alf, AppContext.get().getString(R.string.gx));
        result.setTextViewText(R.id.alj, AppContext.get().getString(R.string.a4e));
        result.setTextViewText(R.id.alt, AppContext.get().getString(R.string.ai5));
        result.setTextViewText(R.id.aln, AppContext.get().getString(R.string.ai6));

        // Each action string gets its own PendingIntent even though all use request code 0,
        // because intents with different actions do not match; FLAG_UPDATE_CURRENT only refreshes
        // one with the same action.
        result.setOnClickPendingIntent(R.id.al6, broadcastIntent("notification_toggle.ACTION_CLICK_HOME"));
        result.setOnClickPendingIntent(R.id.al9, broadcastIntent("notification_toggle.ACTION_CLICK_BOOST"));
        result.setOnClickPendingIntent(R.id.alc, broadcastIntent("notification_toggle.ACTION_CLICK_CLEAN"));
        result.setOnClickPendingIntent(R.id.alg, broadcastIntent("notification_toggle.ACTION_CLICK_CPU"));
        result.setOnClickPendingIntent(R.id.alq, broadcastIntent("notification_toggle.ACTION_CLICK_BATTERY"));
        result.setOnClickPendingIntent(R.id.alk, broadcastIntent("notification_toggle.ACTION_CLICK_FLASHLIGHT"));
        result.setOnClickPendingIntent(R.id.alo, broadcastIntent("notification_toggle.ACTION_CLICK_CLOSE"));

        result.setImageViewBitmap(R.id.al7, iconBitmap(0));
        result.setImageViewBitmap(R.id.alm, state.optimized ? iconBitmap(1) : iconBitmap(2));
        result.setImageViewBitmap(R.id.alp, iconBitmap(3));

        int temperature = ScanTracker.getInstance().state.cpuTemperature;
        ScanTracker.getInstance();
        // A reading strictly greater than the threshold switches to the warning icon and shows the
        // badge; a reading equal to it keeps the normal icon. Visibility 0 and 8 are View.VISIBLE
        // and View.GONE.
        if (temperature > ThresholdConfig.getCpuThreshold()) {
            result.setImageViewBitmap(R.id.alh, iconBitmap(5));
            result.setImageViewBitmap(R.id.ali, iconBitmap(6));
            result.setViewVisibility(R.id.ali, 0);
        } else {
            result.setImageViewBitmap(R.id.alh, iconBitmap(4));
            result.setViewVisibility(R.id.ali, 8);
        }

        // The same dimension is used for both sides, so the ring bitmap is square.
        int w = AppContext.get().getResources().getDimensionPixelSize(R.dimen.mp);
        int h = AppContext.get().getResources().getDimensionPixelSize(R.dimen.mp);

        int boostPercent = ScanTracker.getInstance().state.boostPercent;

        // Laid out off screen at w by h so its drawing cache can be handed to the RemoteViews as a
        // bitmap; it is rebuilt on every call and not cached.
        final CircleProgressView progressView = new CircleProgressView(AppContext.get());
        progressView.measure(w, h);
        progressView.layout(0, 0, w, h);
        progressView.setDrawingCacheEnabled(true);
        progressView.setBoostPercent(boostPercent);

        // The label shows the raw value, e.g. 42 becomes "42%".
        result.setTextViewText(R.id.ala, String.valueOf(boostPercent) + "%");
        result.setImageViewBitmap(R.id.al_, progressView.getDrawingCache());

        long junkSize = ScanTracker.getInstance().state.junkSize;
        ScanTracker.getInstance();
        if (junkSize > ThresholdConfig.getJunkThreshold()) {
            result.setImageViewBitmap(R.id.ald, iconBitmap(8));
            result.setImageViewBitmap(R.id.ale, iconBitmap(6));
            result.setViewVisibility(R.id.ale, 0);
        } else {
            result.setImageViewBitmap(R.id.ald, iconBitmap(7));
            result.setViewVisibility(R.id.ale, 8);
        }

        int runningAppCount = ScanTracker.getInstance().state.runningAppCount;
        ScanTracker.getInstance();
        // Here the normal case is the one tested, so a count equal to the threshold still counts
        // as normal: with a threshold of 10, ten running apps keep icon 9 and eleven show icon 10
        // with the badge.
        if (runningAppCount <= ThresholdConfig.getBatteryThreshold()) {
            result.setImageViewBitmap(R.id.alr, iconBitmap(9));
            result.setViewVisibility(R.id.als, 8);
        } else {
            result.setImageViewBitmap(R.id.alr, iconBitmap(10));
            result.setImageViewBitmap(R.id.als, iconBitmap(6));
            result.setViewVisibility(R.id.als, 0);
        }

        return new RemoteViews[] {
            result
        };
    }

    @Override
    public final void clearCache() {
        // Later iconBitmap calls redraw each icon from its drawable.
        bitmapCache.clear();
    }

    /**
     * Returns the cached bitmap for icon if there is one; otherwise maps the index to a drawable,
     * rasterises it and caches it. Indices outside 0 to 10 return null and leave the cache
     * unchanged.
     */
    private Bitmap iconBitmap(int icon) {
        Bitmap result = bitmapCache.get(icon, null);
        if (result == null) {
            int resId = 0;
            switch (icon) {
                case 0: {
                    resId = R.drawable.a7z;
                    break;
                }
                case 1: {
                    resId = R.drawable.a7y;
                    break;
                }
                case 2: {
                    resId = R.drawable.a7x;
                    break;
                }
                case 3: {
                    resId = R.drawable.a7p;
                    break;
                }
                case 4: {
                    resId = R.drawable.a7s;
                    break;
                }
                case 5: {
                    resId = R.drawable.a7r;
                    break;
                }
                case 6: {
                    resId = R.drawable.a7v;
                    break;
                }
                case 7: {
                    resId = R.drawable.a7m;
                    break;
                }
                case 8: {
                    resId = R.drawable.a7l;
                    break;
                }
                case 9: {
                    resId = R.drawable.a7i;
                    break;
                }
                case 10: {
                    resId = R.drawable.a7h;
                    break;
                }
                default: {
                    return null;
                }
            }
            // Icon 0 gets a square bitmap sized by mr; all other icons use width mt and height ms.
            if (icon == 0) {
                result = Bitmap.createBitmap(AppContext.get().getResources()
                        .getDimensionPixelSize(R.dimen.mr),
                        AppContext.get().getResources().getDimensionPixelSize(R.dimen.mr),
                        Bitmap.Config.ARGB_8888);
            } else {
                result = Bitmap.createBitmap(AppContext.get().getResources()
                        .getDimensionPixelSize(R.dimen.mt),
                        AppContext.get().getResources().getDimensionPixelSize(R.dimen.ms),
                        Bitmap.Config.ARGB_8888);
            }
            try {
                Canvas canvas = new Canvas(result);
                Drawable d = VectorDrawableCompat.create(AppContext.get().getResources(), resId, null);
                // A null drawable makes the method return null and skips caching, so the next call
                // tries again.
                if (d == null) {
                    result = null;
                } else {
                    d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    d.draw(canvas);
                    bitmapCache.append(icon, result);
                }
            } catch (Exception ex) {
                // After an exception the bitmap created above is returned as it stands but is not
                // cached, so a later call draws it again.
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Setting the package limits delivery to receivers in this app; FLAG_IMMUTABLE stops whoever
     * holds the PendingIntent from changing the intent.
     */
    private static PendingIntent broadcastIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(AppContext.get().getPackageName());
        return PendingIntent.getBroadcast(AppContext.get(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
