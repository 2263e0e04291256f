/*
 * Holds string keys for numbered downloader ad slots one to ten, each produced by
 * StringDecoder.decode when the class is initialized. Most slots have an enable key, an
 * impression-interval key and a maximum-show-count key. Slots 3, 4 and 8 use a stage impression
 * interval instead, slot 4 has a second stage-interval key under a different prefix, and slot 5's
 * maximum-show key sits at the end of the class.
 */
package com.valteto.ad;

import android.support.annotation.Keep;

import unnamed.StringDecoder;

/**
 * Keep stops code shrinking from removing or renaming the class, so its fields stay reachable by
 * name.
 */
@Keep
public class BaseV5AdContents {

    /**
     * Each value comes from a method call, so these fields are not compile-time constants: callers
     * read them at run time instead of inlining them, and they are set when the class is first
     * initialized.
     */
    public static final String X_DOWNLOADER_1_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_1_IMPRESS_INTERVAL =      StringDecoder.decode("");
    public static final String X_DOWNLOADER_1_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_2_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_2_IMPRESS_INTERVAL =      StringDecoder.decode("");
    public static final String X_DOWNLOADER_2_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_3_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_3_STAGE_IMPRESS_INTERVAL = StringDecoder.decode("");

    public static final String X_DOWNLOADER_3_AD_MAX_SHOW_NUM =      StringDecoder.decode("");


    public static final String X_DOWNLOADER_4_ENABLE =        StringDecoder.decode("");

    /**
     * Slot 4 has two stage-interval keys, this one and the next, each decoded on its own.
     */
    public static final String DOWNLOAD_MASTER_4_STAGE_IMPRESS_INTERVAL = StringDecoder.decode("");

    public static final String X_DOWNLOADER_4_STAGE_IMPRESS_INTERVAL = StringDecoder.decode("");

    public static final String X_DOWNLOADER_4_AD_MAX_SHOW_NUM =      StringDecoder.decode("");


    public static final String X_DOWNLOADER_5_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_5_IMPRESS_INTERVAL =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_6_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_6_IMPRESS_INTERVAL =      StringDecoder.decode("");
    public static final String X_DOWNLOADER_6_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_7_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_7_IMPRESS_INTERVAL =      StringDecoder.decode("");
    public static final String X_DOWNLOADER_7_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_8_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_8_STAGE_IMPRESS_INTERVAL = StringDecoder.decode("");
    public static final String X_DOWNLOADER_8_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_9_ENABLE =        StringDecoder.decode("");
    public static final String X_DOWNLOADER_9_IMPRESS_INTERVAL =         StringDecoder.decode("");
    public static final String X_DOWNLOADER_9_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

    public static final String X_DOWNLOADER_10_ENABLE =       StringDecoder.decode("");
    public static final String X_DOWNLOADER_10_IMPRESS_INTERVAL =     StringDecoder.decode("");
    public static final String X_DOWNLOADER_10_AD_MAX_SHOW_NUM =     StringDecoder.decode("");

    /**
     * This is slot 5's maximum-show key, declared apart from the other slot 5 keys; where it sits
     * does not change its value.
     */
    public static final String X_DOWNLOADER_5_AD_MAX_SHOW_NUM =      StringDecoder.decode("");

}
