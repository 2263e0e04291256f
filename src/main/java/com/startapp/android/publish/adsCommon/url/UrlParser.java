/*
 * Turns a link into a map holding its path under one fixed key plus its query parameters. The text
 * is split at the first '?', and the query is split into pairs, each cut at its first '='. The
 * path must be in a fixed list, and some paths also require certain parameter names; failing
 * either check logs a warning and returns null.
 */
package com.startapp.android.publish.adsCommon.url;

import com.startapp.common.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringDecoder;

public class UrlParser {

    /**
     * Splits a link into its path and query parameters.
     *
     * @return the path and the parameters, or null for an unknown path or missing parameters
     */
    public static Map<String, String> parseUrl(String url) {
        Logger.log(StringDecoder.decode(""), 3, StringDecoder.decode("") + url);
        // fullUrl keeps the whole input for the error log because url is cut down below; an input
        // shorter than 8 characters makes substring throw.
        String fullUrl = url;

        // skip the 8-character prefix
        url = url.substring(8);
        Map<String, String> params = new HashMap<>();

        // Only the first '?' splits the text; any later '?' stays in the query.
        int qMarkIndex = url.indexOf('?');
        if (qMarkIndex != -1) { // we have query params
            String path = url.substring(0, qMarkIndex);
            qMarkIndex++;
            String queryParamsString = url.substring(qMarkIndex);
            // split treats the separator as a regular expression and drops trailing empty strings.
            String[] paramPairs
                    = queryParamsString.split(StringDecoder.decode(""));
            for (String paramPair : paramPairs) {
                // Pairs without '=' are skipped; a value may contain '=' (for example "a=b=c" maps
                // a to "b=c"), and a repeated name keeps its last value.
                int eqIndex = paramPair.indexOf('=');
                if (eqIndex != -1) {
                    params.put(paramPair.substring(0, eqIndex), paramPair.substring(eqIndex + 1));
                }
            }
            url = path;
        }

        // Without a '?', the whole remainder is checked as the path and the parameter map is
        // empty.
        if (!isKnownScheme(url)) {
            Logger.log(5, StringDecoder.decode("") + url + StringDecoder.decode(""));
            return null;
        }

        if (!validateParams(url, params)) {
            Logger.log(5, StringDecoder.decode("") + fullUrl + StringDecoder.decode(""));
            return null;
        }
        // The path goes in first and the parameters after it, so a query parameter with the same
        // name as the path key replaces the path.
        Map<String, String> linkParams = new HashMap<>();
        linkParams.put(StringDecoder.decode(""), url);
        linkParams.putAll(params);
        return linkParams;
    }

    public static boolean isKnownScheme(String url) {
        // The list is rebuilt on each call, and matching uses exact, case-sensitive String
        // equality.
        final List<String> KNOWN_SCHEMES = Arrays.asList(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        return KNOWN_SCHEMES.contains(url);
    }

    /**
     * Each recognised path lists the parameter names it needs, checked by presence only, so an
     * empty value still passes; paths not named here need no parameters.
     */
    private static boolean validateParams(String scheme, Map<String, String> params) {
        if (scheme.equals(StringDecoder.decode(""))) {
            return params.containsKey(StringDecoder.decode(""));
        } else if (scheme.equals(StringDecoder.decode("")) ||
                   scheme.equals(StringDecoder.decode("")) ||
                   scheme.equals(StringDecoder.decode(""))) {
            return params.containsKey(StringDecoder.decode(""));
        } else if (scheme.equals(StringDecoder.decode(""))) {
            return params.containsKey(StringDecoder.decode("")) &&
                   params.containsKey(StringDecoder.decode(""));
        } else if (scheme.equals(StringDecoder.decode(""))) {
            return params.containsKey(StringDecoder.decode("")) &&
                   params.containsKey(StringDecoder.decode("")) &&
                   params.containsKey(StringDecoder.decode("")) &&
                   params.containsKey(StringDecoder.decode("")) &&
                   params.containsKey(StringDecoder.decode("")) &&
                   params.containsKey(StringDecoder.decode(""));
        } else if (scheme.equals(StringDecoder.decode(""))) {
            return params.containsKey(StringDecoder.decode(""));
        } else {
            return true;
        }
    }
}
