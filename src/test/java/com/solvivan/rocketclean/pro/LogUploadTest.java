/*
 * Runs the SDK log sender's upload pass against an HTTP server on the loopback address and checks
 * both kinds of pass. The server records each request as its URI, X-Log-Version header,
 * Content-Type header and body, joined by newlines. The test points a StorageConfig at the server,
 * builds LogParams, LogStorage and LogSender from it, writes log files and runs LogSendTask in
 * place. The first pass must post the files as multipart and delete them. The second pass, with a
 * fresh file present, must send only a heartbeat and leave the new log untouched.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The SDK log uploader against a stand-in log server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * The server's handler thread fills this list, so each add is done under a lock on the list
     * itself.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void logsAreUploadedAsMultipartAndDeletedThenAHeartbeatWhenNoneIsDue() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() to
        // build the upload URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            synchronized (requests) {
                // The four fields are joined with newlines. The test splits them with a limit of
                // 4, so newlines inside the multipart body stay in the last field.
                requests.add(exchange.getRequestURI() + "\n" + exchange.getRequestHeaders().getFirst("X-Log-Version")
                        + "\n" + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8"));
            }
            // A response length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        StorageConfig module = new StorageConfig(RuntimeEnvironment.getApplication(), "sdk", "c1", "key1");
        module.getConfigStore().put("sdk.logUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        module.getConfigStore().put("sdk.logInStrictMode", "0");
        LogUploadConfig uploadConfig = new LogUploadConfig(module);
        LogParams params = new LogParams();
        params.sdkModule = module;
        params.url = uploadConfig.uploadUrl;
        params.channel = uploadConfig.logDir;
        params.appId = "sdklog";
        params.appKey = "events";
        LogStorage storage = new LogStorage(params);
        LogStorage.addLogDir(uploadConfig.logDir);
        File first = new File(uploadConfig.logDir, "a_events_0.log");
        File second = new File(uploadConfig.logDir, "b_events_0.log");
        IoUtils.writeToFile("alpha".getBytes(), first, false);
        IoUtils.writeToFile("beta".getBytes(), second, false);
        final List<SendResult> results = new ArrayList<>();
        LogSender sender = new LogSender(storage, params);

        // run() is called directly on the test thread, and the assertions that follow expect the
        // request to have already arrived.
        new LogSendTask(sender, results::add).run();

        assertEquals(1, requests.size());
        // The limit of 4 keeps the whole body, line breaks included, in request[3].
        String[] request = requests.get(0).split("\n", 4);
        // The query carries channel "c1" from the StorageConfig and the app's package name.
        assertEquals("/log?channel=c1&pkg=" + RuntimeEnvironment.getApplication().getPackageName(), request[0]);
        assertEquals("1.1", request[1]);
        assertEquals("multipart/form-data;boundary=******", request[2]);
        assertTrue(request[3].contains("name=\"avlLogFile\"; filename=\"a_events_0.log\""));
        assertTrue(request[3].contains("alpha"));
        assertTrue(request[3].contains("beta"));
        assertTrue(request[3].contains("name=\"appKey\""));
        assertFalse(first.exists());
        assertFalse(second.exists());
        // results holds SendResult values, and the first pass is expected to produce an
        // UploadResult with this error code.
        assertEquals("00000", ((UploadResult) results.get(0)).errorCode);

        // A log laid within the send period stays; the pass sends the heartbeat instead.
        File third = new File(uploadConfig.logDir, "c_events_0.log");
        IoUtils.writeToFile("gamma".getBytes(), third, false);
        // The second pass reuses the same sender and storage, so anything the first pass recorded
        // carries over.
        new LogSendTask(sender, results::add).run();

        assertEquals(2, requests.size());
        assertTrue(requests.get(1).contains("filename=\"heart_beat.log\""));
        assertFalse(requests.get(1).contains("gamma"));
        assertTrue(third.exists());
        // The heartbeat file is removed once it has been sent, while the held-back log remains.
        assertFalse(new File(uploadConfig.logDir, "heart_beat.log").exists());
    }
}
