package com.startapp.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.startapp.common.StartAppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the ad SDK's HTTP client (SDK internals are not part of this source): real HTTP
 * GET and POST over HttpURLConnection with the given headers and user agent. With compression the
 * GET asks for a gzip answer and the POST body is marked as gzip (the caller compresses it);
 * a gzip answer is unpacked. An answer other than 2xx, or no answer at all, throws a retryable
 * StartAppException carrying the status code (0 without an answer).
 */
public class HttpSender {

    private static final int TIMEOUT_MS = 10000;

    public static Response get(Context context, String url, Map<String, String> headers, String userAgent,
                               boolean compression) throws StartAppException {
        return execute("GET", url, null, headers, userAgent, compression);
    }

    public static Response post(Context context, String url, byte[] body, Map<String, String> headers,
                                String userAgent, boolean compression) throws StartAppException {
        return execute("POST", url, body, headers, userAgent, compression);
    }

    private static Response execute(String method, String url, byte[] body, Map<String, String> headers,
                                    String userAgent, boolean compression) throws StartAppException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (compression) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                if (compression) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                byte[] data = body != null ? body : new byte[0];
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new StartAppException("HTTP " + code + " from " + url, null, true, code);
            }
            InputStream in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try {
                return new Response(readAll(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new StartAppException("Request to " + url + " failed", e, true, 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * An answer: its body as text.
     */
    public static class Response {

        private final String body;

        public Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
