/*
 * Answers five yes/no questions about a list of feature names, where some answers also need a
 * runtime permission and one needs API level 14 or higher, and logs each answer. Each check starts
 * with a contains test on the list. The list starts empty and changes only through the list
 * returned by getFeatures, so until entries are added every check returns false.
 */
package com.startapp.android.publish.adsCommon.webjs;

import android.content.Context;
import android.os.Build;

import com.startapp.common.utils.Logger;
import com.startapp.common.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class WebViewFeatures {

    private Context context;
    private List<String> features;

    public WebViewFeatures(Context ctx) {
        // Keeps the application context rather than the one passed in, so a shorter-lived context
        // handed in is not held here.
        this.context = ctx.getApplicationContext();
        this.features = new ArrayList<String>();
    }

    public boolean isWebViewSupported() {
        // The contains test runs first, so the permission lookup happens only when the feature is
        // listed.
        boolean supported = features.contains(StringDecoder.decode("")) && Build.VERSION.SDK_INT >= 14
                           && PermissionUtils.hasPermission(context, StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + supported);
        return supported;
    }

    public boolean isFeatureListed() {
        boolean isListed = features.contains(StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + isListed);
        return isListed;
    }

    public boolean isFeatureAllowed() {
        boolean allowed = features.contains(StringDecoder.decode("")) &&
                          PermissionUtils.hasPermission(context, StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + allowed);
        return allowed;
    }

    public boolean isFeatureListedOnly() {
        boolean isListed = features.contains(StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + isListed);
        return isListed;
    }

    public boolean isFeatureAllowedOnly() {
        boolean allowed = features.contains(StringDecoder.decode("")) &&
                          PermissionUtils.hasPermission(context, StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + allowed);
        return allowed;
    }

    /**
     * Get list of string features
     *
     * @return the list of features
     */
    public List<String> getFeatures() {
        // Returns the live list rather than a copy, so entries added through it change every later
        // check.
        return features;
    }

    /**
     * Check if the feature list contains a feature
     *
     * @param feature The feature
     * @return If has feature
     */
    public boolean hasFeature(String feature) {
        return getFeatures().contains(feature);
    }
}
