/*
 * Loads the assets of a native ad: up to two icons, one main image and one video, each created
 * only when its JSON field is present and not null. prepare sets their URLs and listeners. It
 * starts the loads only when AdManager reports a cache available for the placement, and otherwise
 * reports the load as finished at once. An AssetListener counts every finished load, success or
 * failure alike, and calls notifyLoadFinished when the count reaches the number of loads started.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public final class NativeAd2 extends BaseAd {
    
    private ImageCreative image100;
    private ImageCreative image200;
    
    private ImageCreative creativeImage;
    
    private VideoCreative videoCreative;
    
    /**
     * prepare resets these counters and AssetListener updates them; allLoaded becomes true only
     * once the count of finished loads reaches expectedCount.
     */
    int loadedCount;
    int expectedCount;
    boolean allLoaded;
    
    public NativeAd2(final String placement, final JSONObject data, final JSONObject config) {
        
        super(placement, data, config);
        
        // Assets are built only for present fields, so a null reference in prepare means the field
        // was absent or JSON null.
        if(hasValue("icon100")) image100 = new ImageCreative();
        if(hasValue("icon200")) image200 = new ImageCreative();
        if(hasValue("creativeUrl")) this.creativeImage = new ImageCreative();
        
        if(hasValue("videoUrl")) this.videoCreative = new VideoCreative();
        
    }
    
    private boolean hasValue(final String name) {
        return this.adData.has(name) && !this.adData.opt(name).equals(JSONObject.NULL);
    }
    
    /**
     * Reads icon100 or icon200 and puts http: in front when neither http: nor https: occurs, so a
     * scheme-relative value becomes an http URL; an empty value stays empty.
     */
    private String iconUrl(final int size) {
        String url = adData.optString("icon" + Integer.toString(size));
        if(!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) url = "http:" + url;
        return url;
    }
    
    //------------------------------------------------------------------
    // ARTWORK & ASSETS
    
    @Override
    public void prepare() {
    
        // One listener instance serves every image asset, so all of their callbacks feed the same
        // counter.
        final AssetListener listener = new AssetListener();
        
        if(this.image100 != null) {
            this.image100.url = this.iconUrl(100);
            this.image100.errorListener = listener;
            this.image100.loadedListener = listener;
        }
        if(this.image200 != null) {
            this.image200.url = this.iconUrl(200);
            this.image200.errorListener = listener;
            this.image200.loadedListener = listener;
        }
        
        if(this.creativeImage != null) {
            String creativeUrl = adData.optString("creativeUrl");
            if(!creativeUrl.isEmpty() && !creativeUrl.contains("http:") && !creativeUrl.contains("https:")) creativeUrl = "http:" + creativeUrl;
            this.creativeImage.url = creativeUrl;
            this.creativeImage.errorListener = listener;
            this.creativeImage.loadedListener = listener;
        }
        
        if(this.videoCreative != null) {
            String videoUrl = adData.optString("videoUrl");
            if(!videoUrl.isEmpty() && !videoUrl.contains("http:") && !videoUrl.contains("https:")) videoUrl = "http:" + videoUrl;
            this.videoCreative.url = videoUrl;
            // The cache file is named after the last path segment of the URL, so a URL ending in
            // /media/clip.mp4 is stored as clip.mp4 in the app cache directory.
            final String[] videoUrlParts = videoUrl.split("/");
            this.videoCreative.localPath = AdManager.getInstance().context.getCacheDir() +
                File.separator + videoUrlParts[videoUrlParts.length-1];
            // Both success and failure of the video count as one finished asset.
            this.videoCreative.listener = new VideoCreative.VideoListener() {
                public void onLoaded() { listener.onAssetReady(); }
                public void onError() { listener.onAssetReady(); }
            };
        }
        
        // The counters are reset before loading, and expectedCount is raised just before each load
        // is started.
        if(AdManager.getInstance().isCacheAvailable(placement)){
            allLoaded = false;
            loadedCount = 0;
            expectedCount = 0;
            
            if(image100 != null) {
                expectedCount++;
                image100.load();
            }
            if(image200 != null) {
                expectedCount++;
                image200.load();
            }
            if(this.creativeImage != null) {
                expectedCount++;
                this.creativeImage.load();
            }
            if(videoCreative != null) {
                expectedCount++;
                videoCreative.load();
            }
        }
        else notifyLoadFinished();
    }
    
    /**
     * Treats a failed load like a successful one, so notifyLoadFinished fires once every started
     * asset has ended either way. With both icons and a video, expectedCount is 3 and the third
     * callback sets allLoaded.
     */
    final class AssetListener implements
        ImageCreative.OnLoadedListener, ImageCreative.OnErrorListener {
        
        public void onLoaded() { this.onAssetReady(); }
        public void onError() { this.onAssetReady(); }
        
        void onAssetReady() {
            
            NativeAd2.this.loadedCount++;
            if(NativeAd2.this.loadedCount == NativeAd2.this.expectedCount) {
                NativeAd2.this.allLoaded = true;
                NativeAd2.this.notifyLoadFinished();
            }
        }
    }
    
    //------------------------------------------------------------------
    // DISPLAY
    
    @Override
    public void show(final Context host) {
        
    }
    
}
