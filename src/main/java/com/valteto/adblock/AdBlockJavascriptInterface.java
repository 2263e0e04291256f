/*
 * Exposes methods to JavaScript in a WebView for ad blocking. A page can add a block rule, report
 * that no ad was found, which shows a dialog on the main thread, or report a finished blocking
 * pass, which goes to a callback and is added to the per-domain count.
 */
package com.valteto.adblock;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import unnamed.AdBlockManager;
import unnamed.BaseJavascriptInterface;
import unnamed.DialogUtils;
import unnamed.StringDecoder;

public class AdBlockJavascriptInterface extends BaseJavascriptInterface {

    private static final String TAG = StringDecoder.decode("");

    private boolean DEBUG = false;

    @JavascriptInterface
    public void addAdBlockRule(String domain, String selector) {
        AdBlockManager.getInstance();
        AdBlockManager.addBlockRule(domain, selector, mMarkedCallback);
    }

    /*
     * JS自动屏蔽失败状态
     * 外部H5对其调用
     * */
    @JavascriptInterface
    public void notifyNotFindAd() {
        // JavaScript interface methods are called off the main thread, so the dialog is posted to
        // the main looper before it touches the UI.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.show(mContext, mContext.getString(2131690318));
            }
        });
    }


    @JavascriptInterface
    public void onBlockAdComplete(String domain, int hideCount) {
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + domain + StringDecoder.decode("") + hideCount);
        }

        if (null != blockAdCompleteCallback) {
            blockAdCompleteCallback.onBlockComplete(domain, hideCount);
        }

        // A zero or negative hideCount still reaches the callback above but is never added to the
        // stored count.
        if (hideCount > 0) {
            AdBlockManager.getInstance();
            AdBlockManager.addBlockCount(domain, hideCount);
        }
    }
}
