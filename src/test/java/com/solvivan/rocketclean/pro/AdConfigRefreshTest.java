/*
 * Robolectric test of the ad config refresh. An HttpServer started once for the class answers
 * every request with the current reply. StandInServerApp writes the server's URL into
 * AdConfigReader's preference before RocketCleanApplication's own start runs. The test waits until
 * the served placement appears, checks the request's query and Authorization header, then reloads
 * the config to show that the refreshed copy was stored. The static fields are shared between the
 * test thread and the server's handler thread.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The ad config refreshed from a stand-in config server on 127.0.0.1, set up before the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdConfigRefreshTest.StandInServerApp.class)
public class AdConfigRefreshTest {
    /**
     * Created in startServer before any test runs. The application's onCreate reads its port for
     * every test.
     */
    static HttpServer server;
    /**
     * Each request is recorded as its URI, a space and the Authorization header. Access is
     * synchronized because the handler adds entries from the server's thread.
     */
    static final List<String> queries = new ArrayList<>();
    /**
     * The body the handler sends. It is volatile so the handler thread sees the value the test
     * set.
     */
    static volatile String reply;

    /** The app with the config server setting pointed at the stand-in before its start runs. */
    public static class StandInServerApp extends RocketCleanApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate so that the start's refresh uses this URL. The port is
            // whichever one the system assigned when the server bound.
            ConfigStore.putStringPref(this, AdConfigReader.FILE_NAME, AdConfigReader.PREF_CONFIG_URL,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/goldeneye/adsconfig/v1/get");
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        // The second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path: it records the request, then replies 200 with the current
        // body and an ETag of "v2".
        server.createContext("/", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().toString() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("ETag", "v2");
            // The length passed is the UTF-8 byte count, so the response is framed by bytes and
            // not by characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Wraps a config JSON in the server's envelope: meta code 200, with the config Base64-encoded
     * without line breaks under data.adsConfig.
     */
    private static String served(String adsConfig) {
        return "{\"meta\":{\"code\":200},\"data\":{\"adsConfig\":\""
                + Base64.encodeToString(adsConfig.getBytes(), Base64.NO_WRAP) + "\"}}";
    }

    @Test
    public void refreshFromTheServerAddsAPlacementAndOutlivesARestart() throws Exception {
        reply = served("{\"placements\":{\"PhotoManagerMain\":{\"vendors\":[{\"vendor\":\"facebooknativebanner\","
                + "\"cpm\":1.0,\"ids\":[\"fb_photoManager\"]}]}}}");
        // The shipped config has no ad for the photo overview's placement.
        assertNull(AdPlacementManager.getSlots(AdPlacementManager.NATIVE, "PhotoManagerMain"));
        // Blocks until the refreshed config has added a native slot list for PhotoManagerMain.
        PhotoLibrary.waitFor(() -> AdPlacementManager.getSlots(AdPlacementManager.NATIVE, "PhotoManagerMain") != null);
        assertTrue(queries.get(0).startsWith("/goldeneye/adsconfig/v1/get?serialized_data="));
        // The Authorization header must be Basic, carrying the Base64 of the package name followed
        // by a colon.
        assertTrue(queries.get(0).endsWith(" Basic " + Base64.encodeToString(
                (RuntimeEnvironment.getApplication().getPackageName() + ":").getBytes(), Base64.NO_WRAP)));

        // The next start reads the refreshed copy it kept, not the shipped one.
        AdConfigReader.load(RuntimeEnvironment.getApplication());
        // The served config has one vendor entry for the placement, so it yields one slot.
        assertEquals(1, AdPlacementManager.getSlots(AdPlacementManager.NATIVE, "PhotoManagerMain").size());
    }
}
