/*
 * Network helpers that look up the active network, test whether it is available, and turn a string
 * into a lowercase hexadecimal digest.
 */
package com.velsania.incubator.data.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.StringDecoder;

public final class NetworkUtils {

    public static NetworkInfo getNetworkInfo(Context context) {
        // A null context yields null instead of an exception, and the application context is used
        // for the system service lookup.
        if (context != null) {
            return ((ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode("")))
                    .getActiveNetworkInfo();
        }
        return null;
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] bytes = digest.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF turns a signed byte into 0 to 255. For example, byte -1 gives
                // 255 and hex "ff", while byte 10 gives the single character "a", which gets the
                // decoded prefix.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append(StringDecoder.decode("")).append(hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable();
    }

}
