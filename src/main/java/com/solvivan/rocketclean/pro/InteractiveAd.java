/*
 * Builds and shows a full-screen interactive ad from a JSON description that may hold one video
 * and a carousel of images. The constructor parses the creatives and picks an orientation. prepare
 * starts loading every image, icon and the video, and sets creativeCount to the number of load
 * callbacks to expect. show later puts the loaded assets into a video or carousel template inside
 * an AdFrame, which becomes the AdActivity's content. Click, skip, error and shown events from the
 * template, player and frame lead to beacons, reports or closing the activity, and destroy pauses
 * and releases the template, player and frame before the base cleanup.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InteractiveAd extends BaseAd implements AdMarker2 {
    
    /**
     * Carousel images in the order they appear in the JSON; prepareMedia passes their URIs to the
     * template in the same order.
     */
    protected ArrayList<ImageCreative> creatives = new ArrayList<>();
    
    /**
     * Icons in two sizes; prepareMedia prefers image200 when icon200 is set and falls back to
     * image100 otherwise.
     */
    protected ImageCreative image100;
    protected ImageCreative image200;
    
    protected VideoCreative videoCreative;
    
    protected VideoPlayer videoPlayer;
    protected AdTemplate template;
    
    // regulates whether some media need to be prepared
    boolean hasVideo;
    
    protected AdFrame adLayout;
    
    /**
     * Video length from the JSON duration, 0 when missing; it bounds skippableIn and is handed to
     * the template at the end of show.
     */
    private double videoDuration;
    
    private String orientation; // portrait, landscape
    
    public InteractiveAd(String placement, JSONObject data, JSONObject config) {
        
        super(placement, data, config);
        
        if(adData.has("creatives")) {
            
            JSONObject creatives = adData.optJSONObject("creatives");
            
            // Setting hasVideo here makes prepare count and load the video and makes show set up
            // the player and pause on click.
            if(creatives.has("video")) {
                hasVideo = true;
                
                JSONArray videoArray = creatives.optJSONArray("video");
                // Only the first element of the video array is read; further entries are ignored.
                JSONObject videoData = videoArray.optJSONObject(0);
                
                videoCreative = new VideoCreative(videoData.optString("creativeUrl"));
                videoDuration = videoData.optDouble("duration", 0);
            }
            
            if(creatives.has("carousel")) {
                JSONArray carousel = creatives.optJSONArray("carousel");
                for(int i = 0; i < carousel.length(); i++) {
                    JSONObject metadata = carousel.optJSONObject(i);
                    ImageCreative creative = new ImageCreative();
                    creative.url = metadata.optString("creativeUrl");
                    
                    // A first image of 1280 by 720 gives landscape, while 720 by 720 or missing
                    // sizes (both read as 0) give portrait, since only a strictly greater width
                    // counts; without a carousel orientation stays null and goes to the template
                    // as null.
                    if(orientation == null) {
                        // the first carousel creative decides the orientation
                        orientation = metadata.optInt("width") > metadata.optInt("height")?
                            "landscape" : "portrait";
                    }
                    
                    this.creatives.add(creative);
                }
            }
        }
        
        // Both icons are created unconditionally; prepare gives them a URL only when the matching
        // icon value is present.
        image100 = new ImageCreative();
        image200 = new ImageCreative();
        
    }
    
    //------------------------------------------------------------------
    // ARTWORK & ASSETS
    
    @Override
    public void prepare() {
        
        // creativeCount must match the callbacks that will arrive: one per carousel image, one per
        // present icon and one for the video. For example three carousel images, both icons and a
        // video give 3 + 2 + 1 = 6.
        int count = this.creatives.size();
        
        if(hasValue("icon100")) count++;
        if(hasValue("icon200")) count++;
        
        this.creativeCount = hasVideo? count + 1 : count;
        
        // Success and error callbacks of every asset go to the BaseAd hooks onCreativeLoaded and
        // onCreativeError.
        for(ImageCreative creative : this.creatives) {
            creative.loadedListener = new ImageCreative.OnLoadedListener() {
                public void onLoaded() { InteractiveAd.this.onCreativeLoaded(); }
            };
            creative.errorListener = new ImageCreative.OnErrorListener() {
                public void onError() { InteractiveAd.this.onCreativeError(); }
            };
            creative.load();
        }
        
        if(hasValue("icon100")) {
            
            String url = adData.optString("icon100");
            // A value containing neither http: nor https: gets http: in front, which turns a
            // scheme-relative value starting with // into an http URL; an empty value is left
            // empty.
            if(!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) url = "http:" + url;
            image100.url = url;
            
            image100.loadedListener = new ImageCreative.OnLoadedListener() {
                public void onLoaded() {
                    
                    InteractiveAd.this.onCreativeLoaded();
                }
            };
            image100.errorListener = new ImageCreative.OnErrorListener() {
                public void onError() { InteractiveAd.this.onCreativeError(); }
            };
            image100.load();
            
        }
        
        if(hasValue("icon200")) {
            
            String url = adData.optString("icon200");
            // Same URL normalisation as for icon100.
            if(!url.isEmpty() && !url.contains("http:") && !url.contains("https:")) url = "http:" + url;
            image200.url = url;
            
            image200.loadedListener = new ImageCreative.OnLoadedListener() {
                public void onLoaded() {
                    
                    InteractiveAd.this.onCreativeLoaded();
                }
            };
            image200.errorListener = new ImageCreative.OnErrorListener() {
                public void onError() { InteractiveAd.this.onCreativeError(); }
            };
            image200.load();
            
        }
        
        // The video creative takes one listener for both outcomes, wired to the same hooks as the
        // images.
        if(this.hasVideo) {
            
            this.videoCreative.listener = new VideoCreative.VideoListener() {
                @Override
                public void onLoaded() { InteractiveAd.this.onCreativeLoaded(); }
    
                @Override
                public void onError() { InteractiveAd.this.onCreativeError(); }
            };
            this.videoCreative.load();
            
        }
        
    }
    
    /**
     * A key that is present but holds JSON null counts as absent, so {"icon100": null} neither
     * raises creativeCount nor starts a load.
     */
    private boolean hasValue(final String name) {
        return this.adData.has(name) && !this.adData.opt(name).equals(JSONObject.NULL);
    }
    
    //------------------------------------------------------------------
    // DISPLAY
    
    @Override
    public void show(Context host) {
        
        // host must be an AdActivity or the cast fails; a weak reference to it is also kept in
        // contextRef.
        activity = (AdActivity)host;
        contextRef = new WeakReference<>(host);
        
        // When the assets are not ready the activity is closed at once and nothing is built.
        if(!isReady()) {
            new StringBuilder("Interactive Ad is not yet ready in placement ").append(placement);
            activity.finish();
            return;
        }
        
        // The frame gets a close button, no rotation and no margins; AdFrame reads these option
        // values.
        adLayout = new AdFrame(host);
        adLayout.setOption("closeButton", true);
        adLayout.setOption("closeButtonDelay", 5000);
        adLayout.setOption("rotate", false);
        adLayout.setOption("margins", 0);
        
        // When the frame is on screen the show time is stored and the impression beacons fire.
        adLayout.shownListener = new AdFrame.OnShownListener() {
            public void onShown() {
                lastShownTime = System.currentTimeMillis();
                InteractiveAd.this.trackImpression();
            }
        };
        
        adLayout.closeListener = new AdFrame.OnCloseListener() {
            public void onClose() { InteractiveAd.this.activity.finish(); }
        };
        
        // dismissable is set to false further down, and only this listener sets it back to true.
        adLayout.dismissListener = new AdFrame.OnDismissListener() {
            public void onDismiss() {
                
                if(activity != null) activity.dismissable = true;
            }
        };
        
        // The template value picks video or carousel layout, arranged vertically or horizontally;
        // the steps below use template directly, so adData must name one of these four values.
        switch(adData.optString("template")) {
        case "video":
            template = new VideoTemplate(activity, "vertical", orientation);
            break;
        case "carousel":
            template = new CarouselTemplate(activity, "vertical", orientation);
            break;
        case "video_horizontal":
            template = new VideoTemplate(activity, "horizontal", orientation);
            break;
        case "carousel_horizontal":
            template = new CarouselTemplate(activity, "horizontal", orientation);
            break;
        }
        
        // prepareMedia may finish the activity and return early when a carousel image has no local
        // URI.
        prepareMedia();
        
        template.setListener(new AdTemplate.TemplateListener() {
            public void onClick() {
                // With video, playback is paused before handleClick opens clickUrl.
                if(hasVideo) template.pause();
                InteractiveAd.this.handleClick();
            }
        });
        
        // Stops here when prepareMedia or an earlier step finished the activity, so no player or
        // view is set up for a closing screen.
        if(activity.isFinishing()) return;
        
        if(hasVideo) {
            
            // The player comes from the template and may be null, in which case its options and
            // listeners are skipped.
            videoPlayer = template.getVideoPlayer();
            
            if(videoPlayer != null) {
                // Skipping is enabled only for a positive skippableIn below the duration: 5 with a
                // duration of 30 allows a skip after 5, while 0 or 40 leave the video unskippable.
                int skipAfter = adData.optInt("skippableIn", 0);
                if(skipAfter > 0 && skipAfter < videoDuration) {
                    videoPlayer.setOption("skippable", true);
                    videoPlayer.setOption("skipAfter", skipAfter);
                }
                
                videoPlayer.setOption("showTimer", true);
                videoPlayer.setOption("soundControl", true);
                videoPlayer.setOption("continuous", true);
                videoPlayer.setAutoPlay(false);
    
                videoPlayer.setErrorListener(new VideoPlayer.OnErrorListener() {
                    public void onError(int a, int b, String url) {
                        
                        // Playback is paused before the error is reported.
                        template.pause();
    
                        // The metadata marks the failure as a house interstitial and, for an
                        // absolute local path, adds whether the file is readable, its size and its
                        // modification time; a JSONException only drops the remaining fields and
                        // the report is still sent.
                        JSONObject meta = new JSONObject();
                        
                        try {
                            meta.put("placement", placement);
                            meta.put("demand", "house");
                            meta.put("interstitial", true);
                            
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
                    }
                });
                
                videoPlayer.setSkipListener(new VideoPlayer.OnSkipListener() {
                    public void onSkip() {
                        
                        new StringBuilder("Calling skip beacon for ad in placement ").
                            append(InteractiveAd.this.placement);
                        // The skip beacon fires only when skipBeacon is a non-empty string.
                        String beacon = InteractiveAd.this.adData.optString("skipBeacon");
                        if(!beacon.isEmpty()) InteractiveAd.this.fireBeacon(beacon);
                    }
                });
            }
            
        }
        
        // The template view becomes the frame content and the frame takes the template's
        // background colour before it is attached.
        adLayout.content = template.getView();
        adLayout.layout.setBackgroundColor(template.getBackgroundColor());
        adLayout.attach();
        // Set after attaching; the frame's dismiss listener is the only code here that sets it
        // back to true.
        activity.dismissable = false;
        
        activity.currentTemplate = template;
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(
            Color.BLACK
        ));
        activity.setContentView(adLayout.layout);
    
        // The template receives the parsed duration, 0 when none was given.
        template.setDuration(videoDuration);
    }
    
    /**
     * Hands the loaded assets to the template. Each carousel image must have a URI whose scheme
     * does not contain http, meaning it was stored locally. The first null or remote URI finishes
     * the activity and returns before anything is set on the template, which show then detects
     * through isFinishing.
     */
    private void prepareMedia() {
        
        ArrayList<Uri> list = new ArrayList<>(this.creatives.size());
        
        for(ImageCreative creative : this.creatives) {
            Uri uri = creative.getUri();
            if(uri == null) { activity.finish(); return; }
            // creatives must be served from a local URI
            String scheme = uri.getScheme();
            if(scheme != null && scheme.contains("http")) {
                new StringBuilder("Interactive Ad is not yet ready in placement ").append(placement);
                activity.finish();
                return;
            }
            // Add to media list
            list.add(uri);
        }
        
        template.setCreatives(list);
        // icon200 wins when present; otherwise image100 is used whether or not icon100 was set.
        if(hasValue("icon200")) template.setIcon(image200.getUri());
        else template.setIcon(image100.getUri());
        
        template.setAppName(adData.optString("appName"));
        // A missing rating makes optDouble return NaN, which stays NaN after the cast.
        template.setRating((float)adData.optDouble("rating"));
        template.setCallToAction(adData.optString("callToAction"));
        
        if(hasVideo) template.setVideoUri(videoCreative.getUri());
    }
    
    /**
     * Fires the impression beacon and the extra impression beacon, each only when non-empty, then
     * reports onAdShown with the base event data; the frame's shown listener calls it.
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
     * getString throws when clickUrl is missing, so the click then only prints the stack trace and
     * opens nothing.
     */
    @Override
    protected void handleClick() {
        
        try { this.openUrl(this.adData.getString("clickUrl")); }
        catch(Exception e) { e.printStackTrace(); }
        
    }
    
    /**
     * Pauses and then releases the template, releases the player, drops both references and
     * releases the frame before the BaseAd cleanup; the null checks let destroy run when show
     * never ran or stopped early.
     */
    @Override
    public void destroy() {
        
        if(this.template != null) {
            this.template.pause();
            this.template.release();
        }
        
        if(this.videoPlayer != null) videoPlayer.release();
        
        this.videoPlayer = null;
        this.template = null;
        
        if(adLayout != null) adLayout.release();
        adLayout = null;
        
        super.destroy();
    }
    
}
