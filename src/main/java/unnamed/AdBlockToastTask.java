/*
 * Runs on the main thread after an ad-block pass. It folds the web view's pending blocked-ad count
 * into the app-wide totals and records a toast entry for the current URL. Toast entries are capped
 * by a persisted counter below three and by a ten-second window per URL. The task reads and then
 * clears BrowserWebView.pendingAdBlockCount, so it must run after that count has been built up,
 * which posting from updateAdBlockView ensures.
 */
package unnamed;

import com.valteto.adblock.AdBlockToastBean;

import java.util.Iterator;

final class AdBlockToastTask
    implements Runnable
{

    /**
     * The view whose pending count, URL and toast history this task reads and resets.
     */
    private BrowserWebView webView;

    AdBlockToastTask(BrowserWebView browserwebview)
    {
        webView = browserwebview;
    }

    @Override
    public final void run()
    {
        // With ad blocking on, adds the pending count to the stored running total and passes the
        // same amount to recordBlockedAds; e.g. 120 stored plus 5 pending saves 125.
        if(AppConfig.getInstance().adBlockEnabled && webView.pendingAdBlockCount != 0)
        {
            long blocked = AppConfig.getInstance().blockedAdCount;
            AppConfig.getInstance().setBlockedAdCount(webView.context, blocked + (long)webView.pendingAdBlockCount);
            AppConfig.getInstance();
            AppConfig.recordBlockedAds(webView.context, webView.pendingAdBlockCount);
        }
        // Toast bookkeeping needs a nonzero count, and the check below allows at most three
        // entries over the life of adBlockToastCount.
        if(AppConfig.getInstance().adBlockToastEnabled && webView.pendingAdBlockCount != 0)
        {
            if(AppConfig.getInstance().adBlockToastCount < 3)
            {
                boolean showToast = true;
                // An entry for the same URL within the last 10000 ms suppresses a new one; e.g.
                // one 4 s old blocks it, one 12 s old does not.
                for(Iterator<AdBlockToastBean> iterator = webView.recentAdBlockToasts.iterator(); iterator.hasNext();)
                {
                    AdBlockToastBean adblockbean = iterator.next();
                    if(adblockbean.mAdBlockToastUrl.equals(webView.getUrl()) && System.currentTimeMillis() - adblockbean.mAdBlockToastTime <= 10000L)
                    {
                        showToast = false;
                        break;
                    }
                }
                if(!showToast)
                {
                    // The early return still clears the count, otherwise the next run would add it
                    // to the totals a second time.
                    webView.pendingAdBlockCount = 0;
                    return;
                }
                AppConfig appconfig = AppConfig.getInstance();
                // The in-memory counter goes up first and is then persisted through PrefsWriter.
                appconfig.adBlockToastCount++;
                PrefsWriter.putInt(webView.context, StringDecoder.decode(""), appconfig.adBlockToastCount);
                AdBlockToastBean adblockbean = new AdBlockToastBean();
                // Keyed by pageState.url, the same value getUrl() returns, so the duplicate check
                // above compares like with like.
                adblockbean.mAdBlockToastUrl = webView.pageState.url;
                adblockbean.mAdBlockToastTime = System.currentTimeMillis();
                webView.recentAdBlockToasts.add(adblockbean);
            } else
            if(webView.webViewController != null)
            {
                BrowserController controller = webView.webViewController;
                int count = webView.pendingAdBlockCount;
            }
        }
        // Both exits leave the count at zero, so the next block batch starts from nothing.
        webView.pendingAdBlockCount = 0;
    }
}
