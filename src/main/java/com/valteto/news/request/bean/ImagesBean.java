/*
 * One image of a news article; Gson fills its url.
 */
package com.valteto.news.request.bean;

public class ImagesBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
