/*
 * Calls H5GamePromoManager directly, with an H5Games module registered in the shared RemoteConfig
 * root before each test and removed after. One test checks that the promo tap starts GameActivity
 * depending on IfOpenKnife, one opens the promotion detail page and taps its video view, and one
 * downloads resource files from a local HTTP server. The h5Games field is the object placed in the
 * config, so changes made to it in a test are read by the manager without registering it again.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridazo.test.module.h5games.GameActivity;
import com.bridazo.test.module.recommendgame.view.TextureVideoView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * H5 game promotions: the promo tap opens the knife game, the done page shows the promo video card,
 * and the promo media is downloaded next to the app's files.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GamePromoTest {
    private JSONObject h5Games;

    @Before
    public void configure() throws Exception {
        // KnifeResName names a video and an icon; the download test waits for the icon file.
        h5Games = new JSONObject("{\"SwitchController\":{\"IfOpenKnife\":true},"
                + "\"KnifeResName\":{\"Promote_Video\":\"promo.mp4\",\"Promote_Icon\":\"icon.png\"}}");
        RemoteConfig.root().getJSONObject("Application").getJSONObject("Modules").put("H5Games", h5Games);
        RemoteConfig.root().put("topic-1540538665436-806", new JSONObject("{\"test_which_game\":\"knife\"}"));
    }

    @After
    public void restore() {
        RemoteConfig.root().optJSONObject("Application").optJSONObject("Modules").remove("H5Games");
        RemoteConfig.root().remove("topic-1540538665436-806");
    }

    @Test
    public void promoTapOpensTheKnifeGameOnlyWhenGamesAreOn() throws Exception {
        // A bare activity is enough to start from; getNextStartedActivity returns the started
        // intent and removes it from the queue.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5GamePromoManager.openGameOrLottery(activity);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        h5Games.getJSONObject("SwitchController").put("IfOpenKnife", false);
        H5GamePromoManager.openGameOrLottery(activity);
        // null shows that nothing was started after the switch went off, because the first intent
        // was already taken from the queue.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void donePageAddsTheVideoCardThatOpensTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the detail page with an empty last argument and reads the intent it started, which
        // is then built into an H5GameActivity.
        H5GamePromoManager.openPromotionDetail(activity, "Boost", "Main", "Boost", "Done", "");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        H5GameActivity page = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        // Two seconds of main-looper time lets work the page posts with a delay run before the b4r
        // view is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        TextureVideoView video = (TextureVideoView) page.findViewById(R.id.b4r);
        assertNotNull(video);
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(GameActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // After starting the game the promotion page finishes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void autoDownloadFetchesMissingMediaUnderItsFinalName() throws Exception {
        // Port 0 lets the system choose a free port and a backlog of 0 uses the system default;
        // the chosen port is read back for RemoteUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is the request path, so the saved file shows which URL was fetched: a
                // request for icon.png under /res/ yields the bytes of /res/icon.png.
                byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            // RemoteUrl ends in a slash, and the manager requests each file name under it.
            h5Games.put("RemoteUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/res/");
            H5GamePromoManager.autoDownloadResources();
            // The download completes asynchronously, so this polls every 20 ms for up to five
            // seconds before the final assert.
            long end = System.currentTimeMillis() + 5000;
            while (!H5GamePromoManager.hasResFile("icon.png") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(H5GamePromoManager.hasResFile("icon.png"));
            // getResFileUri returns a file URI string, which is turned back into a File so its
            // bytes can be compared with the requested path.
            assertEquals("/res/icon.png", new String(java.nio.file.Files.readAllBytes(
                    new File(new java.net.URI(H5GamePromoManager.getResFileUri("icon.png"))).toPath()), "UTF-8"));
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            server.stop(0);
        }
    }
}
