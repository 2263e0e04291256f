/*
 * Holds the outcome of a NetRequest and keeps the request it answers alongside the status, message
 * and raw body. The Body keeps the bytes it was given and turns them into text only when asked.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

// What came back for a NetRequest: status code and message, and the body.
public final class NetResponse {
    public final NetRequest request;
    public final int code;
    public final String message;
    public final Body body;

    public NetResponse(NetRequest request, int code, String message, Body body) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public static final class Body {
        private final byte[] bytes;

        public Body(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * Always decodes as UTF-8, whatever charset the server declared, and builds a new String
         * on each call.
         */
        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
