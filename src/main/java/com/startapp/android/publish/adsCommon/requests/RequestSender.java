/*
 * Sends the ad SDK's HTTP requests through HttpSender, either as a GET with the request object's
 * string appended to the URL or as a POST with the request's name-value JSON as the body,
 * gzip-compressed when MetaData enables compression. Both paths first pass the headers through
 * addDeviceParams, which adds the advertising ID (unless MetaData disables it) and the default
 * locale. A failed attempt that throws StartAppException is retried in a loop up to retryCount
 * attempts, sleeping interval milliseconds between attempts. Only the GET path also checks
 * MetaData's list of error codes that must not be retried. sendRequest additionally parses the GET
 * body into the caller's response class with ResponseParser.
 */
package com.startapp.android.publish.adsCommon.requests;

import android.content.Context;

import com.startapp.android.publish.adsCommon.BaseRequest;
import com.startapp.android.publish.adsCommon.BaseResponse;
import com.startapp.android.publish.adsCommon.Utils.NameValueJson;
import com.startapp.android.publish.adsCommon.Utils.ResponseParser;
import com.startapp.android.publish.adsCommon.reporting.ReportType;
import com.startapp.android.publish.adsCommon.reporting.ErrorReporter;
import com.startapp.android.publish.adsCommon.AdPreferences;
import com.startapp.android.publish.common.metaData.MetaData;
import com.startapp.common.utils.AdvertisingIdProvider;
import com.startapp.common.utils.Logger;
import com.startapp.common.utils.HttpSender;
import com.startapp.common.StartAppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import unnamed.StringDecoder;

public class RequestSender {

    /**
     * Sends the request with retry.
     *
     * @param context   - Application context
     * @param url       - url to send to
     * @param obj       - object to send
     * @param headers   - headers to send with the request
     * @param clazz     - Response class after parsing the response
     * @param <T> - The response type to return
     * @return - The response after parsing.
     */
    public static <T extends BaseResponse> T sendRequest(Context context, String url, BaseRequest obj,
                                                         Map<String, String> headers, Class<T> clazz) throws StartAppException {

        // The GET path allows three attempts in total with no pause between them, and the
        // unchecked cast relies on ResponseParser returning an instance of clazz.
        HttpSender.Response res = executeRequest(context, url, obj, headers, 3, 0);
        return (T) ResponseParser.parse(res.getBody(), clazz);
    }

    public static HttpSender.Response request(Context context, String url, BaseRequest obj,
                                Map<String, String> headers) throws StartAppException {
        return executeRequest(context, url, obj, headers, 3, 0);
    }

    public static boolean send(Context context, String url, Map<String, String> headers) throws StartAppException {
        // A null request object means the URL is used unchanged and no retry counter is ever set;
        // true is returned because any failure surfaces as an exception instead.
        executeRequest(context, url, null, headers, 3, 0);
        return true;
    }

    public static boolean sendWithRetry(Context context, String url, BaseRequest obj,
                                        Map<String, String> headers, int retryCount, long interval) throws StartAppException {
        // Unlike the other public methods this uses POST, and the caller chooses both the attempt
        // count and the pause between attempts.
        sendPayload(context, url, obj, headers, retryCount, interval);
        return true;
    }

    private static HttpSender.Response executeRequest(Context context, String url, BaseRequest obj,
                                      Map<String, String> headers, int retryCount, long interval) throws StartAppException {
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + url);
        // The request string is concatenated directly onto the URL, so the URL must already end
        // where those parameters can follow.
        String reqUrl = (obj != null) ? url + obj.getRequestString() : url;

        // prepare headers
        headers = addDeviceParams(context, headers);

