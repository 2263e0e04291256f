/*
 * Turns a URL string into an unconnected HttpURLConnection with shared timeouts and redirect
 * following on; callers add headers and make the request themselves.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections with the app's timeouts.
 */
public final class ConnectionFactory {
    /**
     * In milliseconds, and used for both connecting and reading, so each limit is 15 seconds.
     */
    static final int TIMEOUT_MILLIS = 15000;

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
