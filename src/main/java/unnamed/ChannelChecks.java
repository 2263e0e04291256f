package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks and small conversions of page urls.
 */
public final class ChannelChecks {

    private static final String HOME_PAGE = "about:blank";

    private ChannelChecks() {
    }

    /** The browser's home page is shown for an empty address or the blank page. */
    public static boolean isHomePage(String url) {
        return TextUtils.isEmpty(url) || HOME_PAGE.equals(url);
    }

    /** Pages that show no site: the home page and about:, data: and javascript: addresses. */
    public static boolean isSpecialPage(String url) {
        if (isHomePage(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme);
    }

    /** Local pages (file addresses): they may not lead the tab away to another page by themselves. */
    public static boolean isRestrictedPage(String url) {
        return !TextUtils.isEmpty(url) && "file".equals(Uri.parse(url).getScheme());
    }

    /** A media address that can't be fetched again on its own (not http or https). */
    public static boolean isRestricted(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return !"http".equals(scheme) && !"https".equals(scheme);
    }

    /** Host of the url, lower case; "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    /** The domain a host (or a url's host) belongs to: its last two labels. */
    public static String getDomain(String hostOrUrl) {
        if (TextUtils.isEmpty(hostOrUrl)) {
            return "";
        }
        String host = hostOrUrl.contains("://") ? getHost(hostOrUrl) : hostOrUrl.toLowerCase(Locale.US);
        if (Patterns.IP_ADDRESS.matcher(host).matches()) {
            return host;
        }
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    public static boolean isSameHost(String url, String other) {
        String host = getHost(url);
        return !host.isEmpty() && host.equals(getHost(other));
    }

    /** Whether the url is the given address or on its host. */
    public static boolean matchesUrl(String url, String target) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return false;
        }
        return url.equals(target) || isSameHost(url, target);
    }

    /** Whether the url matches the pattern (a regular expression; plain text matches as a part). */
    public static boolean matchesPattern(String url, String pattern) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        try {
            return Pattern.compile(pattern).matcher(url).find();
        } catch (PatternSyntaxException e) {
            return url.contains(pattern);
        }
    }

    /** The web address in a text, or null when it holds none. */
    public static String findChannel(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text.trim());
        return matcher.find() ? matcher.group() : null;
    }

    /** Completes an address typed without a scheme and encodes its spaces. */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.trim().replace(" ", "%20");
        // "host:port..." parses with the host as its scheme
        if (Uri.parse(result).getScheme() == null || result.matches("[^:/?#]+:\\d+([/?#].*)?")) {
            result = "http://" + result;
        }
        return result;
    }

    /** Address of the full site for a mobile address (m.example.com becomes www.example.com). */
    public static String rewriteUrl(String url) {
        String host = getHost(url);
        if (host.startsWith("m.")) {
            return url.replaceFirst(Pattern.quote(host), "www." + host.substring(2));
        }
        return url;
    }

    /** Host without a leading "www.". */
    public static String getDisplayName(String url) {
        String host = getHost(url);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    public static String titleFromUrl(String url) {
        return getDisplayName(url);
    }

    public static String shortNameFromUrl(String url) {
        String name = getDisplayName(url);
        return name.isEmpty() ? url : name;
    }
}
