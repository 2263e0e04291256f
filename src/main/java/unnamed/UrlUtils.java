/*
 * Two URL helpers: a scheme check that treats anything other than http or https as ignored, and a
 * percent-decoding pass.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * 网址判断与规整。
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * @return 不是 http/https 网页地址时为 true
     */
    public static boolean isIgnored(String url) {
        // A bare "example.com" has no scheme, so it counts as ignored.
        String scheme = Uri.parse(url).getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    /**
     * @return 解码 %xx 转义后的网址，无法解码时原样返回
     */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // Decoding also turns '+' into a space.
            return URLDecoder.decode(url, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
