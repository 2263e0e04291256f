/*
 * Author of a news video, with name and icon, filled by Gson.
 */
package com.valteto.news.request.bean;

public class Author {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
