// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in: an ad request with its content URL, test devices and network extras. */
public class AdRequest {
    public final String contentUrl;
    public final List<String> testDevices;
    public final Map<Class<?>, Bundle> networkExtras;

    protected AdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
        testDevices = builder.testDevices;
        networkExtras = builder.networkExtras;
    }

    /** Stand-in: builds a request. */
    public static class Builder {
        String contentUrl;
        final List<String> testDevices = new ArrayList<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setContentUrl(String url) {
            contentUrl = url;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
