/*
 * The callback contract through which browser tabs report to the screen that hosts them. Its
 * methods mirror WebViewClient and WebChromeClient callbacks, mostly adding the BrowserWebView
 * that raised them. The implementer decides what the user sees for progress, titles, script
 * dialogs, permission and auth requests, uploads, long presses and downloads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// The main screen as the controller of its browser tabs: page events, dialogs, uploads and downloads.
public interface BrowserController
{

    public abstract WebView getCurrentWebView();

    public abstract boolean onConsoleMessage(String message);

    public abstract void onProgressChanged(BrowserWebView view, int progress);

    public abstract void onReceivedTitle(BrowserWebView view, String url, String title, boolean temporary);

    /**
     * The callback must be told when the full-screen view goes away, which pairs with
     * onHideCustomView.
     */
    public abstract void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    public abstract void onHideCustomView();

    public abstract View getVideoLoadingProgressView();

    public abstract void onReceivedIcon(BrowserWebView view, Bitmap icon);

    public abstract void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback, String pageUrl);

    public abstract void onGeolocationPermissionsHidePrompt();

    public abstract void onReceivedTouchIconUrl(BrowserWebView view, String url);

    /**
     * As in WebChromeClient, true means the dialog is handled here and result must later be
     * confirmed or cancelled; false lets the WebView show its default.
     */
    public abstract boolean onJsAlert(String url, String message, JsResult result);

    public abstract boolean onJsConfirm(String url, String message, JsResult result);

    public abstract boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);

    public abstract boolean onJsBeforeUnload(String url, String message, JsResult result);

    /**
     * The single-file chooser of older WebViews; the callback must get exactly one value, null on
     * cancel.
     */
    public abstract void openFileChooser(ValueCallback<Uri> callback, String acceptType);

    /**
     * The params carry the accept types and multiple choice; the same one-answer rule holds for
     * the Uri array.
     */
    public abstract void showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

    public abstract boolean onLongClick(View view, WebView.HitTestResult result);

    public abstract void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    public abstract void onLoadFinished(BrowserWebView view);

    public abstract void onDownloadHandled();

    public abstract void showHome(BrowserWebView view);

    public abstract void onBeforeLoad();

    public abstract void onLoadUrl(String url);

    public abstract void onPageStarted(BrowserWebView view, String url);

    public abstract void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    /**
     * True means the host handles the url and the WebView does not load it.
     */
    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    public abstract void onHistoryUpdated(WebView view, String url);

    public abstract void onResourceRequest(String url);
}
