/*
 * One photo of a news video; Gson fills its origin_url.
 */
package com.valteto.news.request.bean;

public class PictureInfo {
    private String origin_url;

    public String getOrigin_url() {
        return origin_url;
    }
}
