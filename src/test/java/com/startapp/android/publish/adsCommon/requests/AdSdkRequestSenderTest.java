/*
 * Sends requests through RequestSender's entry points to an in-process HTTP server on a free
 * loopback port, and counts the requests that reach the server to check retry behaviour. Meta-data
 * set with MetaData.update decides which status codes are not retried. tearDown stops the server
 * and resets the meta-data to an empty object, so one test's settings do not reach the next.
 */
package com.startapp.android.publish.adsCommon.requests;

import static org.junit.Assert.*;

import android.content.Context;

import com.startapp.android.publish.adsCommon.AdPreferences;
import com.startapp.android.publish.adsCommon.BaseRequest;
import com.startapp.android.publish.adsCommon.BaseResponse;
import com.startapp.android.publish.adsCommon.Utils.NameValueJson;
import com.startapp.android.publish.adsCommon.reporting.ReportType;
import com.startapp.android.publish.common.metaData.MetaData;
import com.startapp.common.StartAppException;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RequestSender against a local server. Every request carries the device headers under a hidden
 * name (RequestSender lines 189/192: headers.put(StringDecoder.decode(""), ...)), which the server
 * refuses with 400 before any handler: the job runs up to there, through its retry rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkRequestSenderTest {

    /**
     * Adds one field so the request has a JSON body to send.
     */
    static class AdRequest extends BaseRequest {
        @Override
        protected void addParams(NameValueJson json) throws JSONException {
            json.put("placement", "home");
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger attempts = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers 200 with no body; -1 asks for none.
        server.createContext("/ads", exchange -> exchange.sendResponseHeaders(200, -1));
        // each request is handed to the executor once; count them there
        server.setExecutor(task -> {
            attempts.incrementAndGet();
            task.run();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    @After
    public void tearDown() {
        server.stop(0);
        MetaData.update("{}");
    }

    @Test
    public void getRetriesUnlessMetaDataMarksTheCode() {
        StartAppException ex = assertThrows(StartAppException.class,
                () -> RequestSender.sendRequest(context, url, new AdRequest(), null, BaseResponse.class));
        // With the default meta-data a 400 is retried, so three requests reach the server.
        assertEquals(400, ex.getErrorCode());
        assertEquals(3, attempts.get());
        // no advertising id on this device: reported once
        assertTrue(AdPreferences.getBoolean(context, ReportType.NO_ADVERTISING_ID.getKey(), false));

        // Listing 400 under invalidForRetry stops retries: the next request makes one attempt.
        MetaData.update("{\"invalidForRetry\":[400]}");
        attempts.set(0);
        ex = assertThrows(StartAppException.class, () -> RequestSender.send(context, url, null));
        assertEquals(400, ex.getErrorCode());
        assertEquals(1, attempts.get());

        // With the server stopped no status arrives, so the error carries code 0 and counts as
        // retryable.
        server.stop(0);
        ex = assertThrows(StartAppException.class, () -> RequestSender.request(context, url, null, null));
        assertTrue(ex.isRetryable());
        assertEquals(0, ex.getErrorCode());
    }

    @Test
    public void postRetriesUpToItsCountAndStopsAtPayloadCharset() {
        MetaData.update("{\"invalidForRetry\":[400],\"compressionEnabled\":true}");
        StartAppException ex = assertThrows(StartAppException.class,
                () -> RequestSender.sendWithRetry(context, url, null, null, 2, 1));
        assertEquals(400, ex.getErrorCode());
        // Even with 400 listed as not to retry, this call makes two attempts, matching its count
        // of 2; compression is also turned on here.
        assertEquals(2, attempts.get());

        // the JSON payload is encoded with a hidden charset name (RequestSender line 121): nothing is sent
        attempts.set(0);
        ex = assertThrows(StartAppException.class,
                () -> RequestSender.sendWithRetry(context, url, new AdRequest(), null, 3, 0));
        // The request fails before anything is sent, so the error is not retryable and no attempt
        // follows despite a count of 3.
        assertEquals(0, attempts.get());
        assertFalse(ex.isRetryable());
    }
}
