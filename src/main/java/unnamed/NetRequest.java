package unnamed;

import java.net.URL;

// A request to send over HTTP (GET).
public final class NetRequest {
    public final URL url;

    public NetRequest(URL url) {
        this.url = url;
    }
}
