package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

// The user agent a browser tab sends when the custom user agent setting is on: the one the user set, else the tab's own.
public final class UserAgentProvider
{

    static final String USER_AGENT_KEY = "custom_user_agent";

    private final Context context;
    private final String defaultUserAgent;

    private UserAgentProvider(WebView webView)
    {
        context = webView.getContext();
        defaultUserAgent = WebSettings.getDefaultUserAgent(context);
    }

    public static UserAgentProvider get(WebView webView)
    {
        return new UserAgentProvider(webView);
    }

    public String getUserAgent()
    {
        String userAgent = PrefsWriter.getString(context, USER_AGENT_KEY, null);
        return TextUtils.isEmpty(userAgent) ? defaultUserAgent : userAgent;
    }
}
