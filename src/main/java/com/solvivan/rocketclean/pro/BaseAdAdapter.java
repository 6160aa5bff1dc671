package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the vendor adapters in net.vallara.ads.adadapter: one adapter loads ads for one vendor
 * slot and reports once, on the main thread, to its LoadListener. The adapter of a vendor is the
 * class net.vallara.ads.adadapter.NameAdapter.NameAdapter whose name matches the vendor key.
 */
public abstract class BaseAdAdapter {
    /** Told once per load: the ads, or an error. */
    public interface LoadListener {
        void onLoadFinished(List<BaseAd> ads, AdError3 error);
    }

    static final String[] ADAPTERS = {
            "DfpBanner", "DfpInterstitial", "DfpNative", "FacebooknativeBanner", "InmobiBanner",
            "InmobiInterstitial", "MopubBanner", "UnityInterstitial", "UnityRewardedVideo",
            "ApplovinInterstitial", "ApplovinNative", "ApplovinRewardedVideo", "AdmobRewardedVideo"};

    /** Thread on which vendor SDKs are initialized and report back. */
    public static final Handler sdkHandler = new Handler(Looper.getMainLooper());

    protected Context context;
    public final AdSlot adSlot;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LoadListener loadListener;
    private boolean finished;

    protected BaseAdAdapter(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    /**
     * Starts loading. An adapter whose SDK has not started yet starts it first (its static
     * initializeSDK) and fails with code 2 if it still is not ready. A load that has not ended
     * after getLoadTimeoutMillis fails with code 4.
     */
    public void load() {
        initDefaultConfig();
        mainHandler.postDelayed(timeout, getLoadTimeoutMillis());
        if (isSdkInitialized()) {
            onLoad();
            return;
        }
        Runnable afterInit = new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                if (isSdkInitialized()) {
                    onLoad();
                } else {
                    notifyLoadFailed(AdError2.create(2));
                }
            }
        };
        try {
            getClass().getMethod("initializeSDK", Application.class, Runnable.class)
                    .invoke(null, (Application) context.getApplicationContext(), afterInit);
        } catch (ReflectiveOperationException | RuntimeException e) {
            notifyLoadFailed(AdError2.create(2));
        }
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                notifyLoadFailed(AdError2.create(4));
                cancel();
            }
        }
    };

    protected int getLoadTimeoutMillis() {
        return 30000;
    }

    protected abstract void onLoad();

    /** Sets the slot's cache rules this vendor wants. */
    protected void initDefaultConfig() {
    }

    protected boolean isSdkInitialized() {
        return true;
    }

    /** Stops delivery of a pending load. */
    public void cancel() {
        finished = true;
        loadListener = null;
        mainHandler.removeCallbacks(timeout);
    }

    protected void notifyLoaded(List<? extends BaseAd> ads) {
        final List<BaseAd> result = new ArrayList<BaseAd>(ads);
        deliver(result, null);
    }

    protected void notifyLoadFailed(AdError3 error) {
        deliver(null, error);
    }

    private void deliver(final List<BaseAd> ads, final AdError3 error) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    if (ads != null) {
                        for (BaseAd ad : ads) {
                            ad.release();
                        }
                    }
                    return;
                }
                finished = true;
                mainHandler.removeCallbacks(timeout);
                LoadListener listener = loadListener;
                if (listener != null) {
                    listener.onLoadFinished(ads, error);
                } else if (ads != null) {
                    for (BaseAd ad : ads) {
                        ad.release();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    static Class<?> adapterClass(String vendorName) {
        for (String name : ADAPTERS) {
            if (name.toUpperCase().equals(vendorName)) {
                try {
                    return Class.forName("net.vallara.ads.adadapter." + name + "Adapter." + name + "Adapter");
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The adapter for the slot's vendor, or null when there is none or its SDK cannot run here
     * (its static initSDK(Context) says so).
     */
    public static BaseAdAdapter create(Context context, AdSlot slot) {
        Class<?> type = adapterClass(slot.vendor.name);
        if (type == null) {
            AdLogger2.debug("BaseAdAdapter", "no adapter for vendor " + slot.vendor.name);
            return null;
        }
        try {
            Method usable = type.getMethod("initSDK", Context.class);
            if (!(Boolean) usable.invoke(null, context)) {
                return null;
            }
            return (BaseAdAdapter) type.getConstructor(Context.class, AdSlot.class).newInstance(context, slot);
        } catch (ReflectiveOperationException e) {
            AdLogger2.error("BaseAdAdapter", "cannot create adapter " + type.getName() + ": " + e);
            return null;
        }
    }

    /** Runs the static initializeSDK(Application, Runnable) of each adapter that has one. */
    static void initializeSdks(Application application) {
        for (String name : ADAPTERS) {
            Class<?> type = adapterClass(name.toUpperCase());
            if (type == null) {
                continue;
            }
            try {
                type.getMethod("initializeSDK", Application.class, Runnable.class).invoke(null, application, null);
            } catch (NoSuchMethodException e) {
                // This adapter's SDK needs no start-up.
            } catch (ReflectiveOperationException | RuntimeException e) {
                AdLogger2.error("BaseAdAdapter", "initializeSDK of " + name + " failed: " + e);
            }
        }
    }
}
