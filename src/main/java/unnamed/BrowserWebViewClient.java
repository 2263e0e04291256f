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

    Message dontResendMessage;
    Message resendMessage;
    BrowserWebView webView;

    BrowserWebViewClient(BrowserWebView browserwebview)
    {
        webView = browserwebview;
    }

    @Override
    public final void onFormResubmission(WebView webview, Message message, Message message1)
    {
        if(dontResendMessage != null)
        {
            message.sendToTarget();
            return;
        }
        dontResendMessage = message;
        resendMessage = message1;
        if(webView.formResubmitDialog == null)
            webView.formResubmitDialog = ConfirmDialog.create(webView.context, webView.darkMode, new ResendClickListener(this), new DontResendClickListener(this));
        DialogUtils.show(webView.formResubmitDialog);
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        webView.pageInProgress = false;
        webView.pageStarted = false;
        if(!webView.pageLoadActive)
            return;
        if(webView.cacheModeOverridden)
        {
            webView.getSettings().setCacheMode(-1);
            webView.cacheModeOverridden = false;
        }
        webView.pageLoadActive = false;
        markErrorIfFailingUrl(s);
        if(webView.webViewController != null)
            webView.webViewController.onLoadFinished(webView);
        if(webView.loadError)
        {
            webView.showErrorView(true);
            EventTracker.trackLoadError(StringDecoder.decode(""), webView.getErrorDesc(), webview.getUrl(), StringDecoder.decode(LocaleUtils.isNetworkConnected(webView.context) ? "" : ""), webView.errorInfo.errorCode);
        } else
        if(webView.errorView != null)
            webView.showErrorView(false);
        BrowserWebView.injectPageScript(webview, s);
        if(AppConfig.getInstance().adBlockEnabled)
        {
            String s1 = ChannelChecks.getDomain(Uri.parse(s).getHost());
            if(s1 != null && !s1.isEmpty())
            {
                HostLookupCallback callback = new HostLookupCallback(this, s1);
                HostLookupService service = HostLookupService.getInstance();
                if(service.handler != null)
                    service.handler.sendMessage(service.handler.obtainMessage(11, new Object[] {
                        s1, callback
                    }));
            }
            if(!ChannelChecks.isHomePage(webView.getUrl()))
                EventTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(webView.pendingAdBlockCount));
        }
        webView.setLoadingFromCache(false);
        webView.errorInfo.failingUrl = null;
        webView.errorInfo.description = null;
        webView.errorInfo.errorCode = 0;
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        if(!TextUtils.isEmpty(s) && !s.equals(webView.pageState.url) && webView.mainUi != null)
            webView.mainUi.updateToolbar(false);
        if(!TextUtils.isEmpty(s) && !s.startsWith(StringDecoder.decode("")))
        {
            webView.pageState.url = s;
            if(!webView.urlLoadPending)
                UrlHistoryRecorder.getInstance(webView.context).record(s, webView.webViewController);
        }
        webView.urlLoadPending = false;
        webView.privacyBlockCount = 0;
        webView.pendingAdBlockCount = 0;
        webView.pageState.url = s;
        webView.pageLoadActive = true;
        if(webView.webViewController != null)
            webView.webViewController.onPageStarted((BrowserWebView)webview, s);
        if(ChannelChecks.isHomePage(webView.getUrl()))
            webView.pageState.title = webView.context.getString(2131689864);
        else
        if(webView.justRestore && !TextUtils.isEmpty(webView.pageState.title))
        {
            if(webView.webViewController != null)
                webView.webViewController.onReceivedTitle(webView, webview.getUrl(), webView.pageState.title, true);
        } else
        {
            if(webView.webViewController != null)
                webView.webViewController.onReceivedTitle(webView, webview.getUrl(), s, true);
            webView.pageState.title = ChannelChecks.getHost(s);
        }
        webView.needsZoomUpdate = true;
        webView.pageInProgress = true;
        webView.videoSiteType = VideoSiteRegistry.getInstance().getSiteType(s);
        if(webView.videoSiteType == 1)
            webView.setLightenDownloadBtn(true);
        webView.pageStarted = true;
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        if(i != -10)
        {
            webView.errorInfo.failingUrl = s1;
            webView.errorInfo.description = s;
            webView.errorInfo.errorCode = i;
        }
        boolean flag = false;
        for(String failedUrl : webView.failedUrls)
        {
            if(failedUrl.equals(s1))
                flag = true;
        }
        if(!TextUtils.isEmpty(s1) && !flag)
            webView.failedUrls.add(s1);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String s, String s1)
    {
        if(webView.webViewController != null)
            webView.webViewController.onReceivedHttpAuthRequest(webview, httpauthhandler, s, s1);
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        if(BrowserWebView.sslErrorHashes == null)
            BrowserWebView.sslErrorHashes = new ArrayList<>();
        String host = ChannelChecks.getHost(sslerror.getUrl());
        if(BrowserWebView.sslErrorHashes.contains(host.hashCode()))
        {
            sslerrorhandler.proceed();
            return;
        }
        if(webView.resumed)
        {
            if(webView.mainUi != null)
                webView.mainUi.showSslWarning(sslerror.getUrl());
            sslerrorhandler.cancel();
            return;
        } else
        {
            sslerrorhandler.cancel();
            return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webView.loadError = false;
        webView.pageState.favicon = null;
        webView.setLoadingFromCache(false);
        if(ChannelChecks.isRestrictedPage(webView.getUrl()) && !ChannelChecks.isRestrictedPage(s))
            return true;
        if(!ChannelChecks.isSameHost(s, webView.getUrl()))
        {
            String s1 = webView.getClickUrl();
            if(!TextUtils.isEmpty(s1) && !ChannelChecks.matchesUrl(webView.getUrl(), s1) && !ChannelChecks.matchesUrl(s, s1))
                return true;
        }
        webView.clickUrl = null;
        if(webView.webViewController != null)
            return webView.webViewController.shouldOverrideUrlLoading(webview, s);
        else
            return false;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webview, String s, boolean flag)
    {
        if(!webView.historyUpdatePending)
            return;
        webView.historyUpdatePending = false;
        WebBackForwardList webbackforwardlist = webview.copyBackForwardList();
        if(webbackforwardlist != null && webbackforwardlist.getSize() > 0)
        {
            int i = webbackforwardlist.getCurrentIndex();
            if(webView.historyIndex == i && i >= 0)
                return;
            webView.historyIndex = i;
        }
        if(!TextUtils.isEmpty(s) && !s.equals(webView.pageState.url) && webView.mainUi != null)
            webView.mainUi.updateToolbar(false);
        if(!webView.pageStarted)
            webView.videoSiteType = VideoSiteRegistry.getInstance().getSiteType(s);
        webView.pageStarted = false;
        if(webView.zoomFixPending)
            webView.fixViewport(webview);
        markErrorIfFailingUrl(s);
        webView.pageState.url = s;
        if(webView.updateHistoryState(webview))
        {
            webView.setUseInnerHistoryList(true);
            NewsCache newsCache = NewsCache.getInstance();
            if(!TextUtils.isEmpty(s) && newsCache.handler != null)
                newsCache.handler.sendMessage(newsCache.handler.obtainMessage(40, s));
        }
        BrowserWebView.injectPageScript(webview, s);
        if(webView.webViewController != null)
            webView.webViewController.onHistoryUpdated((WebView)webView, s);
        webView.historyStartUrl = s;
    }

    @Override
    @TargetApi(23)
    public final void onReceivedHttpError(WebView webview, WebResourceRequest webresourcerequest, WebResourceResponse webresourceresponse)
    {
        super.onReceivedHttpError(webview, webresourcerequest, webresourceresponse);
        webresourceresponse.getStatusCode();
    }

    @Override
    @SuppressLint("NewApi")
    public final WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest webresourcerequest)
    {
        return shouldInterceptRequest(webview, webresourcerequest.getUrl().toString());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webview, String s)
    {
        String host = ChannelChecks.getHost(webView.getUrl());
        boolean privacyBlocked = false;
        boolean adBlocked = false;
        if(webView.pageInProgress)
        {
            adBlocked = isBlockedAd(s, host);
            if(adBlocked)
                webView.pendingAdBlockCount++;
        }
        if(!adBlocked)
        {
            if(webView.incognito)
            {
                Uri uri = Uri.parse(s);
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
            if(!privacyBlocked)
            {
                if(webView.webViewController != null)
                    webView.webViewController.onResourceRequest(s);
                return super.shouldInterceptRequest(webview, s);
            }
        }
        if(adBlocked)
            EventTracker.trackAdBlocked(StringDecoder.decode(""));
        return new WebResourceResponse(StringDecoder.decode(""), StringDecoder.decode(""), new ByteArrayInputStream("".getBytes()));
    }

    private void markErrorIfFailingUrl(String s)
    {
        if(s != null && webView.errorInfo.failingUrl != null && s.equals(webView.errorInfo.failingUrl))
            webView.loadError = true;
    }

    private boolean isBlockedAd(String s, String host)
    {
        AdBlockRules rules = AdBlockRules.getInstance();
        String pageUrl = webView.pageState.url;
        if(!rules.enabled || TextUtils.isEmpty(s) || TextUtils.isEmpty(pageUrl))
            return false;
        if(rules.blockRules == null || (!rules.loadRequested && rules.blockRules.size() == 0))
        {
            rules.loadRequested = true;
            rules.loadRules();
            return false;
        }
        if(rules.updating || rules.loading)
            return false;
        if(TextUtils.equals(s, pageUrl))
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
        if(!s.startsWith(StringDecoder.decode("")))
            return false;
        String requestUrl;
        if(s.length() > 300)
            requestUrl = s.substring(0, 300);
        else
            requestUrl = s;
        if(TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(pageUrl))
            return false;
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
            if(TextUtils.equals(rule.pattern, StringDecoder.decode("")))
                break;
            if(!rules.matchesRule(requestUrl, pageUrl, rule))
                continue;
            if(!rule.pattern.startsWith(StringDecoder.decode("")))
                return 2;
            break;
        }
        return 1;
    }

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
            node = (DomainTrie.Node)node.children.get(pageDomain.lastLabel());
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
