/*
 * Checks that logging a handled exception through AppUtils sends a silent crash report over HTTP.
 * A local HttpServer records the method and body of each request into a queue. ACRA's config is
 * then pointed at that server and limited to four report fields. After AppUtils.log fires, the
 * test waits for the request and checks the method, the custom data and the silent flag. The
 * server is stopped in finally, so the port is freed even when an assertion fails.
 */
package com.meldaro.kids.colors.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.acra.ACRA;
import org.acra.ReportField;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void silentReportIsPutAsJsonWithItsCustomData() throws Exception {
        // Hands each request from the server's handler thread to the test thread, where poll
        // blocks until one arrives.
        BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick any free port, and the real port is read back from
        // getAddress when the form URI is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String[]{exchange.getRequestMethod(), new String(exchange.getRequestBody().readAllBytes(), UTF_8)});
            // A 201 with length -1 sends no body, and close ends the exchange so the sender gets
            // its answer.
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
        try {
            // Settings for this machine: the listener above, and fields Robolectric's Build can give.
            ACRA.getConfig().setFormUri("http://127.0.0.1:" + server.getAddress().getPort() + "/acra-colors/report")
                    .setCustomReportContent(new ReportField[]{ReportField.REPORT_ID, ReportField.STACK_TRACE,
                            ReportField.IS_SILENT, ReportField.CUSTOM_DATA});
            AppUtils.log(new IllegalStateException("broken"), "handling exception in test");

            // The report arrives asynchronously, so the test waits up to 30 seconds; a timeout
            // yields null, which assertNotNull turns into a failure.
            String[] request = requests.poll(30, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("PUT", request[0]);
            // The custom data carries the message given to log under "custom", plus a "Market"
            // entry.
            JSONObject custom = new JSONObject(request[1]).getJSONObject("CUSTOM_DATA");
            assertEquals("handling exception in test", custom.getString("custom"));
            assertEquals("GOOGLE_PLAY", custom.getString("Market"));
            assertTrue(new JSONObject(request[1]).getBoolean("IS_SILENT"));
        } finally {
            server.stop(0);
        }
    }
}
