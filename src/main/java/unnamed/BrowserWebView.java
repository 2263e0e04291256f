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

    static final class ErrorInfo
    {

        String description;
        String failingUrl;
        int errorCode = 0;
    }

    public static interface BlockChangeListener
    {

        public abstract void onBlockCountChanged(int i);
    }


    private static final String sharedTokenF = StringDecoder.decode("");
    private static final String sharedTokenG = StringDecoder.decode("");
    public static final String sharedTokenN = StringDecoder.decode("");
    private static final String sharedTokenH = StringDecoder.decode("");
    private static final String sharedTokenI = StringDecoder.decode("");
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
    int pendingAdBlockCount;
    boolean pageStarted;
    boolean pageInProgress;
    int lastHistorySize;
    String lastHistoryUrl;
    boolean justRestore;
    boolean justRestoreFromBackHome;
    private int preloadState;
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
    int historyIndex = -1;
    private int sourceHistoryItemIndex = -1;
    List<String> failedUrls = new ArrayList<>();
    List<AdBlockToastBean> recentAdBlockToasts = new ArrayList<>();
    int privacyBlockCount = 0;
    private WebViewClient pageClient = new BrowserWebViewClient(this);
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consolemessage)
        {
            if(webViewController != null && webViewController.onConsoleMessage(consolemessage.message()))
                return true;
            return super.onConsoleMessage(consolemessage);
        }

        @Override
        public void onProgressChanged(WebView webview, int newProgress)
        {
            if(newProgress == 100 && progress == 100)
                return;
            if(newProgress < 10)
                newProgress = 10;
            if(progressStartTime == 0L)
            {
                progressStartTime = System.currentTimeMillis();
                LocaleUtils.getNetworkSpeed(context);
            }
            if(!navigationPending && !historyNavigating && !redirecting
                    && (newProgress < progress && progress < 85 || newProgress >= 85 && progress < 85) && !loadError
                    && !ChannelChecks.isHomePage(getUrl()))
            {
                long l1 = System.currentTimeMillis();
                long l = LocaleUtils.getNetworkSpeed(context);
                if(l > 0L && (lastProgressUrl == null || !TextUtils.equals(lastProgressUrl, getUrl())))
                {
                    EventTracker.trackLoadTime(StringDecoder.decode(""), l1 - progressStartTime, getUrl(),
                            String.valueOf(newProgress < progress ? progress : newProgress), String.valueOf(l));
                    lastProgressUrl = getUrl();
                }
            }
            if(newProgress < progress)
            {
                progressStartTime = System.currentTimeMillis();
                LocaleUtils.getNetworkSpeed(context);
            }
            progress = newProgress;
            if(webViewController != null)
                webViewController.onProgressChanged(BrowserWebView.this, newProgress);
            if(newProgress >= 80 && !loadError && errorView != null)
                showErrorView(false);
            if(progress == 100)
            {
                navigationPending = false;
                historyNavigating = false;
                redirecting = false;
            }
        }

        @Override
        public void onReceivedTitle(WebView webview, String s)
        {
            pageState.title = s;
            if(TextUtils.isEmpty(pageState.title))
                return;
            if(lastTitleUrl != null && lastTitleUrl.equals(getUrl()) && lastTitle != null && lastTitle.equals(pageState.title))
            {
                if(webViewController != null)
                    webViewController.onReceivedTitle(BrowserWebView.this, webview.getUrl(), pageState.title, true);
                return;
            }
            lastTitleUrl = getUrl();
            if(!ChannelChecks.isHomePage(lastTitleUrl))
                EventTracker.trackPageView(StringDecoder.decode(""), lastTitleUrl);
            lastTitle = pageState.title;
            if(webViewController != null)
                webViewController.onReceivedTitle(BrowserWebView.this, webview.getUrl(), pageState.title, false);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback)
        {
            if(webViewController != null)
                webViewController.onShowCustomView(view, customviewcallback);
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
        public void onReceivedIcon(WebView webview, Bitmap bitmap)
        {
            pageState.favicon = bitmap;
            if(webViewController != null && bitmap != null)
                webViewController.onReceivedIcon(BrowserWebView.this, bitmap);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback)
        {
            if(webViewController != null && resumed)
                webViewController.onGeolocationPermissionsShowPrompt(s, callback, pageState.url);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt()
        {
            if(webViewController != null)
                webViewController.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onReceivedTouchIconUrl(WebView webview, String s, boolean flag)
        {
            if(flag && webViewController != null)
                webViewController.onReceivedTouchIconUrl(BrowserWebView.this, s);
        }

        @Override
        public boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
        {
            if(webViewController != null)
                return webViewController.onJsAlert(s, s1, jsresult);
            else
                return false;
        }

        @Override
        public boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult)
        {
            if(webViewController != null)
                return webViewController.onJsConfirm(s, s1, jsresult);
            else
                return false;
        }

        @Override
        public boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult)
        {
            if(webViewController != null)
                return webViewController.onJsPrompt(s, s1, s2, jspromptresult);
            else
                return false;
        }

        @Override
        public boolean onJsBeforeUnload(WebView webview, String s, String s1, JsResult jsresult)
        {
            if(webViewController != null)
                return webViewController.onJsBeforeUnload(s, s1, jsresult);
            else
                return false;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                long totalQuota, WebStorage.QuotaUpdater quotaupdater)
        {
            StorageQuota storageQuota = StorageQuota.getInstance();
            if(storageQuota != null)
            {
                long available = storageQuota.totalQuota - totalQuota - storageQuota.appCacheQuota;
                long newQuota = 0L;
                if(available <= 0L)
                {
                    quotaupdater.updateQuota(quota);
                    return;
                }
                if(quota == 0L)
                {
                    if(available >= estimatedDatabaseSize)
                        newQuota = estimatedDatabaseSize;
                } else
                {
                    if(estimatedDatabaseSize == 0L)
                        estimatedDatabaseSize = Math.min(1048576L, available);
                    newQuota = quota + estimatedDatabaseSize;
                    if(estimatedDatabaseSize > available)
                        newQuota = quota;
                }
                quotaupdater.updateQuota(newQuota);
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaupdater)
        {
            StorageQuota storageQuota = StorageQuota.getInstance();
            if(storageQuota != null)
            {
                long available = storageQuota.totalQuota - quota - storageQuota.appCacheQuota;
                long needed = requiredStorage + 524288L;
                if(available < needed)
                {
                    quotaupdater.updateQuota(0L);
                    return;
                }
                storageQuota.appCacheQuota += needed;
                quotaupdater.updateQuota(storageQuota.appCacheQuota);
            }
        }

        @Deprecated
        public void openFileChooser(ValueCallback<Uri> valuecallback, String s)
        {
            if(webViewController != null)
            {
                webViewController.openFileChooser(valuecallback, s);
                return;
            }
            valuecallback.onReceiveValue(null);
        }

        @Deprecated
        public void openFileChooser(ValueCallback<Uri> valuecallback, String s, String s1)
        {
            if(webViewController != null)
            {
                webViewController.openFileChooser(valuecallback, s);
                return;
            }
            valuecallback.onReceiveValue(null);
        }

        @Override
        public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> valuecallback, WebChromeClient.FileChooserParams filechooserparams)
        {
            if(webViewController != null)
            {
                webViewController.showFileChooser(valuecallback, filechooserparams);
                return true;
            } else
            {
                return false;
            }
        }

        @Override
        @SuppressLint("Override")
        public void onPermissionRequest(PermissionRequest permissionrequest)
        {
            PermissionsPrompt prompt = getPermissionsPrompt();
            prompt.request = permissionrequest;
            String[] resources = prompt.request.getResources();
            Vector<String> vector = new Vector<>();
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
            if(!vector.isEmpty())
            {
                Enumeration<String> enumeration = vector.elements();
                StringBuilder stringbuilder = new StringBuilder(enumeration.nextElement());
                while(enumeration.hasMoreElements())
                {
                    stringbuilder.append(StringDecoder.decode(""));
                    stringbuilder.append(enumeration.nextElement());
                }
                String message;
                if(prompt.request.getOrigin() != null)
                    message = prompt.context.getString(2131690364, prompt.request.getOrigin().getHost(), stringbuilder.toString());
                else
                    message = null;
                prompt.dialog.setTitle("");
                prompt.dialog.setMessage(message);
            }
            DialogUtils.show(prompt.dialog);
        }

        @Override
        @SuppressLint("Override")
        public void onPermissionRequestCanceled(PermissionRequest permissionrequest)
        {
            if(permissionsPrompt != null)
                DialogUtils.dismiss(permissionsPrompt.dialog);
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view)
        {
            if(view != null && (view instanceof WebView) && webViewController != null)
            {
                WebView.HitTestResult hittestresult = ((WebView)view).getHitTestResult();
                if(hittestresult == null)
                    return false;
                return webViewController.onLongClick(view, hittestresult);
            }
            return false;
        }
    };
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l)
        {
            if(webViewController != null)
            {
                pageLoadActive = false;
                webViewController.onDownloadStart(s, s1, s2, s3, l);
                webViewController.onLoadFinished(BrowserWebView.this);
                webViewController.onDownloadHandled();
            }
        }
    };
    private defPackage.BaseWebView.ScrollListener scrollListener = new defPackage.BaseWebView.ScrollListener() {

        @Override
        public final void onScrollDirectionChanged(boolean flag)
        {
            if(mainUi != null)
                mainUi.onScrollDirectionChanged(flag);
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
        public final void onScrollChanged(int i, int j)
        {
            if(mainUi != null)
                mainUi.onScrollChanged(i, j);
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
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-1, -1);
        setIncognitoMode(incognito);
        setLayoutParams(layoutparams);
        setWebViewClient(pageClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        setOnLongClickListener(longClickListener);
        getSettings().setGeolocationDatabasePath(context.getDir(StringDecoder.decode(""), 0).getPath());
        getSettings().setLoadsImagesAutomatically(!AppConfig.getInstance().noImageMode);
        int i = TextSizeUtils.toZoom(TextSizeUtils.toLevel(PrefsWriter.getInt(context, StringDecoder.decode(""), 100)));
        getSettings().setTextZoom(i);
        setForceZoom(AppConfig.getInstance().forceZoom);
        if(darkMode)
            setBackgroundColor(context.getResources().getColor(2131034487));
        adBlockInterface = new AdBlockJavascriptInterface();
        adBlockInterface.setBlockAdCompleteCallback(new AdBlockBridge.BlockCompleteCallback() {

            @Override
            public final void onBlockComplete(String s, int i1)
            {
                if(i1 > 0)
                    pendingAdBlockCount = pendingAdBlockCount + i1;
                updateAdBlockView(ChannelChecks.getDomain(s));
            }
        });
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
        addJavascriptInterface(adBlockInterface, StringDecoder.decode(""));
        webStoreInterface = new WebStoreJavascriptInterface(context);
        webStoreInterface.setWebViewController(webViewController);
        addJavascriptInterface(webStoreInterface, StringDecoder.decode(""));
        if(incognito)
        {
            WebSettings websettings = getSettings();
            if(websettings != null)
            {
                websettings.setGeolocationEnabled(false);
                websettings.setSaveFormData(false);
                if(Build.VERSION.SDK_INT < 18)
                    websettings.setSavePassword(false);
            }
        }
        pageState = new PageState();
        zoomFixPending = false;
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionevent)
            {
                if(mainUi != null)
                    mainUi.onWebViewTouched();
                if(motionevent.getAction() == 1)
                    view.performClick();
                return false;
            }
        });
        playingVideoInfos = new ArrayList<>();
    }

    public final void showErrorView(boolean flag)
    {
        if(flag)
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
            errorView.update(flag, AppConfig.getInstance().nightMode);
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

    public final void navigateTo(String s)
    {
        navigateTo(s, false);
    }

    public final void navigateTo(String s, boolean flag)
    {
        loadError = false;
        if(AppConfig.getInstance().customUserAgent)
            s = applyUserAgent(s);
        if(Build.VERSION.SDK_INT == 16)
            s = ChannelChecks.normalizeUrl(s);
        historyUpdatePending = true;
        if(StringDecoder.decode("").equals(s))
        {
            pageState.url = StringDecoder.decode("");
            if(!flag && webViewController != null)
            {
                webViewController.showHome(this);
                return;
            }
        } else
        {
            if(!flag && webViewController != null)
                webViewController.onBeforeLoad();
            pageState.url = s;
            pageState.favicon = null;
            if(webViewController != null)
                webViewController.onLoadUrl(s);
            urlLoadPending = true;
            if(webViewController != null)
                UrlHistoryRecorder.getInstance(context).record(s, webViewController);
            loadUrl(s);
            pageLoadActive = true;
            if(!PrefsWriter.getBoolean(context, StringDecoder.decode(""), false))
                PrefsWriter.putBoolean(context, StringDecoder.decode(""), true);
            LoadStats.onUrlLoaded(context);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        DialogUtils.dismiss(formResubmitDialog);
        formResubmitDialog = null;
        if(permissionsPrompt != null)
            DialogUtils.dismiss(permissionsPrompt.dialog);
    }

    @Override
    public final void release()
    {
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
        cacheModeOverridden = true;
        getSettings().setCacheMode(2);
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

    public final void setBookmarkStatus(boolean flag)
    {
        pageState.bookmarked = flag;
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

    public final void setBlockChangeListener(BlockChangeListener blockchangelistener)
    {
        blockChangeListener = blockchangelistener;
    }

    public final void setEnableLongClick(boolean flag)
    {
        longClickEnabled = flag;
    }

    public final void setController(BrowserController browsercontroller)
    {
        webViewController = browsercontroller;
        if(webStoreInterface != null)
            webStoreInterface.setWebViewController(webViewController);
    }

    public final void setMainUi(MainUi mainui)
    {
        mainUi = mainui;
    }

    final PermissionsPrompt getPermissionsPrompt()
    {
        if(permissionsPrompt == null)
            permissionsPrompt = new PermissionsPrompt(context, darkMode);
        return permissionsPrompt;
    }

    public final void setTextSize(int i)
    {
        getSettings().setTextZoom(i);
    }

    public final void setForceZoom(boolean flag)
    {
        if(Build.VERSION.SDK_INT < 19)
        {
            WebSettings websettings = getSettings();
            if(websettings != null)
                SettingsReflection.setBoolean(websettings, StringDecoder.decode(""), flag);
        }
        if(!flag)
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
        navigateTo(pageState.url, false);
    }

    private String applyUserAgent(String s)
    {
        if(getSettings() == null)
        {
            return s;
        } else
        {
            String s1 = UserAgentProvider.get(this).getUserAgent();
            getSettings().setUserAgentString(s1);
            return ChannelChecks.rewriteUrl(s);
        }
    }

    public final void resume(boolean flag)
    {
        if(resumed)
            return;
        resumed = true;
        if(flag)
            onResume();
        setOnLongClickListener(longClickListener);
    }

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

    public final void setLoadingFromCache(boolean flag)
    {
        loadingFromCache = flag;
    }

    public final void setCurrentUrl(String s)
    {
        pageState.url = s;
    }

    public final void setLightenDownloadBtn(boolean flag)
    {
        lightenDownloadBtn = flag;
    }

    public final int getVideSiteType()
    {
        return videoSiteType;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        if(motionevent.getAction() == 0)
        {
            ViewParent viewparent = findScrollingParent(this);
            if(viewparent != null)
                viewparent.requestDisallowInterceptTouchEvent(true);
            touchActive = true;
        }
        return super.onTouchEvent(motionevent);
    }

    @Override
    protected final void onOverScrolled(int i, int j, boolean flag, boolean flag1)
    {
        if(flag)
        {
            ViewParent viewparent = findScrollingParent(this);
            if(viewparent != null)
                viewparent.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(i, j, flag, flag1);
    }

    @Override
    public final void goBack()
    {
        boolean found = false;
        loadError = false;
        historyUpdatePending = true;
        WebBackForwardList webbackforwardlist = copyBackForwardList();
        if(webbackforwardlist != null && webbackforwardlist.getSize() > 0)
        {
            try
            {
                if(TextUtils.equals(webbackforwardlist.getCurrentItem().getUrl(), historyStartUrl))
                {
                    super.goBack();
                    return;
                }
                int k = webbackforwardlist.getCurrentIndex() - 1;
                int steps = 1;
                for(; k >= 0; k--)
                {
                    steps++;
                    if(TextUtils.equals(historyStartUrl, webbackforwardlist.getItemAtIndex(k).getUrl()))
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
        WebBackForwardList webbackforwardlist = copyBackForwardList();
        if(historyStartUrl != null && webbackforwardlist != null && webbackforwardlist.getSize() > 0 && TextUtils.equals(historyStartUrl, webbackforwardlist.getItemAtIndex(0).getUrl()))
            return false;
        else
            return super.canGoBack();
    }

    private ViewParent findScrollingParent(View view)
    {
        if(view == null)
            return null;
        ViewParent viewparent = view.getParent();
        if(viewparent == null)
            return null;
        if((viewparent instanceof AbsListView) || (viewparent instanceof ScrollView) || (viewparent instanceof HorizontalScrollView) || (viewparent instanceof ViewPager))
            return viewparent;
        if(viewparent instanceof View)
            return findScrollingParent((View)viewparent);
        else
            return viewparent;
    }

    public final void setUseInnerHistoryList(boolean flag)
    {
        useInnerHistoryList = flag;
    }

    public final void setSoureHistoryItemIndex(int i)
    {
        sourceHistoryItemIndex = i;
    }

    public final int getSourceHistoryItemIndex()
    {
        return sourceHistoryItemIndex;
    }

    public final void setJustRestore(boolean flag)
    {
        justRestore = flag;
    }

    public final void setJustRestoreFromBackHome(boolean flag)
    {
        justRestoreFromBackHome = flag;
    }

    public final void setPreloadState(int i)
    {
        preloadState = i;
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
    void updateAdBlockView(String s)
    {
        if(AppConfig.getInstance().adBlockEnabled && pendingAdBlockCount != 0)
        {
            AdBlockRecord record = new AdBlockRecord();
            record.host = s;
            if(record.host != null)
            {
                record.hostHash = record.host.hashCode();
                record.count = pendingAdBlockCount;
                AdBlockRecordStore.insert(context.getContentResolver(), record);
            }
        }
        (new Handler(Looper.getMainLooper())).post(new AdBlockToastTask(this));
    }

    static void injectPageScript(WebView webview, String s)
    {
        VideoSiteRegistry registry = VideoSiteRegistry.getInstance();
        boolean matched = false;
        if(!TextUtils.isEmpty(s) && registry.injectPatterns.size() != 0 && registry.injectEnabled && !ChannelChecks.isHomePage(s))
        {
            for(int i = 0; i < registry.injectPatterns.size(); i++)
            {
                if(ChannelChecks.matchesPattern(s, registry.injectPatterns.get(i)))
                {
                    matched = true;
                    break;
                }
            }
        }
        if(matched)
        {
            String script = InjectScriptHolder.getInstance().script;
            webview.loadUrl(StringDecoder.decode("") + script + StringDecoder.decode("") + s + StringDecoder.decode(""));
        }
    }

    void fixViewport(WebView webview)
    {
        if(webview != null && !viewportFixed)
        {
            viewportFixed = true;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            DialogUtils.resizeViewport(webview, displaymetrics.widthPixels, displaymetrics.heightPixels - DialogUtils.dpToPx(context, 64F));
        }
    }

    // Returns true when the last history entry or the history size changed since the previous call.
    boolean updateHistoryState(WebView webview)
    {
        boolean changed = false;
        if(webview == null)
            return false;
        WebBackForwardList webbackforwardlist = webview.copyBackForwardList();
        if(webbackforwardlist != null && webbackforwardlist.getSize() != 0)
        {
            int size = webbackforwardlist.getSize();
            WebHistoryItem webhistoryitem = webbackforwardlist.getItemAtIndex(size - 1);
            if(webhistoryitem == null)
                return false;
            String url = webhistoryitem.getUrl();
            if(TextUtils.isEmpty(url))
                return false;
            if(justRestore && (!ChannelChecks.isHomePage(getUrl()) || ChannelChecks.isHomePage(getUrl()) && justRestoreFromBackHome) && !ChannelChecks.isSpecialPage(getUrl()))
            {
                lastHistoryUrl = url;
                lastHistorySize = size;
                justRestore = false;
                justRestoreFromBackHome = false;
                return false;
            }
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

    @Override
    public final boolean performClick()
    {
        return true;
    }

}
