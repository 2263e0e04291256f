package com.startapp.android.publish.adsCommon;

import com.startapp.android.publish.adsCommon.Utils.NameValueJson;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Stand-in for the ad SDK's request base (SDK internals are not part of this source): a request
 * is a set of name/value pairs (its subclasses add theirs in {@link #addParams}) plus the retry
 * number; sent as a URL query string for GET or as JSON for POST.
 */
public class BaseRequest {

    private int retry;

    public void setRetry(int retry) {
        this.retry = retry;
    }

    /**
     * Adds the request's own values.
     */
    protected void addParams(NameValueJson json) throws JSONException {
    }

    public NameValueJson getNameValueJson() {
        NameValueJson json = new NameValueJson();
        try {
            addParams(json);
            if (retry > 0) {
                json.put("retry", retry);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public String getRequestString() {
        NameValueJson json = getNameValueJson();
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = json.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(sb.length() == 0 ? '?' : '&')
                  .append(URLEncoder.encode(key, "UTF-8")).append('=')
                  .append(URLEncoder.encode(String.valueOf(json.opt(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
