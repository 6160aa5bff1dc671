/*
 * Builds and shows a rewarded video ad in landscape, with a carousel of images as an optional end
 * card. prepare parses the creatives for the in_app ad types, counts icons, images and the video
 * into creativeCount, and starts every load. show requires readiness and a video, builds a
 * RewardedTemplate, copies the reward from config and puts the template inside an AdFrame as the
 * AdActivity's content. The close button stays hidden and the screen cannot be dismissed until the
 * video completes or is skipped, which also tracks a completion event. Playback errors lead to the
 * end card, a fallback listener or closing the activity.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardedVideoAd extends BaseAd implements AdMarker2 {
    
    protected ArrayList<ImageCreative> creatives = new ArrayList<>();
    
    protected ImageCreative image100;
    protected ImageCreative image200;
    
    /**
     * Set in prepare when the creatives hold a video; show refuses to display the ad without it.
     */
    private boolean hasVideo;
    protected VideoCreative videoCreative;
    
    protected RewardedTemplate template;
    protected VideoPlayer videoPlayer;
    
    protected AdFrame adLayout;
    
    private double videoDuration;
    
    /**
     * Holds the reward name and the signed amount that show reads from config.
     */
    public final class Reward {
        
        private String rewardName;
        private int    rewardAmount;
        
        public Reward(final String rewardName, final int rewardAmount) {
            this.rewardName = rewardName;
            this.rewardAmount = rewardAmount;
        }
        
    }
    
    private Reward reward;
    
    /**
     * Decided in prepare by the first carousel image; it stays null when there is no carousel.
     */
    private String orientation;
    
    public RewardedVideoAd(final String placement, final JSONObject data, final JSONObject config) {
        
        super(placement, data, config);
        
        // Icons are always constructed so that prepareMedia can call getUri on them even when no
        // icon is set.
        this.image100 = new ImageCreative();
        this.image200 = new ImageCreative();
        
    }
    
    //------------------------------------------------------------------
    // ARTWORK & ASSETS
    
    @Override
    public void prepare() {
        
        // Creatives are parsed here, not in the constructor, and only for the in_app and
        // in_app_horizontal ad types; for any other type only the icons load.
        if((this.adType.equals("in_app") || this.adType.equals("in_app_horizontal")) &&
            adData.has("creatives")) {
            
            final JSONObject creatives = adData.optJSONObject("creatives");
            
            if(creatives.has("video")) {
                hasVideo = true;
                
                JSONArray videoArray = creatives.optJSONArray("video");
                // Only the first element of the video array is read.
                JSONObject videoData = videoArray.optJSONObject(0);
                
                videoCreative = new VideoCreative(videoData.optString("creativeUrl"));
                videoDuration = videoData.optDouble("duration", 0);
            }
            
            if(creatives.has("carousel")) {
                JSONArray carousel = creatives.optJSONArray("carousel");
                for(int i = 0; i<carousel.length(); i++) {
                    JSONObject creative = carousel.optJSONObject(i);
                    
                    ImageCreative img = new ImageCreative();
                    img.url = creative.optString("creativeUrl");
                    
                    // A first image of 1080 by 1920 gives portrait and 1920 by 1080 gives
                    // landscape; equal or missing sizes give portrait.
                    if(orientation == null) {
                        // the first carousel creative decides the orientation
                        orientation = creative.optInt("width") > creative.optInt("height")?
                            "landscape" : "portrait";
                    }
                    
                    this.creatives.add(img);
                }
            }
        }
        
        // One callback is expected per carousel image, per present icon and for the video: two
        // images, icon200 only and a video give 2 + 1 + 1 = 4.
        int expectedCount = this.creatives.size();
        
        if(hasValue("icon100")) expectedCount++;
        if(hasValue("icon200")) expectedCount++;
        
        this.creativeCount = hasVideo? expectedCount + 1 : expectedCount;
        
        for(ImageCreative creative : this.creatives) {
            creative.loadedListener = new ImageCreative.OnLoadedListener() {
                public void onLoaded() { RewardedVideoAd.this.onCreativeLoaded(); }
            };
            creative.errorListener = new ImageCreative.OnErrorListener() {
                public void onError() { RewardedVideoAd.this.onCreativeError(); }
            };
            creative.load();
        }
        
        if(hasValue("icon100")) {
            
            String url = adData.optString("icon100");
            // http: is put in front of any value containing neither http: nor https:, turning a
            // scheme-relative URL into an http one.
            if(!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) url = "http:" + url;
            image100.url = url;
            
            image100.loadedListener = new ImageCreative.OnLoadedListener() {
                public void onLoaded() { RewardedVideoAd.this.onCreativeLoaded(); }
            };
            image100.errorListener = new ImageCreative.OnErrorListener() {
                public void onError() { RewardedVideoAd.this.onCreativeError(); }
            };
            image100.load();
            
        }
        
        if(hasValue("icon200")) {
            
            String url = adData.optString("icon200");
            if(!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) url = "http:" + url;
            image200.url = url;
            
            image200.loadedListener = new ImageCreative.OnLoadedListener() {
                public void onLoaded() { RewardedVideoAd.this.onCreativeLoaded(); }
            };
            image200.errorListener = new ImageCreative.OnErrorListener() {
                public void onError() { RewardedVideoAd.this.onCreativeError(); }
            };
            image200.load();
            
        }
        
        if(this.hasVideo) {
            
            // The video's load result goes to the same hooks as the images.
            this.videoCreative.listener = new VideoCreative.VideoListener() {
                @Override
                public void onLoaded() { RewardedVideoAd.this.onCreativeLoaded(); }
    
                @Override
                public void onError() { RewardedVideoAd.this.onCreativeError(); }
            };
            this.videoCreative.load();
            
        }
        
    }
    
    /**
     * A key holding JSON null counts as absent.
     */
    private boolean hasValue(final String name) {
        return this.adData.has(name) && !this.adData.opt(name).equals(JSONObject.NULL);
    }
    
    //------------------------------------------------------------------
    // DISPLAY
    
    @Override
    public void show(final Context host) {
    
        this.activity = (AdActivity)host;
        this.contextRef = new WeakReference<>(host);
        
        // A rewarded ad without a video is never shown; the activity is closed even if every other
        // asset loaded.
        if(!this.isReady() || !hasVideo) {
            new StringBuilder("RewardedVideo is not yet ready in placement ").append(placement);
            activity.finish();
            return;
        }
        
        // Forces landscape on the activity, while the carousel orientation still goes to the
        // template.
        this.activity.setOrientation("landscape");
        
        this.adLayout = new AdFrame(host);
        // No close delay is set; the close button is hidden after attaching and shown again by
        // onVideoCompleted.
        this.adLayout.setOption("closeButton", true);
        this.adLayout.setOption("rotate", false);
        this.adLayout.setOption("margins", 0);
        
        this.adLayout.shownListener = new AdFrame.OnShownListener() {
            public void onShown() {
                lastShownTime = System.currentTimeMillis();
                RewardedVideoAd.this.trackImpression();
            }
        };
        
        this.adLayout.closeListener = new AdFrame.OnCloseListener() {
            public void onClose() { RewardedVideoAd.this.activity.finish(); }
        };
        
        // Only the two in_app types create a template; the steps below use it directly, so adType
        // must be one of them.
        switch(this.adType) {
        case "in_app":
            this.template = new RewardedTemplate(this.activity, "vertical", this.orientation);
            break;
        case "in_app_horizontal":
            this.template = new RewardedTemplate(this.activity, "horizontal", this.orientation);
            break;
        }
        
        // The template gets the absolute amount while Reward keeps the signed one, so a
        // rewardAmount of -10 gives 10 on the template and -10 in Reward; without config no reward
        // is set.
        if(config != null) {
            final String reward = config.optString("rewardName");
            final int    amount = config.optInt("rewardAmount");
            template.rewardName = reward;
            template.rewardAmount = Math.abs(amount);
            this.reward = new Reward(reward, amount);
        }
        
        // init runs before prepareMedia hands the template its assets.
        this.template.init();
        this.prepareMedia();
        
        this.template.setListener(new AdTemplate.TemplateListener() {
            public void onClick() { RewardedVideoAd.this.handleClick(); }
        });
        
        // prepareMedia finishes the activity when a carousel image is not local; returning here
        // sets up no player or view.
        if(activity.isFinishing()) return;
        
        this.videoPlayer = template.getVideoPlayer();
        
        if(videoPlayer != null) {
            int skipAfter = adData.optInt("skippableIn", 0);
            // Skipping is allowed only for a positive skippableIn below the duration: 5 with a
            // duration of 30 allows it, while 0 or 40 do not.
            if(skipAfter > 0 && skipAfter < videoDuration) {
                videoPlayer.setOption("skippable", true);
                videoPlayer.setOption("skipAfter", skipAfter);
            }
            
            videoPlayer.setOption("showTimer", true);
            videoPlayer.setOption("soundControl", true);
            videoPlayer.setOption("continuous", true);
            videoPlayer.setAutoPlay(false);
            
            // Completion and skip both go through onVideoCompleted, so a skipped video unlocks the
            // close button and tracks completion like a fully watched one.
            videoPlayer.setCompleteListener(new VideoPlayer.OnCompleteListener() {
                public void onComplete() {
                    
                    RewardedVideoAd.onVideoCompleted(RewardedVideoAd.this);
                }
            });
            
            videoPlayer.setSkipListener(new VideoPlayer.OnSkipListener() {
                public void onSkip() {
                    
                    RewardedVideoAd.onVideoCompleted(RewardedVideoAd.this);
                    new StringBuilder("Calling skip beacon for ad in placement ").
                        append(RewardedVideoAd.this.placement);
                    // The skip beacon fires only when skipBeacon is non-empty, after the
                    // completion handling.
                    String beacon = RewardedVideoAd.this.adData.optString("skipBeacon");
                    if(!beacon.isEmpty()) RewardedVideoAd.this.fireBeacon(beacon);
                }
            });
            
            videoPlayer.setErrorListener(new VideoPlayer.OnErrorListener() {
                public void onError(int a, int b, String url) {
                    
                    // The metadata marks the failure as a house rewarded video and, for an
                    // absolute local path, adds the file's readability, size and modification
                    // time; a JSONException only drops the remaining fields.
                    JSONObject meta = new JSONObject();
                    
                    try {
                        meta.put("placement", placement);
                        meta.put("demand", "house");
                        meta.put("rewardedVideo", true);
                        
                        if(url.startsWith("/")) {
                            final File f = new File(url);
                            meta.put("readable", f.canRead());
                            meta.put("size", f.length());
                            meta.put("ctime", f.lastModified());
                        }
                    }
                    catch(JSONException e) {}
                    
                    AdManager.getInstance().report("video error no." +
                        Integer.toString(a) + "-" +
                        Integer.toString(b) + " when loading url " + url, "", meta);
                    
                    // With carousel images the ad allows dismissal and shows the end card; without
                    // them it hands over to fallbackListener when one is set, and otherwise closes
                    // the activity.
                    if(creatives.size() > 0) {
                        if(activity != null) activity.dismissable = true;
                        template.showEndCard();
                    }
                    else if(fallbackListener != null) fallbackListener.onFallback();
                    else activity.finish();
                }
            });
            
        }
        
        adLayout.content = this.template.getView();
        adLayout.layout.setBackgroundColor(this.template.getBackgroundColor());
        adLayout.attach();
    
        // The close button stays hidden until onVideoCompleted makes it visible.
        if(adLayout.closeButton != null)
            adLayout.closeButton.setVisibility(View.INVISIBLE);
        
        // Dismissal stays blocked until the video completes, is skipped or an error leads to the
        // end card.
        activity.dismissable = false;
        
        this.activity.currentTemplate = this.template;
        this.activity.getWindow().setBackgroundDrawable(new ColorDrawable(
            Color.BLACK
        ));
        
        this.activity.setContentView(adLayout.layout);
    
        // The template receives the parsed duration, 0 when none was given.
        this.template.setDuration(videoDuration);
    }
    
    /**
     * Unlocks leaving the ad after a full or skipped video: it allows dismissal, shows the close
     * button and tracks onRewardedVideoCompleted for the placement.
     */
    private static void onVideoCompleted(final RewardedVideoAd instance) {
        
        if(instance.activity != null) instance.activity.dismissable = true;
        if(instance.adLayout.closeButton != null)
            instance.adLayout.closeButton.setVisibility(View.VISIBLE);
        AdManager.getInstance().track("onRewardedVideoCompleted", instance.placement);
    }
    
    /**
     * Hands the loaded assets to the template. Any carousel image without a local URI finishes the
     * activity before the template gets anything. The video URI is set without a hasVideo check
     * because show has already refused to go on without a video.
     */
    private void prepareMedia() {
        
        ArrayList<Uri> list = new ArrayList<>(this.creatives.size());
        
        for(ImageCreative creative : this.creatives) {
            Uri uri = creative.getUri();
            if(uri == null) { activity.finish(); return; }
            // creatives must be served from a local URI
            String scheme = uri.getScheme();
            if(scheme != null && scheme.contains("http")) {
                new StringBuilder("RewardedVideo is not yet ready in placement ").append(placement);
                activity.finish();
                return;
            }
            // Add to media list
            list.add(uri);
        }
        
        template.setCreatives(list);
        // icon200 is preferred when set; otherwise image100 is used whether or not icon100 exists.
        if(hasValue("icon200")) template.setIcon(image200.getUri());
        else template.setIcon(image100.getUri());
        
        template.setAppName(adData.optString("appName"));
        // A missing rating gives NaN from optDouble.
        template.setRating((float)adData.optDouble("rating"));
        template.setCallToAction(adData.optString("callToAction"));
        
        template.setVideoUri(videoCreative.getUri());
    }
    
    /**
     * Fires the impression and extra impression beacons when non-empty, then reports onAdShown;
     * the frame's shown listener calls it.
     */
    @Override
    protected void trackImpression() {
        
        new StringBuilder("Calling impression beacon for ad in placement ").append(placement);
        String beacon = this.adData.optString("impressionBeacon");
        if(!beacon.isEmpty()) this.fireBeacon(beacon);
        
        beacon = this.adData.optString("extraImpBeacon");
        if(!beacon.isEmpty()) this.fireBeacon(beacon);
        
        AdManager.getInstance().report("onAdShown", this.buildEventData());
    }
    
    /**
     * A missing clickUrl makes getString throw, and the click then only prints the stack trace.
     */
    @Override
    protected void handleClick() {
        
        try { this.openUrl(this.adData.getString("clickUrl")); }
        catch(Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Always landscape, matching the orientation forced in show.
     */
    @Override
    public String getOrientation() { return "landscape"; }
    
    /**
     * Pauses and releases the template, then releases the player and the frame, clearing each
     * reference, and finally runs the BaseAd cleanup; the null checks let it run after an early
     * exit from show.
     */
    @Override
    public void destroy() {
        
        if(this.template != null) {
            this.template.pause();
            this.template.release();
        }
        
        if(this.videoPlayer != null) this.videoPlayer.release();
        
        this.videoPlayer = null;
        this.template = null;
        
        if(this.adLayout != null) this.adLayout.release();
        this.adLayout = null;
        
        super.destroy();
    }
    
}
