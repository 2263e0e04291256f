/*
 * Receives the result of the ad-block host lookup started in onPageFinished. If loading has ended
 * and a prompt host came back, a prompt task is posted to the main thread and pendingAdBlockCount
 * waits for onPageStarted to reset it. Otherwise the count for the looked-up domain is stored
 * through updateAdBlockView.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

final class HostLookupCallback
    implements HostLookupService.Callback
{

    private BrowserWebViewClient client;
    final String host;

    HostLookupCallback(BrowserWebViewClient webViewClient, String domain)
    {
        client = webViewClient;
        host = domain;
    }

    @Override
    public final void onResult(String promptHost)
    {
        if(!client.webView.pageLoadActive && promptHost != null && !promptHost.isEmpty())
        {
            AdBlockPromptManager manager = AdBlockPromptManager.getInstance(client.webView.context);
            BrowserWebView browserWebView = client.webView;
            (new Handler(Looper.getMainLooper())).post(new AdBlockPromptManager.ShowPromptTask(manager, browserWebView, promptHost));
            return;
        }
        client.webView.updateAdBlockView(host);
    }
}
