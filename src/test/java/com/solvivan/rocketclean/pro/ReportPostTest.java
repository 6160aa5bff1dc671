package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** The signed report poster against a stand-in HTTPS report server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ReportPostTest {
    /**
     * The server's handler thread fills this list and the test reads it, so additions lock on the
     * list.
     */
    private final List<JSONObject> requests = new ArrayList<>();
    /**
     * Captured when the test object is built so tearDown can restore the JVM-wide default.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpsServer server;
    /**
     * Set by the test thread and read by the server thread, hence volatile.
     */
    private volatile boolean forgeSign;

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void signedReplyIsSavedAsSettingsAndForgedOneIsNot() throws Exception {
        // report-server.p12: a self-signed key for 127.0.0.1 (keytool, password "changeit").
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The same key store gives the server its key and the client its trust, so the client
        // accepts the server's self-signed certificate.
        try (InputStream in = getClass().getResourceAsStream("/report-server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        // Port 0 lets the system pick a free port, which is read back for the report URL.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            byte[] reply;
            try {
                // The body is parsed as JSON, and the request method and Content-Type header are
                // added to the recorded copy.
                JSONObject request = new JSONObject(body.toString("UTF-8"))
                        .put("method", exchange.getRequestMethod())
                        .put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                synchronized (requests) {
                    requests.add(request);
                }
                // The honest reply repeats the request's sign with logPeriod 6, while the forged
                // one sends "forged" with 1, so a wrongly accepted reply would show up as 1.
                reply = new JSONObject()
                        .put("sign", forgeSign ? "forged" : request.getString("sign"))
                        .put("data", new JSONObject().put("sdk.logPeriod", forgeSign ? "1" : "6"))
                        .toString().getBytes("UTF-8");
            } catch (Exception e) {
                // A body that is not JSON gets an empty reply, still with status 200.
                reply = new byte[0];
            }
            // The declared length matches the reply bytes, so the client reads a fixed-length
            // body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();

        StorageConfig module = new StorageConfig(RuntimeEnvironment.getApplication(), "sdk", "c1", "key1");
        KeyValueStore config = module.getConfigStore();
        config.put("sdk.reportUrl", "https://127.0.0.1:" + server.getAddress().getPort() + "/report");
        config.put("sdk.reportPeriod", "0");

        // run is called on this thread, and the assertions below expect the post and its reply to
        // be handled by the time it returns.
        new PostTask(HttpPoster.create(module), (byte) 0).run();

        assertEquals(1, requests.size());
        JSONObject request = requests.get(0);
        assertEquals("POST", request.getString("method"));
        assertEquals("application/json", request.getString("type"));
        // The request must carry the package name, channel and app key the module was built with.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.getString("pkg"));
        assertEquals("c1", request.getString("channel"));
        assertEquals("key1", request.getString("appKey"));
        assertEquals("6", config.get("sdk.logPeriod"));

        // A reply that does not carry the request's signature is dropped.
        forgeSign = true;
        new PostTask(HttpPoster.create(module), (byte) 0).run();

        // The forged reply's request still reached the server, but logPeriod stays 6 because the
        // sign does not match.
        assertEquals(2, requests.size());
        assertEquals("6", config.get("sdk.logPeriod"));
    }
}
