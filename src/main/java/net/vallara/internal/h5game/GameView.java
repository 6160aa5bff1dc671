/*
 * Hosts an HTML5 game in a WebView inside a layout with loading views, and links the page, a game
 * play controller and interstitial ads. Construction inflates the layout, configures the WebView
 * and registers a JavaScript bridge; runnables in this package then load the game, drive progress
 * and show ads, writing fields here directly. Calls into the page go through evaluateScript, which
 * posts to the UI thread and drops calls while the state is IDLE. Resume, pause and ad display
 * share a depth counter whose steps to 1 and 0 start and end a play session; destroy may show an
 * exit interstitial before teardown.
 */
package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.InterstitialPlacements;
import com.solvivan.rocketclean.pro.AdObject;
import com.solvivan.rocketclean.pro.AdTask;
import com.solvivan.rocketclean.pro.AnalyticsManager;
import com.solvivan.rocketclean.pro.AppResources;
import com.solvivan.rocketclean.pro.BitmapCallback;
import com.solvivan.rocketclean.pro.DebugLogger;
import com.solvivan.rocketclean.pro.GameInfo;
import com.solvivan.rocketclean.pro.GameLauncher;
import com.solvivan.rocketclean.pro.GamePlayer;
import com.solvivan.rocketclean.pro.InterstitialAd2;
import com.solvivan.rocketclean.pro.JsBridge;
import com.solvivan.rocketclean.pro.RewardedVideoAdTask;
import com.solvivan.rocketclean.pro.RepeatableTask;
import com.solvivan.rocketclean.pro.ResultCallback2;
import com.solvivan.rocketclean.pro.RewardAd;
import com.solvivan.rocketclean.pro.ServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends RelativeLayout {

    //region Controls and status

    /**
     * Default callback function name for JavaScript SDK bridge.
     * This is the variable name before invoking the SDK's functions.
     */
    String jsHandlerName = "HighFive";

    /**
     * The underlying WebView to run game HTML.
     */
    WebView webView;

    /**
     * User custom icon at the loading page.
     */
    protected Bitmap logoIcon;

    /**
     * Whether this game is local.
     */
    public boolean localGame;

    /**
     * Whether the view is paused.
     * If yes, interstitial ads are not shown.
     */
    public boolean paused = false;

    /**
     * Request and control banner
     */
    AdObject bannerAd;

    /**
     * Loading state of the game page, one of {@link LoadState}.
     */
    public int state = LoadState.IDLE;

    /**
     * The loaded interstitial ad, if any.
     */
    AdTask interstitialAd;

    /**
     * The interstitial ad loader, if in progress.
     */
    InterstitialAd2 interstitialLoader;

    /**
     * The begin timestamp of loading.
     */
    public long loadStartTime;

    /**
     * Nested level of sessions, > 0 means there is opened session.
     */
    private int sessionDepth = 0;

    /**
     * Set when the check button on the original loading view is tapped, whatever the load state.
     */
    public boolean originalClicked = false;

    public boolean originalLoadingViewEnabled = false;

    public DebugLogger logger;

    /**
     * Background thread for interstitial loading, created lazily by getAdHandler and quit by
     * destroy.
     */
    HandlerThread adLoaderThread;

    Handler adHandler;

    /**
     * Builds the loader thread and its handler on first use and returns the same handler
     * afterwards; once destroy clears both, the next call starts a fresh thread.
     */
    public Handler getAdHandler() {
        if (adHandler == null) {
            adLoaderThread = new HandlerThread("GameAdLoader");
            adLoaderThread.start();
            adHandler = new Handler(adLoaderThread.getLooper());
        }
        return this.adHandler;
    }



    /**
     * Exposed to page scripts as H5GameBridge; destroy detaches it from this view and drops the
     * reference.
     */
    private JsBridge jsBridge = new JsBridge();

    /**
     * Integer constants for the state field; values returns a copy so callers cannot change the
     * shared array.
     */
    public static final class LoadState {
        public static final int
            IDLE = 1,
            LOADING = 2,
            READY = 3,
            PLAYING = 4;

        private static final int[] ALL_STATES = {IDLE, LOADING, READY, PLAYING};

        public static int[] values() {
            return ALL_STATES.clone();
        }

        protected LoadState() {
        }
    }
    //endregion

    /// Constructors

    private void initView(Context context) {
        // Created before inflation so the failure path below can already log.
        logger = new DebugLogger(context, getClass().getSimpleName());

        try {
            LayoutInflater.from(context).inflate(AppResources.LayoutRes.h5_game_view, this);
        } catch (Throwable e) {
            // The full stack trace text is searched, so a matching cause is recognised even when
            // wrapped in other exceptions.
            String stack = Log.getStackTraceString(e);
            if (stack.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stack.contains("java.lang.RuntimeException: Cannot load WebView")
                    || stack.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                // a missing or broken WebView provider is logged instead of crashing
                logger.log(e);
                // Returning here leaves webView and the loading views null; resume and pause check
                // webView and report an error instead of using it.
                return;
            }
            throw e;
        }

        webView = (WebView) findViewById(AppResources.IdRes.web);
        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);

        // These two settings need API 16: scripts in file URL pages may read other file URLs, but
        // not content from other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            setting.setAllowFileAccessFromFileURLs(true);
            setting.setAllowUniversalAccessFromFileURLs(false);
        }

        setting.setAllowContentAccess(true);
        // The app cache is capped at 8 MiB (8 * 1024 * 1024 bytes) and kept in the app's cache
        // directory.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        setting.setAppCachePath(context.getCacheDir().getAbsolutePath());
        setting.setAppCacheEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        // Mixed content mode exists from API 21; with NEVER_ALLOW an HTTPS page cannot load HTTP
        // subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The bridge needs its back reference before any page script can call it.
        jsBridge.view = this;
        webView.addJavascriptInterface(jsBridge, "H5GameBridge");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                logger.log(cm.sourceId(), "#", cm.lineNumber(), ":", cm.message());
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only an error for the page's own URL is reported; failed subresources are
                // ignored.
                if (failingUrl.equalsIgnoreCase(view.getUrl())) {
                    onError(new ServiceException("network_connection_failed", description));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Elapsed time is measured from loadStartTime, which is set when the game URL is
                // loaded.
                long time = System.currentTimeMillis();
                long elapsedTime = time - loadStartTime;
                logger.log("costTime", elapsedTime, "onPageFinished()");

                sendEvent("h5_game_page_loaded", null);
            }
        });
        bottomWrapper = (ViewGroup) findViewById(AppResources.IdRes.bottom_wrapper);

        vendorLoadingView = (GameVendorLoadingView) findViewById(AppResources.IdRes.loading_view);

        originalLoadingView = (GameOriginalLoadingView) findViewById(AppResources.IdRes.origin_loading_view);
        originalLoadingView.checkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always records originalClicked; if the game is READY the loading view
                // hides and the page is told it resumed, otherwise only the button hides.
                originalClicked = true;
                if (state == LoadState.READY) {
                    originalLoadingView.setVisibility(View.GONE);
                    notifyResumed();
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        });
    }

    public GameView(Context context) {
        super(context);
        initView(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /// Public methods

    /**
     * Destroy and release the view.
     */
    public final void destroy() {
        // Teardown is posted to the UI thread, either right away or after the exit ad reports its
        // result.
        Runnable clean = new Runnable() {
            @Override
            public void run() {
                // State returns to IDLE first, so evaluateScript drops any later calls to the
                // page.
                state = LoadState.IDLE;
                if (jsBridge != null) {
                    jsBridge.view = null;
                    jsBridge = null;
                }
                if (webView != null) {
                    webView.removeJavascriptInterface("H5GameBridge");
                    webView.setWebViewClient(null);
                    webView.setWebChromeClient(null);
                    // Loading a blank page stops the game page from running any further.
                    webView.loadUrl("about:blank");
                }
                if (delegate != null) {
                    delegate.onFailure();
                }

                GamePlayer play = gamePlay;
                if (play != null) {
                    // The session is ended and the play closed before the field is cleared, so
                    // later callbacks find no game play.
                    play.endSession();
                    play.close();
                    gamePlay = null;
                }

                // Quitting the thread drops queued ad loads; a later getAdHandler call would build
                // a new one.
                if (adLoaderThread != null) {
                    adLoaderThread.quit();
                    adLoaderThread = null;
                    adHandler = null;
                }
            }
        };

        // An exit interstitial needs a game whose channel is not visible, a play allowing exit,
        // and a cached or fetchable interstitial; a visible-channel game goes straight to
        // teardown.
        boolean exitAdAllowed = gamePlay != null && !gamePlay.getGame().isVisibleChannel()
                && gamePlay.isAllowed("exit") && hasInterstitial();
        if (!exitAdAllowed) {
            post(clean);
            return;
        }

        logger.log("VendorAd", "quit show ...");

        // hasInterstitial has just filled interstitialAd, so this reports true to the play.
        gamePlay.setAdVisible(interstitialAd != null, GameLauncher.AdType.INTERSTITIAL);

        // Teardown runs from the result callback, whether the ad closed or failed to show.
        showInterstitial(new ResultCallback2<String>() {
            @Override
            public void onResult(String reason) {
                logger.log("VendorAd", "quit shown", reason);
                post(clean);
            }
        });
    }

    /**
     * Resume the paused web view.
     */
    public final void resume() {
        // Without a WebView, because inflation failed, the error path runs instead of resuming.
        if (webView == null) {
            onError(new ServiceException("invalid_format", "WebView could not prepared."));
            return;
        }

        // Clearing paused lets showInterstitial display ads again.
        paused = false;
        webView.onResume();
        notifyResumed();

        // Each resume adds one session level that the matching pause removes.
        updateSessionDepth(true);
    }

    /**
     * Pause the web view loading.
     */
    public final void pause() {
        if (webView == null) {
            onError(new ServiceException("invalid_format", "WebView could not prepared."));
            return;
        }

        paused = true;
        notifyPaused();
        webView.onPause();

        GameInfo game = getGame();
        // Only a visible-channel game still LOADING at pause reports its wait as a bucket; pausing
        // 4200 ms after loadStartTime sends time 3-5s.
        if (state == LoadState.LOADING && game != null && game.isVisibleChannel()) {
            Map<String, Object> extra = new HashMap<String, Object>();
            long costTime = System.currentTimeMillis() - loadStartTime;

            extra.put("time", timeBucket(costTime));
            sendEvent("h5_game_stop_before_initialize", extra);
        }

        updateSessionDepth(false);
    }

    /**
     * Calculate relative time bucket
     */
    static String timeBucket(long costTime) {
        // Each bound is an inclusive upper limit: 1000 gives 0-1s, 1001 gives 1-3s, over 15000
        // gives 15s+; negative values fall in the first bucket.
        if (costTime <= 1000) return "0-1s";
        if (costTime <= 3000) return "1-3s";
        if (costTime <= 5000) return "3-5s";
        if (costTime <= 8000) return "5-8s";
        if (costTime <= 15000) return "8-15s";
        return "15s+";
    }

    /**
     * Get the game info of currently loaded.
     *
     * @return The game info.
     */
    public GameInfo getGame() {
        // Reads the field once so it cannot change between the null check and the call.
        GameLauncher play = gamePlay;
        return play == null ? null : play.getGame();
    }

    /**
     * Get the play controller of currently loaded.
     *
     * @return The game play controller.
     */
    public GameLauncher getGamePlay() {
        return gamePlay;
    }

    public void setJSHandlerName(String handlerName) {
        this.jsHandlerName = handlerName;
    }

    public void setOriginalLoadingViewEnabled(boolean enabled) {
        originalLoadingViewEnabled = enabled;
    }

    //region internal UI helpers

    /**
     * Notify the game web page is resumed.
     */
    private void notifyResumed() {
        evaluateScript(jsHandlerName + "._resumed()");
    }

    /**
     * Notify the game web page is paused.
     */
    public final void notifyPaused() {
        evaluateScript(jsHandlerName + "._paused()");
    }

    /**
     * Notify the game web page that an SDK call has finished.
     */
    public final void notifyDidFinish(String event, String extra) {
        // A null extra becomes the JavaScript literal null; extra is inserted as script text and
        // event inside single quotes, so event share with extra {ok:true} gives
        // HighFive._invokeDidFinish('share',{ok:true}) under the default handler name.
        if (extra == null) extra = "null";
        String script = jsHandlerName + "._invokeDidFinish('" + event + "'," + extra + ")";
        evaluateScript(script);
    }

    /**
     * Evaluate javascript script in the web view.
     *
     * @param script The script to run.
     */
    final void evaluateScript(final String script) {
        // Calls before a load starts or after destroy are logged and dropped.
        if (state == LoadState.IDLE) {
            logger.log("eval in idle:", script);
            return;
        }

        logger.log("eval:", script);
        // Posted so the WebView is used on the UI thread; from API 19 evaluateJavascript runs the
        // script, earlier versions load a javascript: URL.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl("javascript:" + script);
                    }
                } catch (Exception e) {
                    // Evaluation failures are logged, not thrown.
                    logger.log(e);
                }
            }
        });
    }

    //endregion

    //region User operations

    /**
     * Current played game.
     */
    public GameLauncher gamePlay;

    /**
     * Log an analytics event for the current game, with optional extra data.
     */
    public final void sendEvent(String eventName, Map<String, Object> extra) {
        // Nothing is sent without a game play or its game info; the record carries the game id,
        // the play's gameId, a value of 0 and the optional extra map.
        GameLauncher play = gamePlay;
        GameInfo game = (play == null ? null : play.getGame());
        if (game == null) return;

        AnalyticsManager dispatcher = AnalyticsManager.getInstance();
        play.dispatchEvent(dispatcher.logEvent(game.getId(), play.gameId, eventName, 0d, extra));
    }

    /**
     * Called when an error occurs.
     *
     * @param e The error occurred.
     */
    final void onError(final ServiceException e) {
        // On the UI thread, tells the play an error occurred and reports failure to the delegate.
        post(new Runnable() {
            @Override
            public void run() {
                GamePlayer play = gamePlay;
                if (play != null) {
                    play.notifyError();
                }
                if (delegate != null) {
                    delegate.onFailure();
                }
            }
        });
    }

    //endregion

    //region Ads

    /**
     * Request an interstitial ad in background and callback after it's ready.
     * The callback is called after ad ready or load failed.
     *
     * @param callback The callback to call.
     */
    public final void requestInterstitial(final ResultCallback2<String> callback) {
        // Result order: a cached ad reports null at once, a load in flight reports ad_is_loading,
        // and a play with no interstitial tag reports no_ad.
        if (interstitialAd != null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        if (interstitialLoader != null) {
            if (callback != null) {
                callback.onResult("ad_is_loading");
            }
            return;
        }
        String adTag = (gamePlay == null ? null : gamePlay.getAdTag(GameLauncher.AdType.INTERSTITIAL));
        if (TextUtils.isEmpty(adTag)) {
            if (callback != null) {
                callback.onResult("no_ad");
            }
            return;
        }

        // The loader is stored before posting, so a second request already sees it and gets
        // ad_is_loading.
        interstitialLoader = InterstitialPlacements.createInterstitial(adTag);
        // Loading runs on the background ad thread; both listener paths clear interstitialLoader
        // when done.
        getAdHandler().post(new Runnable() {
            @Override
            public void run() {
                interstitialLoader.load(1, new InterstitialAd2.LoadListener() {
                    @Override
                    public void onError(AdError3 error) {
                        interstitialLoader = null;
                        if (callback != null) {
                            String reason = null;
                            // If an ad was cached meanwhile, the failure is reported with a null
                            // reason, as a success.
                            if (interstitialAd == null) {
                                reason = (error == null ? "no_ad_loaded" : error.message);
                                reason = JsBridge.errorReason(reason);
                            }
                            callback.onResult(reason);
                        }
                    }

                    @Override
                    public void onLoaded(List<AdTask> cachedAds) {
                        interstitialLoader = null;
                        // An empty list leaves interstitialAd null, yet the callback still gets a
                        // null reason.
                        interstitialAd = (cachedAds.size() > 0 ? cachedAds.get(0) : null);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Prefers the cached ad; otherwise takes the first task available for the play's interstitial
     * tag and caches it, so a true result leaves interstitialAd set.
     */
    final boolean hasInterstitial() {
        if (interstitialAd != null) {
            return true;
        }

        String adTag = (gamePlay == null ? null : gamePlay.getAdTag(GameLauncher.AdType.INTERSTITIAL));
        List<AdTask> ads = InterstitialPlacements.fetchTasks(adTag);
        if (ads.isEmpty()) {
            return false;
        }

        interstitialAd = ads.get(0);
        return true;
    }

    /**
     * Show interstitial ad and callback after it's closed.
     * The callback is called after the ad is closed or failed to show.
     *
     * @param callback The callback to call.
     */
    public final void showInterstitial(final ResultCallback2<String> callback) {
        final AdTask task = interstitialAd;
        // Stops with the reason when another ad is showing or nothing is cached.
        String fail = checkAdState(task);
        if (fail != null) {
            callback.onResult(fail);
            return;
        }

        // The cached ad is taken before showing so it is not shown twice; the paused branch puts
        // it back.
        interstitialAd = null;
        GameLauncher play = gamePlay;
        final String adTag = (play == null ? null : play.getAdTag(GameLauncher.AdType.INTERSTITIAL));
        // Marks the ad as showing and adds a session level; closing or a display failure both undo
        // this.
        setAdShowing(adTag);

        task.setEventListener(new BaseAd.EventListener() {

            @Override
            public void onAdDisplayed() {
                // mark shown event
                GamePlayer play = gamePlay;
                if (play != null) {
                    play.markShown(adTag);
                }
            }

            @Override
            public void onAdClicked() {
                // mark click event
                GamePlayer play = gamePlay;
                if (play != null) {
                    play.markClicked(adTag);
                }
            }

            @Override
            public void onAdDisplayFailed(AdError3 error) {
                // Both end paths release the task, tell the play the ad closed, clear adShowingId
                // and drop the session level before reporting to the callback.
                task.release();
                GamePlayer play = gamePlay;
                if (play != null) {
                    play.notifyAdClosed();
                }

                adShowingId = null;
                updateSessionDepth(false);

                if (callback != null) {
                    callback.onResult("ad_display_failed");
                }
            }

            @Override
            public void onAdClosed() {
                task.release();
                GamePlayer play = gamePlay;
                if (play != null) {
                    play.notifyAdClosed();
                }

                adShowingId = null;
                updateSessionDepth(false);

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });

        // While paused the ad goes back to the cache and the level just added is removed, so a
        // later call after resume can show it.
        if (paused) {
            interstitialAd = task;
            adShowingId = null;
            updateSessionDepth(false);
            callback.onResult("ad_display_failed");
            return;
        }

        // Showing is posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                task.show();
            }
        });
    }

    //endregion

    //region Delegate

    GameVendorLoadingView vendorLoadingView;

    GameOriginalLoadingView originalLoadingView;

    /**
     * Current showing ad.
     */
    String adShowingId;

    /**
     * Passes the icon to the delegate and keeps it, then shows it on the original loading view for
     * a visible-channel game or the vendor loading view otherwise; with no game info only the
     * first two steps happen.
     */
    void setLogoIconImage(Bitmap image) {
        if (delegate != null) {
            delegate.onSuccess(image);
        }

        this.logoIcon = image;

        GameInfo game = getGame();
        if (game != null) {
            if (game.isVisibleChannel()) {
                originalLoadingView.setIconImage(image);
            } else {
                vendorLoadingView.setIconImage(image);
            }
        }
    }

    /**
     * LoadGameRunnable stores the game's id here.
     */
    String gameUrl;

    /**
     * Only the original loading view displays progress.
     */
    void setProgressPercent(int loadPercent) {
        originalLoadingView.setProgressPercent(loadPercent);
    }

    /**
     * Running progress from 0 toward 100, advanced by ProgressRunnable; kept as a float so small
     * steps add up.
     */
    float progress = .0f;

    /**
     * Divisor for each ProgressRunnable step; once it is 5 or less it counts down, and progress
     * stops when it reaches 0.
     */
    public int progressSteps = 40;

    /**
     * Last count reported by a rewarded ad, stored as at least 1, and passed on to that ad's
     * completion callback.
     */
    public int adCount = 0;
    ViewGroup bottomWrapper;

    public final void setAdShowing(String id) {
        adShowingId = id;
        updateSessionDepth(true);
    }

    void setDelegate(BitmapCallback delegate) {
        this.delegate = delegate;
    }

    public RepeatableTask vipConfig;
    /**
     * Receives onSuccess with the logo icon, and onFailure from onError and from every teardown.
     */
    BitmapCallback delegate;

    /**
     * Each true call adds a level and each false call removes one; the step to 1 stamps the play's
     * sessionStartTime, and the step to 0 tells the page _sessionEnded and ends the play's
     * session. Resume (1), ad shown (2), ad closed (1), pause (0) makes one session.
     */
    void updateSessionDepth(boolean shown) {
        sessionDepth += shown ? 1 : -1;

        GamePlayer play = getGamePlay();
        if (shown && sessionDepth == 1) {
            //begin new session
            if (play != null) {
                play.sessionStartTime = System.currentTimeMillis();
            }
        } else if (!shown && sessionDepth == 0) {
            //end current session
            evaluateScript(jsHandlerName + "._sessionEnded()");
            if (play != null) {
                play.endSession();
            }
        }
    }

    /* Returns the reason why the ad can't be shown, or null if it can. */
    final public String checkAdState(BaseAd ad) {
        // A showing ad takes priority: with both conditions true the reason is ad_is_showing.
        String error = null;
        if (adShowingId != null) {
            error = "ad_is_showing";
        } else if (ad == null) {
            error = "no_ad_loaded";
        }
        return error;
    }

    //Prepared ad instance to play or show
    public RewardedVideoAdTask preloadedAd;

    /**
     * Rewarded loader in progress; RewardAdLoadRunnable runs it and clears it once loading ends.
     */
    public RewardAd adLoader;

    //endregion
}
