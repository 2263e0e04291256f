/*
 * A WebView subclass that keeps per-tab page state (URL, title, favicon, bookmark flag), installs
 * a BrowserWebViewClient and an inner WebChromeClient, and forwards page events to an optional
 * BrowserController and MainUi. Load state moves through shared flags: navigateTo, goBack and
 * goForward set historyUpdatePending and clear loadError, the client's start, history and finish
 * callbacks update pageState and pageLoadActive, and onProgressChanged clears the navigation flags
 * at 100. Blocked ads add up in pendingAdBlockCount from request interception and the JavaScript
 * bridge; updateAdBlockView stores them and posts an AdBlockToastTask that clears the count. Back
 * navigation is bounded by historyStartUrl, which doUpdateVisitedHistory sets.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.valteto.adblock.AdBlockJavascriptInterface;
import com.valteto.adblock.AdBlockToastBean;
import com.valteto.webview.BaseWebStoreJavascriptInterface;
import com.valteto.webview.WebStoreJavascriptInterface;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public final class BrowserWebView extends defPackage.BaseWebView
{

    /**
     * Current page snapshot. getUrl, getTitle and getFavicon return these fields instead of the
     * WebView's own values, so the client callbacks must keep it current.
     */
    static final class PageState
    {

        Bitmap favicon;
        boolean bookmarked;
        String title;
        String url;

        PageState()
        {
            title = null;
            url = StringDecoder.decode("");
        }
    }

    /**
     * Last error reported by onReceivedError; errorCode is 0 when there is none, and
     * onPageFinished clears all three fields after each handled load.
     */
    static final class ErrorInfo
    {

        String description;
        String failingUrl;
        int errorCode = 0;
    }

    /**
     * Receives the running privacy-block count each time shouldInterceptRequest blocks a request
     * in an incognito view.
     */
    public static interface BlockChangeListener
    {

        public abstract void onBlockCountChanged(int count);
    }


    private static final String sharedTokenF = StringDecoder.decode("");
    private static final String sharedTokenG = StringDecoder.decode("");
    public static final String sharedTokenN = StringDecoder.decode("");
    private static final String sharedTokenH = StringDecoder.decode("");
    private static final String sharedTokenI = StringDecoder.decode("");
    /**
     * Static list shared by every instance. onReceivedSslError proceeds without a prompt for any
     * host whose hashCode is in it, and creates the list on the first SSL error.
     */
    public static List<Integer> sslErrorHashes = null;
    public boolean useInnerHistoryList;
    public defPackage.ErrorPageView errorView;
    public boolean loadingFromCache;
    MainUi mainUi;
    private PermissionsPrompt permissionsPrompt;
    private String lastTitleUrl;
    private String lastTitle;
    private String lastProgressUrl;
    boolean resumed;
    int videoSiteType;
    boolean urlLoadPending;
    private long progressStartTime;
    ConfirmDialog formResubmitDialog;
    /**
     * Blocked-ad count for the current page. It is raised by request interception and by the
     * bridge's block-complete callback, and cleared by onPageStarted and AdBlockToastTask.
     */
    int pendingAdBlockCount;
    boolean pageStarted;
    boolean pageInProgress;
    /**
     * Size and last URL of the back/forward list as of the previous updateHistoryState call; they
     * form the baseline for detecting history changes.
     */
    int lastHistorySize;
    String lastHistoryUrl;
    /**
     * While set, onPageStarted reuses the saved title, and the next qualifying updateHistoryState
     * call takes the list as the new baseline and clears this flag.
     */
    boolean justRestore;
    boolean justRestoreFromBackHome;
    private int preloadState;
    /**
     * URL from the latest doUpdateVisitedHistory; goBack and canGoBack treat it as a boundary in
     * the back/forward list.
     */
    String historyStartUrl;
    BlockChangeListener blockChangeListener;
    public BrowserController webViewController;
    public int progress;
    public boolean historyNavigating;
    public boolean redirecting;
    public boolean lightenDownloadBtn;
    public boolean touchActive;
    public boolean pageLoadActive = false;
    public boolean loadError = false;
    public boolean navigationPending = false;
    boolean zoomFixPending = false;
    boolean viewportFixed = false;
    boolean darkMode = false;
    boolean cacheModeOverridden = false;
    public boolean longClickEnabled = true;
    /**
     * Back/forward index that doUpdateVisitedHistory already handled, so a repeat callback for the
     * same index is skipped; -1 means none yet.
     */
    int historyIndex = -1;
    private int sourceHistoryItemIndex = -1;
    /**
     * Distinct URLs that reported errors, collected by onReceivedError and cleared on release.
     */
    List<String> failedUrls = new ArrayList<>();
    /**
     * Entries read by AdBlockToastTask for its per-URL ten-second check; that task is the only
     * place entries are added.
     */
    List<AdBlockToastBean> recentAdBlockToasts = new ArrayList<>();
    int privacyBlockCount = 0;
    private WebViewClient pageClient = new BrowserWebViewClient(this);
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage)
        {
            if(webViewController != null && webViewController.onConsoleMessage(consoleMessage.message()))
                return true;
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Repeated 100% reports are ignored, so the completion work below is not repeated.
            if(newProgress == 100 && progress == 100)
                return;
            // Early reports are raised to the floor, e.g. 3 becomes 10, so every value this
            // callback stores is at least 10.
            if(newProgress < 10)
                newProgress = 10;
            // Starts the load timer on the very first progress report.
            if(progressStartTime == 0L)
            {
                progressStartTime = System.currentTimeMillis();
                LocaleUtils.getNetworkSpeed(context);
            }
            // Tracks load time when progress crosses 85 or drops while still under 85. History
            // moves, redirects, errors and the home page are skipped. E.g. with progress 60 a
            // report of 90 sends 90, and with progress 70 a report of 20 sends 70.
            if(!navigationPending && !historyNavigating && !redirecting
                    && (newProgress < progress && progress < 85 || newProgress >= 85 && progress < 85) && !loadError
                    && !ChannelChecks.isHomePage(getUrl()))
            {
                long now = System.currentTimeMillis();
                long speed = LocaleUtils.getNetworkSpeed(context);
                // Only a positive speed is sent, and lastProgressUrl stops a second report for the
                // same URL.
                if(speed > 0L && (lastProgressUrl == null || !TextUtils.equals(lastProgressUrl, getUrl())))
                {
                    EventTracker.trackLoadTime(StringDecoder.decode(""), now - progressStartTime, getUrl(),
                            String.valueOf(newProgress < progress ? progress : newProgress), String.valueOf(speed));
                    lastProgressUrl = getUrl();
                }
            }
            // A drop in progress is treated as a new load, so the timer restarts from now.
            if(newProgress < progress)
            {
                progressStartTime = System.currentTimeMillis();
                LocaleUtils.getNetworkSpeed(context);
            }
            progress = newProgress;
            if(webViewController != null)
                webViewController.onProgressChanged(BrowserWebView.this, newProgress);
            // Once the page is well along and no error is flagged, a leftover error view is
            // removed.
            if(newProgress >= 80 && !loadError && errorView != null)
                showErrorView(false);
            // Completion clears the navigation flags so the next load can be tracked again.
            if(progress == 100)
            {
                navigationPending = false;
                historyNavigating = false;
                redirecting = false;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            // The title is stored even when empty, but an empty title ends the handling here.
            pageState.title = title;
            if(TextUtils.isEmpty(pageState.title))
                return;
            // Same URL and title as last time: the controller is told with the flag true and no
            // page view is tracked, so duplicate title callbacks are counted once.
            if(lastTitleUrl != null && lastTitleUrl.equals(getUrl()) && lastTitle != null && lastTitle.equals(pageState.title))
            {
                if(webViewController != null)
                    webViewController.onReceivedTitle(BrowserWebView.this, view.getUrl(), pageState.title, true);
                return;
            }
            // A new title for the URL is remembered, tracked as a page view unless this is the
            // home page, then passed on with the flag false.
            lastTitleUrl = getUrl();
            if(!ChannelChecks.isHomePage(lastTitleUrl))
                EventTracker.trackPageView(StringDecoder.decode(""), lastTitleUrl);
            lastTitle = pageState.title;
            if(webViewController != null)
                webViewController.onReceivedTitle(BrowserWebView.this, view.getUrl(), pageState.title, false);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            if(webViewController != null)
                webViewController.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView()
        {
            if(webViewController != null)
                webViewController.onHideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView()
        {
            if(webViewController != null)
                return webViewController.getVideoLoadingProgressView();
            else
                return null;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon)
        {
            // The favicon is stored even when null, but the controller only hears about non-null
            // icons.
            pageState.favicon = icon;
            if(webViewController != null && icon != null)
                webViewController.onReceivedIcon(BrowserWebView.this, icon);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
        {
            // While the view is paused or has no controller, the prompt request is not passed on
            // and the callback is not answered here.
            if(webViewController != null && resumed)
                webViewController.onGeolocationPermissionsShowPrompt(origin, callback, pageState.url);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt()
        {
            if(webViewController != null)
                webViewController.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
        {
            // Only precomposed touch icons are forwarded.
            if(precomposed && webViewController != null)
                webViewController.onReceivedTouchIconUrl(BrowserWebView.this, url);
        }

        // Without a controller, returning false leaves the dialog to WebView's default handling;
        // the three JS dialog callbacks below behave the same way.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            if(webViewController != null)
                return webViewController.onJsAlert(url, message, result);
            else
                return false;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
        {
            if(webViewController != null)
                return webViewController.onJsConfirm(url, message, result);
            else
                return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
        {
            if(webViewController != null)
                return webViewController.onJsPrompt(url, message, defaultValue, result);
            else
                return false;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
        {
            if(webViewController != null)
                return webViewController.onJsBeforeUnload(url, message, result);
            else
                return false;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants database space from a shared budget: available is the total minus the
            // totalQuota argument and the app-cache share.
            StorageQuota storageQuota = StorageQuota.getInstance();
            if(storageQuota != null)
            {
                long available = storageQuota.totalQuota - totalQuota - storageQuota.appCacheQuota;
                long newQuota = 0L;
                // With no room left, the current quota is kept.
                if(available <= 0L)
                {
                    quotaUpdater.updateQuota(quota);
                    return;
                }
                // A first request for this database gets exactly the estimated size if it fits,
                // otherwise 0; e.g. available 5 MB and estimate 2 MB grants 2 MB.
                if(quota == 0L)
                {
                    if(available >= estimatedDatabaseSize)
                        newQuota = estimatedDatabaseSize;
                } else
                {
                    // An existing database grows by the estimate, or by up to 1 MiB when there is
                    // none; if the growth exceeds available, the quota stays. E.g. quota 2 MiB,
                    // estimate 0 and available 3 MiB give 3 MiB.
                    if(estimatedDatabaseSize == 0L)
                        estimatedDatabaseSize = Math.min(1048576L, available);
                    newQuota = quota + estimatedDatabaseSize;
                    if(estimatedDatabaseSize > available)
                        newQuota = quota;
                }
                quotaUpdater.updateQuota(newQuota);
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)
        {
            StorageQuota storageQuota = StorageQuota.getInstance();
            if(storageQuota != null)
            {
                // The app cache grows by the required size plus 512 KiB. If the budget can't cover
                // that, the quota is set to 0; otherwise appCacheQuota adds the step and becomes
                // the new quota. E.g. 1 MiB required asks for 1.5 MiB.
                long available = storageQuota.totalQuota - quota - storageQuota.appCacheQuota;
                long needed = requiredStorage + 524288L;
                if(available < needed)
                {
                    quotaUpdater.updateQuota(0L);
                    return;
                }
                storageQuota.appCacheQuota += needed;
                quotaUpdater.updateQuota(storageQuota.appCacheQuota);
            }
        }

        // Older file-chooser entry points. Without a controller the upload callback is answered
        // with null straight away.
        @Deprecated
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
        {
            if(webViewController != null)
            {
                webViewController.openFileChooser(uploadFile, acceptType);
                return;
            }
            uploadFile.onReceiveValue(null);
        }

        @Deprecated
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
        {
            if(webViewController != null)
            {
                webViewController.openFileChooser(uploadFile, acceptType);
                return;
            }
            uploadFile.onReceiveValue(null);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
        {
            // Returning true tells WebView the controller now owns filePathCallback; false hands
            // the request back to WebView's default handling.
            if(webViewController != null)
            {
                webViewController.showFileChooser(filePathCallback, fileChooserParams);
                return true;
            } else
            {
                return false;
            }
        }

        @Override
        @SuppressLint("Override")
        public void onPermissionRequest(PermissionRequest request)
        {
            // The prompt is created on first use and holds only the latest request, so a newer
            // request replaces an older one.
            PermissionsPrompt prompt = getPermissionsPrompt();
            prompt.request = request;
            String[] resources = prompt.request.getResources();
            Vector<String> vector = new Vector<>();
            // Each requested resource that matches one of the three decoded names adds a label;
            // other resources add nothing.
            for(String resource : resources)
            {
                if(resource.equals(StringDecoder.decode("")))
                    vector.add(prompt.context.getResources().getString(2131690170));
                else
                if(resource.equals(StringDecoder.decode("")))
                    vector.add(prompt.context.getResources().getString(2131690168));
                else
                if(resource.equals(StringDecoder.decode("")))
                    vector.add(prompt.context.getResources().getString(2131690169));
            }
            // Labels are joined with a separator and combined with the origin's host into the
            // message, which is null without an origin. With no labels, the title and message are
            // left unchanged before the dialog is shown.
            if(!vector.isEmpty())
            {
                Enumeration<String> enumeration = vector.elements();
                StringBuilder labels = new StringBuilder(enumeration.nextElement());
                while(enumeration.hasMoreElements())
                {
                    labels.append(StringDecoder.decode(""));
                    labels.append(enumeration.nextElement());
                }
                String message;
                if(prompt.request.getOrigin() != null)
                    message = prompt.context.getString(2131690364, prompt.request.getOrigin().getHost(), labels.toString());
                else
                    message = null;
                prompt.dialog.setTitle("");
                prompt.dialog.setMessage(message);
            }
            DialogUtils.show(prompt.dialog);
        }

        @Override
        @SuppressLint("Override")
        public void onPermissionRequestCanceled(PermissionRequest request)
        {
            // Cancellation only dismisses the dialog if a prompt was ever created.
            if(permissionsPrompt != null)
                DialogUtils.dismiss(permissionsPrompt.dialog);
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view)
        {
            // A long press goes to the controller with the hit-test result; without a controller
            // or a result, the event is not consumed.
            if(view != null && (view instanceof WebView) && webViewController != null)
            {
                WebView.HitTestResult result = ((WebView)view).getHitTestResult();
                if(result == null)
                    return false;
                return webViewController.onLongClick(view, result);
            }
            return false;
        }
    };
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            if(webViewController != null)
            {
                // A download ends the load. pageLoadActive is cleared so the client's
                // onPageFinished skips its work, then the controller gets load-finished followed
                // by download-handled.
                pageLoadActive = false;
                webViewController.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                webViewController.onLoadFinished(BrowserWebView.this);
                webViewController.onDownloadHandled();
            }
        }
    };
    /**
     * Relays scroll events to MainUi when one is set; release detaches this listener through
     * setScrollListener(null).
     */
    private defPackage.BaseWebView.ScrollListener scrollListener = new defPackage.BaseWebView.ScrollListener() {

        @Override
        public final void onScrollDirectionChanged(boolean up)
        {
            if(mainUi != null)
                mainUi.onScrollDirectionChanged(up);
        }

        @Override
        public final void onScrollStopped()
        {
            if(mainUi != null)
                mainUi.onScrollStopped();
        }

        @Override
        public final void onScrollStarted()
        {
            if(mainUi != null)
            {
                MainUi ui = mainUi;
            }
        }

        @Override
        public final void onScrollChanged(int x, int y)
        {
            if(mainUi != null)
                mainUi.onScrollChanged(x, y);
        }
    };
    public Context context;
    ErrorInfo errorInfo;
    private AdBlockBridge adBlockInterface;
    private BaseWebStoreJavascriptInterface webStoreInterface;
    protected PageState pageState;
    private List<PlayingVideoInfo> playingVideoInfos;

    public BrowserWebView(Context context1)
    {
        super(context1);
        context = context1;
        incognito = false;
        darkMode = AppConfig.getInstance().nightMode;
        errorInfo = new ErrorInfo();
        setScrollListener(scrollListener);
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        setIncognitoMode(incognito);
        setLayoutParams(layoutParams);
        // The client and chrome client come from field initializers, which run before this
        // constructor body, so both already exist here.
        setWebViewClient(pageClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        setOnLongClickListener(longClickListener);
        getSettings().setGeolocationDatabasePath(context.getDir(StringDecoder.decode(""), 0).getPath());
        // Images load automatically unless the app's no-image mode is on.
        getSettings().setLoadsImagesAutomatically(!AppConfig.getInstance().noImageMode);
        int textZoom = TextSizeUtils.toZoom(TextSizeUtils.toLevel(PrefsWriter.getInt(context, StringDecoder.decode(""), 100)));
        getSettings().setTextZoom(textZoom);
        setForceZoom(AppConfig.getInstance().forceZoom);
        if(darkMode)
            setBackgroundColor(context.getResources().getColor(2131034487));
        adBlockInterface = new AdBlockJavascriptInterface();
        // Each finished block pass adds its hidden count to pendingAdBlockCount, then
        // updateAdBlockView stores it and schedules the toast task. A zero count still schedules
        // the task.
        adBlockInterface.setBlockAdCompleteCallback(new AdBlockBridge.BlockCompleteCallback() {

            @Override
            public final void onBlockComplete(String domain, int hideCount)
            {
                if(hideCount > 0)
                    pendingAdBlockCount = pendingAdBlockCount + hideCount;
                updateAdBlockView(ChannelChecks.getDomain(domain));
            }
        });
        // A zero count shows nothing; otherwise the notice is posted to the main looper, where
        // views must be touched.
        adBlockInterface.setMarkedAdCallback(new MarkedAdCallback() {

            @Override
            public final void onMarkedAd(final int count)
            {
                if(count == 0)
                    return;
                (new Handler(Looper.getMainLooper())).post(new Runnable() {

                    @Override
                    public final void run()
                    {
                        try
                        {
                            // Needs context to be an Activity; if the cast or the notice fails,
                            // the catch drops the notice.
                            MarkedAdNotice notice = new MarkedAdNotice((Activity)context);
                            notice.setMarkedAdNum(count);
                            notice.show();
                        }
                        catch(Exception exception)
                        {
                            return;
                        }
                    }
                });
            }
        });
        // The bridges are exposed to page JavaScript under names from StringDecoder.
        addJavascriptInterface(adBlockInterface, StringDecoder.decode(""));
        webStoreInterface = new WebStoreJavascriptInterface(context);
        // webViewController is still null while the constructor runs; setController later passes
        // the real controller to this interface.
        webStoreInterface.setWebViewController(webViewController);
        addJavascriptInterface(webStoreInterface, StringDecoder.decode(""));
        if(incognito)
        {
            WebSettings settings = getSettings();
            if(settings != null)
            {
                settings.setGeolocationEnabled(false);
                settings.setSaveFormData(false);
                if(Build.VERSION.SDK_INT < 18)
                    settings.setSavePassword(false);
            }
        }
        // pageState is created only here, after setForceZoom has run, which is why setForceZoom
        // checks it for null.
        pageState = new PageState();
        zoomFixPending = false;
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if(mainUi != null)
                    mainUi.onWebViewTouched();
                // Action 1 is ACTION_UP, so a finished tap counts as a click; returning false lets
                // the WebView handle the touch as usual.
                if(event.getAction() == 1)
                    view.performClick();
                return false;
            }
        });
        playingVideoInfos = new ArrayList<>();
    }

    /**
     * Builds the error overlay on first use, with a refresh button that calls reloadFromCache.
     * Showing adds it as a full-size child only when it has no parent; hiding removes it but keeps
     * the instance for reuse.
     */
    public final void showErrorView(boolean show)
    {
        if(show)
        {
            if(errorView == null)
            {
                errorView = new defPackage.ErrorPageView(context, null);
                errorView.setRefreshBtnClickListener(new defPackage.ErrorPageView.RefreshClickListener() {

                    @Override
                    public final void onRefreshClick()
                    {
                        reloadFromCache();
                    }
                });
            }
            errorView.update(show, AppConfig.getInstance().nightMode);
            if(errorView.getParent() == null)
            {
                addView(errorView, -1, -1);
                return;
            }
        } else
        if(errorView != null)
        {
            removeView(errorView);
        }
    }

    public final Bitmap getErrorThumbnail()
    {
        if(errorView == null)
            return null;
        else
            return errorView.getThumbnail();
    }

    public final void navigateTo(String url)
    {
        navigateTo(url, false);
    }

    /**
     * Main load entry. flag true suppresses the controller's show-home and before-load hooks. For
     * one fixed decoded URL it only sets pageState.url and may show home; any other URL is stored,
     * recorded and loaded.
     */
    public final void navigateTo(String url, boolean flag)
    {
        loadError = false;
        if(AppConfig.getInstance().customUserAgent)
            url = applyUserAgent(url);
        // On API 16 only, the URL is normalized before use.
        if(Build.VERSION.SDK_INT == 16)
            url = ChannelChecks.normalizeUrl(url);
        // Lets doUpdateVisitedHistory process the next history callback.
        historyUpdatePending = true;
        if(StringDecoder.decode("").equals(url))
        {
            pageState.url = StringDecoder.decode("");
            // With flag false and a controller, the controller shows home and nothing is loaded;
            // otherwise the method ends with only pageState.url changed.
            if(!flag && webViewController != null)
            {
                webViewController.showHome(this);
                return;
            }
        } else
        {
            if(!flag && webViewController != null)
                webViewController.onBeforeLoad();
            pageState.url = url;
            pageState.favicon = null;
            if(webViewController != null)
                webViewController.onLoadUrl(url);
            // Tells onPageStarted that this URL was already recorded here, so it is not recorded
            // twice.
            urlLoadPending = true;
            if(webViewController != null)
                UrlHistoryRecorder.getInstance(context).record(url, webViewController);
            loadUrl(url);
            pageLoadActive = true;
            // A one-time preference flag is set on the first URL load.
            if(!PrefsWriter.getBoolean(context, StringDecoder.decode(""), false))
                PrefsWriter.putBoolean(context, StringDecoder.decode(""), true);
            LoadStats.onUrlLoaded(context);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Pausing closes open dialogs; the form-resubmit dialog reference is dropped, so the next
        // resubmission builds a new one.
        DialogUtils.dismiss(formResubmitDialog);
        formResubmitDialog = null;
        if(permissionsPrompt != null)
            DialogUtils.dismiss(permissionsPrompt.dialog);
    }

    @Override
    public final void release()
    {
        // Tears down the bridges and dialogs, then detaches the controller and the scroll listener
        // before the base release. Later callbacks see a null controller and skip forwarding.
        failedUrls.clear();
        if(webStoreInterface != null)
            webStoreInterface.onDestroy();
        if(adBlockInterface != null)
            adBlockInterface.onDestroy();
        DialogUtils.dismiss(formResubmitDialog);
        formResubmitDialog = null;
        webViewController = null;
        setScrollListener(null);
        super.release();
    }

    public final void reloadFromCache()
    {
        loadError = false;
        // Mode 2 is LOAD_NO_CACHE. cacheModeOverridden makes onPageFinished restore the default
        // mode after this load.
        cacheModeOverridden = true;
        getSettings().setCacheMode(2);
        // Reloads pageState.url when it is known, since that can differ from what the WebView
        // holds; falls back to reload() when it is empty.
        if(!TextUtils.isEmpty(pageState.url))
        {
            loadUrl(pageState.url);
            return;
        } else
        {
            reload();
            return;
        }
    }

    /**
     * Overrides WebView.getUrl, so every getUrl() call on this view, including through a WebView
     * reference in the client, returns pageState.url.
     */
    @Override
    public final String getUrl()
    {
        return pageState.url;
    }

    public final String getErrorDesc()
    {
        return errorInfo.description;
    }

    @Override
    public final String getTitle()
    {
        return pageState.title;
    }

    @Override
    public final Bitmap getFavicon()
    {
        return pageState.favicon;
    }

    public final boolean isBookmarked()
    {
        return pageState.bookmarked;
    }

    public final void setBookmarkStatus(boolean bookmarked)
    {
        pageState.bookmarked = bookmarked;
    }

    @Override
    public final int getProgress()
    {
        return progress;
    }

    public final int getPrivacyBlockCount()
    {
        return privacyBlockCount;
    }

    public final void setBlockChangeListener(BlockChangeListener listener)
    {
        blockChangeListener = listener;
    }

    public final void setEnableLongClick(boolean enabled)
    {
        longClickEnabled = enabled;
    }

    public final void setController(BrowserController controller)
    {
        webViewController = controller;
        if(webStoreInterface != null)
            webStoreInterface.setWebViewController(webViewController);
    }

    public final void setMainUi(MainUi ui)
    {
        mainUi = ui;
    }

    /**
     * Built once, with the dark-mode value captured at construction.
     */
    final PermissionsPrompt getPermissionsPrompt()
    {
        if(permissionsPrompt == null)
            permissionsPrompt = new PermissionsPrompt(context, darkMode);
        return permissionsPrompt;
    }

    public final void setTextSize(int textZoom)
    {
        getSettings().setTextZoom(textZoom);
    }

    /**
     * Before API 19 the flag is also written into WebSettings through SettingsReflection. Turning
     * zoom off runs the zoom script at once unless on the home page; turning it on only sets
     * needsZoomUpdate.
     */
    public final void setForceZoom(boolean forceZoom)
    {
        if(Build.VERSION.SDK_INT < 19)
        {
            WebSettings settings = getSettings();
            if(settings != null)
                SettingsReflection.setBoolean(settings, StringDecoder.decode(""), forceZoom);
        }
        if(!forceZoom)
        {
            if(pageState != null && !ChannelChecks.isHomePage(getUrl()))
                loadUrl(ScriptProvider.getInstance().getZoomScript(false));
        } else
        {
            needsZoomUpdate = true;
        }
    }

    public final void reloadCurrentUrl()
    {
        // Goes through navigateTo, so home handling, history flags and recording apply as for a
        // fresh load.
        navigateTo(pageState.url, false);
    }

    /**
     * Applies the provider's user agent to the settings and returns the rewritten URL; without
     * settings the URL is returned unchanged.
     */
    private String applyUserAgent(String url)
    {
        if(getSettings() == null)
        {
            return url;
        } else
        {
            String userAgent = UserAgentProvider.get(this).getUserAgent();
            getSettings().setUserAgentString(userAgent);
            return ChannelChecks.rewriteUrl(url);
        }
    }

    /**
     * Idempotent: repeat calls do nothing until suspend runs. Reattaches the long-click listener
     * that suspend removes.
     */
    public final void resume(boolean callOnResume)
    {
        if(resumed)
            return;
        resumed = true;
        if(callOnResume)
            onResume();
        setOnLongClickListener(longClickListener);
    }

    /**
     * Only a resumed view is paused. Clearing resumed also stops geolocation prompts and makes SSL
     * errors cancel without a warning.
     */
    public final void suspend()
    {
        if(!resumed)
        {
            return;
        } else
        {
            onPause();
            resumed = false;
            setOnLongClickListener(null);
            return;
        }
    }

    public final void setLoadingFromCache(boolean fromCache)
    {
        loadingFromCache = fromCache;
    }

    public final void setCurrentUrl(String url)
    {
        pageState.url = url;
    }

    public final void setLightenDownloadBtn(boolean lighten)
    {
        lightenDownloadBtn = lighten;
    }

    public final int getVideSiteType()
    {
        return videoSiteType;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Action 0 is ACTION_DOWN: the nearest scrolling ancestor is told not to intercept, so the
        // page gets the gesture first.
        if(event.getAction() == 0)
        {
            ViewParent parent = findScrollingParent(this);
            if(parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
            touchActive = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        // When horizontal scrolling hits an edge, the ancestor may intercept again, e.g. a
        // ViewPager can then change pages.
        if(clampedX)
        {
            ViewParent parent = findScrollingParent(this);
            if(parent != null)
                parent.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final void goBack()
    {
        // If the current entry is historyStartUrl, goes back one step. Otherwise it scans earlier
        // entries for historyStartUrl: the step count starts at 2 for the first entry scanned and
        // grows by one per entry, and on a match the view jumps back that many. With no match or
        // an exception, it goes back one step. An empty or missing list does nothing.
        boolean found = false;
        loadError = false;
        historyUpdatePending = true;
        WebBackForwardList backForwardList = copyBackForwardList();
        if(backForwardList != null && backForwardList.getSize() > 0)
        {
            try
            {
                if(TextUtils.equals(backForwardList.getCurrentItem().getUrl(), historyStartUrl))
                {
                    super.goBack();
                    return;
                }
                int index = backForwardList.getCurrentIndex() - 1;
                int steps = 1;
                for(; index >= 0; index--)
                {
                    steps++;
                    if(TextUtils.equals(historyStartUrl, backForwardList.getItemAtIndex(index).getUrl()))
                    {
                        found = true;
                        break;
                    }
                }
                if(found)
                {
                    super.goBackOrForward(-steps);
                    return;
                }
                super.goBack();
            }
            catch(Exception exception)
            {
                super.goBack();
            }
        }
    }

    @Override
    public final void goForward()
    {
        loadError = false;
        historyUpdatePending = true;
        super.goForward();
    }

    @Override
    public final boolean canGoBack()
    {
        // Reports false whenever the first history entry is historyStartUrl, whatever the current
        // index.
        WebBackForwardList backForwardList = copyBackForwardList();
        if(historyStartUrl != null && backForwardList != null && backForwardList.getSize() > 0 && TextUtils.equals(historyStartUrl, backForwardList.getItemAtIndex(0).getUrl()))
            return false;
        else
            return super.canGoBack();
    }

    /**
     * Walks up the parents to the first list, scroll view, horizontal scroll view or ViewPager; if
     * the chain ends in a parent that is not a View, that parent is returned.
     */
    private ViewParent findScrollingParent(View view)
    {
        if(view == null)
            return null;
        ViewParent parent = view.getParent();
        if(parent == null)
            return null;
        if((parent instanceof AbsListView) || (parent instanceof ScrollView) || (parent instanceof HorizontalScrollView) || (parent instanceof ViewPager))
            return parent;
        if(parent instanceof View)
            return findScrollingParent((View)parent);
        else
            return parent;
    }

    public final void setUseInnerHistoryList(boolean useInner)
    {
        useInnerHistoryList = useInner;
    }

    public final void setSoureHistoryItemIndex(int index)
    {
        sourceHistoryItemIndex = index;
    }

    public final int getSourceHistoryItemIndex()
    {
        return sourceHistoryItemIndex;
    }

    public final void setJustRestore(boolean justRestored)
    {
        justRestore = justRestored;
    }

    public final void setJustRestoreFromBackHome(boolean fromBackHome)
    {
        justRestoreFromBackHome = fromBackHome;
    }

    public final void setPreloadState(int state)
    {
        preloadState = state;
    }

    public final List<PlayingVideoInfo> getPlayingVideoInfoList()
    {
        return playingVideoInfos;
    }

    public final int getPreloadState()
    {
        return preloadState;
    }

    // Stores the blocked-ad count for the host and posts the toast update to the main thread.
    void updateAdBlockView(String host)
    {
        // A record is stored only for a nonzero count and a non-null host. The toast task is
        // posted either way, so the count still gets cleared.
        if(AppConfig.getInstance().adBlockEnabled && pendingAdBlockCount != 0)
        {
            AdBlockRecord record = new AdBlockRecord();
            record.host = host;
            if(record.host != null)
            {
                // The host's String.hashCode is stored alongside the name.
                record.hostHash = record.host.hashCode();
                record.count = pendingAdBlockCount;
                AdBlockRecordStore.insert(context.getContentResolver(), record);
            }
        }
        (new Handler(Looper.getMainLooper())).post(new AdBlockToastTask(this));
    }

    /**
     * Injects the holder's script when the registry is enabled, the URL is not the home page and
     * it matches one of the injection patterns. The URL is placed between decoded parts of the
     * loadUrl string.
     */
    static void injectPageScript(WebView webView, String url)
    {
        VideoSiteRegistry registry = VideoSiteRegistry.getInstance();
        boolean matched = false;
        if(!TextUtils.isEmpty(url) && registry.injectPatterns.size() != 0 && registry.injectEnabled && !ChannelChecks.isHomePage(url))
        {
            for(int i = 0; i < registry.injectPatterns.size(); i++)
            {
                if(ChannelChecks.matchesPattern(url, registry.injectPatterns.get(i)))
                {
                    matched = true;
                    break;
                }
            }
        }
        if(matched)
        {
            String script = InjectScriptHolder.getInstance().script;
            webView.loadUrl(StringDecoder.decode("") + script + StringDecoder.decode("") + url + StringDecoder.decode(""));
        }
    }

    /**
     * Runs once per view, since viewportFixed stays true afterwards. Needs context to be an
     * Activity; resizes to the screen size minus 64 dp of height.
     */
    void fixViewport(WebView webView)
    {
        if(webView != null && !viewportFixed)
        {
            viewportFixed = true;
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DialogUtils.resizeViewport(webView, metrics.widthPixels, metrics.heightPixels - DialogUtils.dpToPx(context, 64F));
        }
    }

    // Returns true when the last history entry or the history size changed since the previous call.
    boolean updateHistoryState(WebView webView)
    {
        boolean changed = false;
        // A null view, an empty list, a null last item or an empty URL returns false and leaves
        // the baseline untouched.
        if(webView == null)
            return false;
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        if(backForwardList != null && backForwardList.getSize() != 0)
        {
            int size = backForwardList.getSize();
            WebHistoryItem lastItem = backForwardList.getItemAtIndex(size - 1);
            if(lastItem == null)
                return false;
            String url = lastItem.getUrl();
            if(TextUtils.isEmpty(url))
                return false;
            // Right after a restore (off the home page and not on a special page, or on home when
            // restored from back-home), the current list becomes the baseline, both restore flags
            // clear, and no change is reported.
            if(justRestore && (!ChannelChecks.isHomePage(getUrl()) || ChannelChecks.isHomePage(getUrl()) && justRestoreFromBackHome) && !ChannelChecks.isSpecialPage(getUrl()))
            {
                lastHistoryUrl = url;
                lastHistorySize = size;
                justRestore = false;
                justRestoreFromBackHome = false;
                return false;
            }
            // E.g. the last call saw 3 entries ending in A: 4 entries ending in B update both
            // values and return true, while 3 entries ending in A return false.
            if(TextUtils.isEmpty(lastHistoryUrl) || !lastHistoryUrl.equals(url))
            {
                lastHistoryUrl = url;
                changed = true;
            }
            if(lastHistorySize != size)
            {
                lastHistorySize = size;
                changed = true;
            }
            return changed;
        }
        return false;
    }

    /**
     * Consumes the click without calling super, so the touch listener's performClick does not
     * reach click listeners.
     */
    @Override
    public final boolean performClick()
    {
        return true;
    }

}