        // retry numbers the attempts from 1; with retryCount 3 at most attempts 1, 2 and 3 run,
        // because retry is only increased while it is below retryCount.
        int retry = 1;
        while (true) {
            try {
                // On a later attempt the object is told how many attempts came before (attempt 2
                // sets 1) and the URL is rebuilt so that count is sent.
                if ((obj != null) && (retry > 1)) {
                    obj.setRetry(retry - 1);
                    // update url according to updated object
                    reqUrl = url + obj.getRequestString();
                }
                HttpSender.Response resp = HttpSender.get(context, reqUrl, headers, AdPreferences.getString(context, StringDecoder.decode(""), StringDecoder.decode("")),
                        MetaData.getInstance().isCompressionEnabled());
                return resp;
            } catch (StartAppException ex) {
                // A retry needs all three: the exception marks itself retryable, attempts remain,
                // and its error code is not on MetaData's exclusion list.
                if (ex.isRetryable() && (retry < retryCount) && shouldRetry(ex)) {
                    retry++;
                    if (interval > 0) {
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored and the original exception is
                            // rethrown, so an interrupted thread ends the loop at once.
                            Thread.currentThread().interrupt();
                            throw ex;
                        }
                    }
                } else {
                    throw ex;
                }
            }
        }
    }

    /**
     * An error code of 0 is treated as having no specific code and is always retryable; any other
     * code is retryable unless MetaData lists it as invalid for retry.
     */
    private static boolean shouldRetry(StartAppException ex) {
        if (ex.getErrorCode() != 0) {
            return !MetaData.getInstance().getInvalidForRetry().contains(ex.getErrorCode());
        }
        return true;
    }

    private static void sendPayload(Context context, String url, BaseRequest obj, Map<String, String> headers, int retryCount, long interval) throws StartAppException {
        NameValueJson json = ((obj != null) ? obj.getNameValueJson() : null);
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + url);

        // prepare headers
        headers = addDeviceParams(context, headers);

        // ab stays null when there is no request object, so the POST then goes out with no body.
        byte[] ab = null;
        boolean success = false;
        int retry = 1;
        while (!success) {
            try {
                // prepare the request
                if (json != null) {
                    // The JSON is re-encoded, and re-gzipped when compression is on, on every
                    // attempt; the same MetaData flag is also passed to HttpSender.post.
                    ab = json.toString().getBytes(StringDecoder.decode(""));
                    if (MetaData.getInstance().isCompressionEnabled()) {
                        ab = gzip(ab);
                    }
                }
                HttpSender.post(context, url, ab, headers, AdPreferences.getString(context, StringDecoder.decode(""), StringDecoder.decode("")),
                        MetaData.getInstance().isCompressionEnabled());
                success = true;
            } catch (StartAppException ex) {
                // Unlike executeRequest there is no shouldRetry check here, so error codes on
                // MetaData's exclusion list are still retried on this path.
                if (ex.isRetryable() && (retry < retryCount)) {
                    retry++;
                    if (interval > 0) {
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw ex;
                        }
                    }
                } else {
                    throw ex;
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding and compression failures are never retried; they are wrapped and thrown
                // on the first attempt.
                throw new StartAppException(StringDecoder.decode(""), e);
            } catch (IOException e) {
                throw new StartAppException(StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * The whole array is compressed in memory; the stream is closed before toByteArray because
     * GZIPOutputStream writes its trailer only when it finishes, and the finally block closes it
     * again while ignoring any error.
     */
    private static byte[] gzip(byte[] ab) throws IOException {
        ByteArrayOutputStream byteStream = null;
        GZIPOutputStream unzippedStream = null;
        try {
            byteStream = new ByteArrayOutputStream();
            unzippedStream = new GZIPOutputStream(byteStream);
            unzippedStream.write(ab);
            unzippedStream.flush();
            unzippedStream.close();
            return byteStream.toByteArray();
        } finally {
            if (unzippedStream != null) {
                try {
                    unzippedStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The caller's map is modified in place and returned, or a new HashMap is created when null is
     * passed.
     */
    private static Map<String, String> addDeviceParams(Context context, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        if (!MetaData.getInstance().getDisableSendAdvertisingId()) {
            // check advertisingId
            AdvertisingIdProvider.AdvertisingInfo adInfo = AdvertisingIdProvider.getInstance().getInfo(context);
            String adId = adInfo.getId();
            // An empty advertising ID is reported only while the stored NO_ADVERTISING_ID flag is
            // unset, and the flag is saved before reporting, so repeated requests do not report it
            // again.
            if ((adId.equals(StringDecoder.decode("")) || adId.equals("")) && !AdPreferences.getBoolean(context, ReportType.NO_ADVERTISING_ID.getKey(), Boolean.FALSE)) {
                AdPreferences.putBoolean(context, ReportType.NO_ADVERTISING_ID.getKey(), Boolean.TRUE);
                ErrorReporter.report(context, ReportType.NO_ADVERTISING_ID, StringDecoder.decode(""), adInfo.getDetails(), "");
            }

            String advertisingId = adInfo.getId();
            try {
                // The ID is URL-encoded before it becomes a header value; if the charset is
                // unsupported, the unencoded ID is sent.
                advertisingId = URLEncoder.encode(advertisingId, StringDecoder.decode(""));
            } catch (UnsupportedEncodingException ne) {
                // if cannot encode, simply put the original
            }
            headers.put(StringDecoder.decode(""), advertisingId);
        }

        // The locale header, for example en_US, is added even when sending the advertising ID is
        // disabled.
        headers.put(StringDecoder.decode(""), Locale.getDefault().toString());
        return headers;
    }
}
