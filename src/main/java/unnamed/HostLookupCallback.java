package unnamed;

import android.os.Handler;
import android.os.Looper;

final class HostLookupCallback
    implements HostLookupService.Callback
{

    private BrowserWebViewClient client;
    final String host;

    HostLookupCallback(BrowserWebViewClient browserwebviewclient, String s)
    {
        client = browserwebviewclient;
        host = s;
    }

    @Override
    public final void onResult(String s)
    {
        if(!client.webView.pageLoadActive && s != null && !s.isEmpty())
        {
            AdBlockPromptManager manager = AdBlockPromptManager.getInstance(client.webView.context);
            BrowserWebView browserwebview = client.webView;
            (new Handler(Looper.getMainLooper())).post(new AdBlockPromptManager.ShowPromptTask(manager, browserwebview, s));
            return;
        }
        client.webView.updateAdBlockView(host);
    }
}
