/*
 * execute opens the request's URL, reads the whole response body into memory, and wraps the status
 * code, message and bytes in a NetResponse. The subclass's parser turns that into the ParsedResult
 * that execute returns. The connection is disconnected whether parsing succeeds or an exception is
 * thrown.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

// Sends a NetRequest over HTTP and hands the NetResponse to the subclass's parser.
public abstract class AbstractNetRequest<T> {

    public abstract ParsedResult<T> parser(NetResponse response);

    public final ParsedResult<T> execute(NetRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            // Codes of 400 and above carry their body on the error stream; that stream can be
            // null, which leaves the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            return parser(new NetResponse(request, code, connection.getResponseMessage(),
                    new NetResponse.Body(out.toByteArray())));
        } finally {
            connection.disconnect();
        }
    }
}
