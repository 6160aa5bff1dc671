/*
 * Runs the H5 game download, unpacking and display against a local HTTP server that binds the port
 * given by the h5game.base_url system property. startServer serves a game list with one game, id
 * 78, and a zip holding one index.html that carries a Last-Modified header, answers a matching
 * If-Modified-Since with 304, and returns 500 while zipFails is set. The tests open the loading
 * page or the cash-center entry, poll the main looper until a host intent, a cached list or a
 * toast appears, and then drive the game host, its WebView and the JS bridge. notModified counts
 * the 304 replies.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.vallara.internal.h5game.GameActivity;
import net.vallara.internal.h5game.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The H5 game jobs against a stand-in game server on 127.0.0.1 (the port the build reserved, named
 * by the system property h5game.base_url). It serves a list with one game and the game's zip.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameTest {
    /**
     * Sent as Last-Modified and compared with If-Modified-Since; only a request that echoes this
     * exact string gets a 304.
     */
    private static final String LAST_MODIFIED = "Tue, 15 Dec 2026 10:00:00 GMT";
    /**
     * Atomic because the server's dispatcher thread increments it while the test thread reads it.
     */
    private final AtomicInteger notModified = new AtomicInteger();
    /**
     * volatile so a value set on the test thread is seen by the server thread that handles the zip
     * request.
     */
    private volatile boolean zipFails;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        URI base = URI.create(System.getProperty("h5game.base_url"));
        final String root = "http://127.0.0.1:" + base.getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext(base.getPath() + "get_game_list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The single list entry has id 78 and a url on this server; the zip is served from
                // the separate absolute path /games/78.zip.
                String body = "{\"data\":{\"list\":[{\"id\":\"78\",\"channel\":\"\",\"url\":\"" + root + "/games/78/index.html\"}]}}";
                reply(exchange, body.getBytes("UTF-8"));
            }
        });
        server.createContext("/games/78.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // While zipFails is set, every zip request gets a 500 with a length of -1, which
                // means no body.
                if (zipFails) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
                // Only an If-Modified-Since equal to LAST_MODIFIED gets a 304; any other value, or
                // none, gets the full zip.
                if (LAST_MODIFIED.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
                    notModified.incrementAndGet();
                    exchange.sendResponseHeaders(304, -1);
                    exchange.close();
                    return;
                }
                // Added before reply calls sendResponseHeaders, because headers cannot change once
                // they are sent.
                exchange.getResponseHeaders().add("Last-Modified", LAST_MODIFIED);
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                // Builds the zip in memory with one index.html entry; closing the ZipOutputStream
                // writes the central directory before toByteArray reads the bytes.
                ZipOutputStream out = new ZipOutputStream(zip);
                out.putNextEntry(new ZipEntry("index.html"));
                out.write("<html><body>knife</body></html>".getBytes("UTF-8"));
                out.closeEntry();
                out.close();
                reply(exchange, zip.toByteArray());
            }
        });
        server.start();
    }

    /**
     * Sends a 200 with the exact body length, writes the body, and closes the stream to end the
     * exchange.
     */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Starts a GameDownloader and polls up to 1000 times with a 10 ms sleep, about ten seconds,
     * idling the main looper each time so posted callbacks run; returns the success result, or
     * null after an error or a timeout.
     */
    private static GameInfo redownload(GameInfo game) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back a result, because the locals
        // it captures must be effectively final.
        final GameInfo[] done = new GameInfo[1];
        new GameDownloader(game, new ResultCallback<GameInfo>() {
            @Override
            public void onError(ServiceException error) {
            }

            @Override
            public void onSuccess(GameInfo result) {
                done[0] = result;
            }
        }).download();
        for (int i = 0; i < 1000 && done[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return done[0];
    }

    @Test
    public void gameFromTheListDownloadsUnpacksAndOpensInTheGameView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the loading page starts the list fetch and download; the loop polls up to 200
        // times at 25 ms, about five seconds, and drops any started intent that is not the
        // imported GameActivity.
        Robolectric.buildActivity(com.bridazo.test.module.h5games.GameActivity.class).setup();
        Intent host = null;
        for (int i = 0; i < 200 && host == null; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            host = Shadows.shadowOf(app).getNextStartedActivity();
            if (host != null && !GameActivity.class.getName().equals(host.getComponent().getClassName())) {
                host = null;
            }
        }
        assertNotNull("the game host was not started", host);

        // The list is read from the loader's cache, which the loading page filled; its first game
        // must be id 78 with an unpacked index file.
        GameInfo game = GameListLoader.getCachedResult().games[0];
        assertEquals("78", game.getId());
        File index = new File(game.getIndexPath());
        assertTrue(index.isFile());

        GameActivity activity = Robolectric.buildActivity(GameActivity.class, host).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GameView view = (GameView) activity.findViewById(R.id.h5_game_view);
        WebView web = (WebView) view.findViewById(R.id.web);
        assertEquals("file://" + index.getPath(), Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(GameView.LoadState.LOADING, view.state);
        // The local page reads its own files, but no other origin, and a secure page loads no
        // plain-http content.
        assertTrue(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // Once a copy is unpacked, a download keeps the package's Last-Modified; the next one asks
        // whether it changed, and the 304 keeps the unpacked copy.
        assertEquals(game, redownload(game));
        // The first redownload sends no matching If-Modified-Since, so the count stays 0; the
        // second sends the stored value, so it reaches 1.
        assertEquals(0, notModified.get());
        assertEquals(game, redownload(game));
        assertEquals(1, notModified.get());
        assertTrue(index.isFile());

        // A custom event the page sends through the bridge reaches the loading page's handler.
        if (!H5GameSdk.isReady()) {
            H5GameSdk.setCustomerUserId("test-user");
        }
        // Takes the object registered on the WebView under the name H5GameBridge and calls it as
        // page script would.
        JsBridge bridge = (JsBridge) Shadows.shadowOf(web).getJavascriptInterface("H5GameBridge");
        // An event_knife_type of showToast with event_knife_toast_content is expected to show that
        // content as a toast once the looper idles.
        bridge.logEvent("h5_game_custom_event", "{\"event_knife_type\":\"showToast\",\"event_knife_toast_content\":\"Nice throw\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nice throw", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedGameDownloadTellsTheUserAndClosesTheLoadingPage() throws Exception {
        // Set before the loading page opens, so its first zip request already fails.
        zipFails = true;
        Activity loading = Robolectric.buildActivity(com.bridazo.test.module.h5games.GameActivity.class).setup().get();
        String networkError = loading.getString(R.string.a0m);
        // Polls up to 200 times at 25 ms until the a0m string is the latest toast.
        for (int i = 0; i < 200 && !networkError.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        // Two more seconds of main-looper time pass before the loading page is expected to be
        // finishing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void cashCenterGameWithNoAdChanceEndsWithThePromotionToast() throws Exception {
        // Refreshes the list and polls until the cache holds at least one game, so showGameAd can
        // find id 78.
        CashCenterGameAds.getInstance().refreshGameList();
        for (int i = 0; i < 200 && GameListLoader.getCachedResult().games.length == 0; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Activity cashCenter = Robolectric.buildActivity(Activity.class).setup().get();
        CashCenterGameAds.getInstance().showGameAd(cashCenter, "78");
        // The host intent is read from the application's shadow, where the cash-center call
        // records it.
        Intent host = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), host.getComponent().getClassName());

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, host).setup();
        // Tearing the game host down, then idling, leads to the cash_center_game_promotion toast.
        game.pause().stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cashCenter.getString(R.string.cash_center_game_promotion), ShadowToast.getTextOfLatestToast());
    }
}
