/*
 * WebViewClient for one BrowserWebView that updates the view's shared fields as pages start,
 * change history and finish, and filters subresource requests through ad-block and privacy rules.
 * onPageStarted resets the counts and sets pageLoadActive, and shouldInterceptRequest counts
 * blocked requests while pageInProgress is set. onPageFinished uses pageLoadActive to do its work
 * once per load: it shows or hides the error view, injects the page script and starts a host
 * lookup whose callback reports the ad-block result. Form resubmission keeps the two pending
 * Messages here, so the resend and don't-resend listeners answer one prompt at a time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BrowserWebViewClient extends WebViewClient
{

    /**
     * Pending answers for the resubmission dialog; non-null means a prompt is open. Whichever
     * listener is clicked clears both.
     */
    Message dontResendMessage;
    Message resendMessage;
    BrowserWebView webView;

    BrowserWebViewClient(BrowserWebView browserWebView)
    {
        webView = browserWebView;
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        // A second request while a prompt is open is answered with don't-resend at once.
        if(dontResendMessage != null)
        {
            dontResend.sendToTarget();
            return;
        }
        dontResendMessage = dontResend;
        resendMessage = resend;
        // The dialog is built once per view; the view's onPause drops it, so it is rebuilt after a
        // pause.
        if(webView.formResubmitDialog == null)
            webView.formResubmitDialog = ConfirmDialog.create(webView.context, webView.darkMode, new ResendClickListener(this), new DontResendClickListener(this));
        DialogUtils.show(webView.formResubmitDialog);
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        // These flags clear before the guard, so request counting stops even when the rest is
        // skipped.
        webView.pageInProgress = false;
        webView.pageStarted = false;
        // pageLoadActive is already false after a download or an earlier finish for this load, so
        // duplicate finishes return here.
        if(!webView.pageLoadActive)
            return;
        // Restores mode -1 (LOAD_DEFAULT) after reloadFromCache changed it.
        if(webView.cacheModeOverridden)
        {
            webView.getSettings().setCacheMode(-1);
            webView.cacheModeOverridden = false;
        }
        webView.pageLoadActive = false;
        // Flags an error when the finished URL is the one onReceivedError stored.
        markErrorIfFailingUrl(url);
        if(webView.webViewController != null)
            webView.webViewController.onLoadFinished(webView);
        if(webView.loadError)
        {
            webView.showErrorView(true);
            // Reports the error description, URL, a label that depends on connectivity, and the
            // error code.
            EventTracker.trackLoadError(StringDecoder.decode(""), webView.getErrorDesc(), view.getUrl(), StringDecoder.decode(LocaleUtils.isNetworkConnected(webView.context) ? "" : ""), webView.errorInfo.errorCode);
        } else
        if(webView.errorView != null)
            webView.showErrorView(false);
        BrowserWebView.injectPageScript(view, url);
        // With ad blocking on, the page's domain is sent to the lookup service's handler, and the
        // callback either shows a prompt or stores the blocked count. Without a handler no lookup
        // is sent.
        if(AppConfig.getInstance().adBlockEnabled)
        {
            String domain = ChannelChecks.getDomain(Uri.parse(url).getHost());
            if(domain != null && !domain.isEmpty())
            {
                HostLookupCallback callback = new HostLookupCallback(this, domain);
                HostLookupService service = HostLookupService.getInstance();
                if(service.handler != null)
                    service.handler.sendMessage(service.handler.obtainMessage(HostLookupService.MSG_LOOKUP_HOST, new Object[] {
                        domain, callback
                    }));
            }
            if(!ChannelChecks.isHomePage(webView.getUrl()))
                EventTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(webView.pendingAdBlockCount));
        }
        // Error details are cleared after each handled finish, so an error applies to one load
        // only.
        webView.setLoadingFromCache(false);
        webView.errorInfo.failingUrl = null;
        webView.errorInfo.description = null;
        webView.errorInfo.errorCode = 0;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // The toolbar refreshes only when the starting URL differs from the tracked one.
        if(!TextUtils.isEmpty(url) && !url.equals(webView.pageState.url) && webView.mainUi != null)
            webView.mainUi.updateToolbar(false);
        // URLs with a decoded prefix are not recorded in history; other URLs are recorded unless
        // navigateTo already did so, as urlLoadPending shows.
        if(!TextUtils.isEmpty(url) && !url.startsWith(StringDecoder.decode("")))
        {
            webView.pageState.url = url;
            if(!webView.urlLoadPending)
                UrlHistoryRecorder.getInstance(webView.context).record(url, webView.webViewController);
        }
        // Per-page counters reset for the new load, and pageState.url takes the new URL whatever
        // it is.
        webView.urlLoadPending = false;
        webView.privacyBlockCount = 0;
        webView.pendingAdBlockCount = 0;
        webView.pageState.url = url;
        webView.pageLoadActive = true;
        if(webView.webViewController != null)
            webView.webViewController.onPageStarted((BrowserWebView)view, url);
        // Title: a fixed string on the home page, the saved title right after a restore; otherwise
        // the controller gets the URL and pageState gets the host until onReceivedTitle arrives.
        if(ChannelChecks.isHomePage(webView.getUrl()))
            webView.pageState.title = webView.context.getString(2131689864);
        else
        if(webView.justRestore && !TextUtils.isEmpty(webView.pageState.title))
        {
            if(webView.webViewController != null)
                webView.webViewController.onReceivedTitle(webView, view.getUrl(), webView.pageState.title, true);
        } else
        {
            if(webView.webViewController != null)
                webView.webViewController.onReceivedTitle(webView, view.getUrl(), url, true);
            webView.pageState.title = ChannelChecks.getHost(url);
        }
        webView.needsZoomUpdate = true;
        webView.pageInProgress = true;
        webView.videoSiteType = VideoSiteRegistry.getInstance().getSiteType(url);
        if(webView.videoSiteType == 1)
            webView.setLightenDownloadBtn(true);
        // Tells doUpdateVisitedHistory that the site type is already set for this load.
        webView.pageStarted = true;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Code -10 (ERROR_UNSUPPORTED_SCHEME) does not overwrite the stored error, but its URL
        // still joins failedUrls.
        if(errorCode != -10)
        {
            webView.errorInfo.failingUrl = failingUrl;
            webView.errorInfo.description = description;
            webView.errorInfo.errorCode = errorCode;
        }
        boolean alreadyFailed = false;
        // The scan keeps failedUrls free of repeats, and empty URLs are never added.
        for(String failedUrl : webView.failedUrls)
        {
            if(failedUrl.equals(failingUrl))
                alreadyFailed = true;
        }
        if(!TextUtils.isEmpty(failingUrl) && !alreadyFailed)
            webView.failedUrls.add(failingUrl);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
        if(webView.webViewController != null)
            webView.webViewController.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Hosts whose hash is in the shared list proceed; all others are cancelled, with a warning
        // shown only while the view is resumed.
        if(BrowserWebView.sslErrorHashes == null)
            BrowserWebView.sslErrorHashes = new ArrayList<>();
        String host = ChannelChecks.getHost(error.getUrl());
        if(BrowserWebView.sslErrorHashes.contains(host.hashCode()))
        {
            handler.proceed();
            return;
        }
        if(webView.resumed)
        {
            if(webView.mainUi != null)
                webView.mainUi.showSslWarning(error.getUrl());
            handler.cancel();
            return;
        } else
        {
            handler.cancel();
            return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        webView.loadError = false;
        webView.pageState.favicon = null;
        webView.setLoadingFromCache(false);
        // Leaving a restricted page for a non-restricted one is stopped; returning true keeps
        // WebView from loading the URL.
        if(ChannelChecks.isRestrictedPage(webView.getUrl()) && !ChannelChecks.isRestrictedPage(url))
            return true;
        // A cross-host navigation is also stopped when a click URL is set and neither the current
        // page nor the target matches it.
        if(!ChannelChecks.isSameHost(url, webView.getUrl()))
        {
            String clickUrl = webView.getClickUrl();
            if(!TextUtils.isEmpty(clickUrl) && !ChannelChecks.matchesUrl(webView.getUrl(), clickUrl) && !ChannelChecks.matchesUrl(url, clickUrl))
                return true;
        }
        // The click URL is used once and then cleared; the controller makes the final decision.
        webView.clickUrl = null;
        if(webView.webViewController != null)
            return webView.webViewController.shouldOverrideUrlLoading(view, url);
        else
            return false;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        // Runs only while historyUpdatePending is set, as navigateTo, goBack and goForward set it.
        // The flag clears first, so one navigation is processed once.
        if(!webView.historyUpdatePending)
            return;
        webView.historyUpdatePending = false;
        WebBackForwardList historyList = view.copyBackForwardList();
        if(historyList != null && historyList.getSize() > 0)
        {
            int currentIndex = historyList.getCurrentIndex();
            // The same back/forward index as last time means this entry was already handled.
            if(webView.historyIndex == currentIndex && currentIndex >= 0)
                return;
            webView.historyIndex = currentIndex;
        }
        if(!TextUtils.isEmpty(url) && !url.equals(webView.pageState.url) && webView.mainUi != null)
            webView.mainUi.updateToolbar(false);
        // The site type is recomputed only when onPageStarted has not already set it for this
        // load.
        if(!webView.pageStarted)
            webView.videoSiteType = VideoSiteRegistry.getInstance().getSiteType(url);
        webView.pageStarted = false;
        if(webView.zoomFixPending)
            webView.fixViewport(view);
        markErrorIfFailingUrl(url);
        webView.pageState.url = url;
        // A real history change turns on the inner history list and sends the URL to NewsCache's
        // handler.
        if(webView.updateHistoryState(view))
        {
            webView.setUseInnerHistoryList(true);
            NewsCache newsCache = NewsCache.getInstance();
            if(!TextUtils.isEmpty(url) && newsCache.handler != null)
                newsCache.handler.sendMessage(newsCache.handler.obtainMessage(NewsCache.MSG_RECORD_PAGE, url));
        }
        BrowserWebView.injectPageScript(view, url);
        if(webView.webViewController != null)
            webView.webViewController.onHistoryUpdated((WebView)webView, url);
        // This URL becomes the boundary for goBack and canGoBack.
        webView.historyStartUrl = url;
    }

    @Override
    @TargetApi(23)
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        super.onReceivedHttpError(view, request, errorResponse);
        errorResponse.getStatusCode();
    }

    @Override
    @SuppressLint("NewApi")
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        // The newer API form delegates to the string overload, so both paths apply the same
        // filtering.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        String host = ChannelChecks.getHost(webView.getUrl());
        boolean privacyBlocked = false;
        boolean adBlocked = false;
        // Ad checks run only while a page is loading, and each hit raises pendingAdBlockCount.
        if(webView.pageInProgress)
        {
            adBlocked = isBlockedAd(url, host);
            if(adBlocked)
                webView.pendingAdBlockCount++;
        }
        if(!adBlocked)
        {
            // Privacy blocking applies only to incognito views with a known page URL. Each block
            // updates the view's count, the listener and the persisted global total.
            if(webView.incognito)
            {
                Uri uri = Uri.parse(url);
                if(!TextUtils.isEmpty(webView.pageState.url) && isPrivacyBlocked(uri))
                    privacyBlocked = true;
                if(privacyBlocked)
                {
                    webView.privacyBlockCount++;
                    if(webView.blockChangeListener != null)
                        webView.blockChangeListener.onBlockCountChanged(webView.privacyBlockCount);
                    PrivacySettings privacySettings = PrivacySettings.getInstance();
                    privacySettings.blockedCount++;
                    PrefsWriter.putInt(privacySettings.context, PrivacySettings.blockedCountKey, privacySettings.blockedCount);
                }
            }
            // Allowed requests are reported to the controller and get default loading.
            if(!privacyBlocked)
            {
                if(webView.webViewController != null)
                    webView.webViewController.onResourceRequest(url);
                return super.shouldInterceptRequest(view, url);
            }
        }
        if(adBlocked)
            EventTracker.trackAdBlocked(StringDecoder.decode(""));
        // Blocked requests get an empty response body instead of going to the network.
        return new WebResourceResponse(StringDecoder.decode(""), StringDecoder.decode(""), new ByteArrayInputStream("".getBytes()));
    }

    private void markErrorIfFailingUrl(String url)
    {
        if(url != null && webView.errorInfo.failingUrl != null && url.equals(webView.errorInfo.failingUrl))
            webView.loadError = true;
    }

    /**
     * The page URL itself and whitelisted hosts (substring match on the lowercased host) are never
     * blocked. While rules are missing, the call starts loading them; every check returns false
     * until rules exist and are neither updating nor loading.
     */
    private boolean isBlockedAd(String url, String host)
    {
        AdBlockRules rules = AdBlockRules.getInstance();
        String pageUrl = webView.pageState.url;
        if(!rules.enabled || TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl))
            return false;
        if(rules.blockRules == null || (!rules.loadRequested && rules.blockRules.size() == 0))
        {
            rules.loadRequested = true;
            rules.loadRules();
            return false;
        }
        if(rules.updating || rules.loading)
            return false;
        if(TextUtils.equals(url, pageUrl))
            return false;
        AdBlockWhitelist whitelist = AdBlockWhitelist.getInstance(rules.context);
        boolean whitelisted = false;
        if(whitelist.domains != null && !TextUtils.isEmpty(host))
        {
            for(int i = 0; i < whitelist.domains.length; i++)
            {
                if(host.toLowerCase().contains(whitelist.domains[i].trim()))
                    whitelisted = true;
            }
        }
        if(whitelisted)
            return false;
        if(!url.startsWith(StringDecoder.decode("")))
            return false;
        String requestUrl;
        // Only the first 300 characters are matched, e.g. a 1000-character URL is checked as its
        // 300-character prefix.
        if(url.length() > 300)
            requestUrl = url.substring(0, 300);
        else
            requestUrl = url;
        if(TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(pageUrl))
            return false;
        // Site rules decide first; only when the host has none do the allow list and then the
        // block list apply.
        int siteResult = matchSiteRules(rules, requestUrl, pageUrl, host);
        if(siteResult != 0)
            return siteResult == 2;
        if(rules.matchesAny(requestUrl, pageUrl, rules.allowRules))
            return false;
        return rules.matchesAny(requestUrl, pageUrl, rules.blockRules);
    }

    // 0: no rules for the site, 1: site rules apply without blocking, 2: a site rule blocks the request.
    private int matchSiteRules(AdBlockRules rules, String requestUrl, String pageUrl, String host)
    {
        List<AdBlockRule> list;
        if(rules.siteRules == null || rules.siteRules.size() <= 0 || (list = rules.siteRules.get(host)) == null || list.size() <= 0)
            return 0;
        for(int i = 0; i < list.size(); i++)
        {
            AdBlockRule rule = list.get(i);
            // A rule with the decoded marker pattern ends the scan with result 1.
            if(TextUtils.equals(rule.pattern, StringDecoder.decode("")))
                break;
            if(!rules.matchesRule(requestUrl, pageUrl, rule))
                continue;
            // The first matching rule decides: a pattern without the decoded prefix blocks (2),
            // one with it allows (1).
            if(!rule.pattern.startsWith(StringDecoder.decode("")))
                return 2;
            break;
        }
        return 1;
    }

    /**
     * Checks in order: blocking off, a null or marker path, a cached allowed host, a page
     * exception or the same host as the page all allow; a cached blocked host blocks. Otherwise
     * each enabled block list's trie is tried, and the host is cached as blocked or allowed for
     * later requests.
     */
    private boolean isPrivacyBlocked(Uri uri)
    {
        PrivacyBlocker blocker = PrivacyBlocker.getInstance();
        boolean incognito = webView.incognito;
        Uri pageUri = Uri.parse(webView.pageState.url);
        if(!PrivacySettings.getInstance().isBlockingEnabled(incognito))
            return false;
        PrivacyRules rules = blocker.getRules();
        String path = uri.getPath();
        if(path == null || path.equals(StringDecoder.decode("")))
            return false;
        String host = uri.getHost();
        if(rules.allowedHosts.contains(host))
            return false;
        if(rules.exceptions != null && isException(rules.exceptions, pageUri, uri))
            return false;
        String pageHost = pageUri.getHost();
        if(pageHost != null && pageHost.equals(host))
            return false;
        if(rules.blockedHosts.contains(host))
            return true;
        DomainName domain = DomainName.parse(host).normalize();
        for(Map.Entry<String, DomainTrie> entry : rules.blockLists.entrySet())
        {
            if(rules.enabledLists.contains(entry.getKey()) && entry.getValue().match(domain) != null)
            {
                rules.blockedHosts.add(host);
                return true;
            }
        }
        rules.allowedHosts.add(host);
        return false;
    }

    /**
     * Needs both hosts, a web scheme on the request, and a web or prefixed scheme on the page.
     * Descends the exceptions trie one node per page-domain step, using DomainName's lastLabel and
     * parent. It stops when a child is missing or one label remains; a node whose rules match the
     * request domain makes the request an exception.
     */
    private boolean isException(ExceptionRules exceptions, Uri pageUri, Uri uri)
    {
        if(TextUtils.isEmpty(pageUri.getHost()) || TextUtils.isEmpty(uri.getHost()) || pageUri.getScheme().equals(StringDecoder.decode("")))
            return false;
        if(!SchemeUtils.isWebScheme(uri.getScheme()))
            return false;
        String scheme = pageUri.getScheme();
        if(scheme == null || !(SchemeUtils.isWebScheme(scheme) || scheme.startsWith(StringDecoder.decode(""))))
            return false;
        DomainName pageDomain = DomainName.parse(pageUri.getHost()).normalize();
        DomainName requestDomain = DomainName.parse(uri.getHost()).normalize();
        DomainTrie.Node node = exceptions.root;
        while(true)
        {
            node = node.children.get(pageDomain.lastLabel());
            if(node == null)
                return false;
            if(node.rules != null && node.rules.match(requestDomain) != null)
                return true;
            if(pageDomain.labelCount() == 1)
                return false;
            pageDomain = pageDomain.parent();
        }
    }
}
