package org.bean;

/**
 * A search engine: b is its name, d its icon's address, searchUrl the address its searches go to.
 */
public class DMSEInfo {
    public String b;
    public String d;
    public String searchUrl;

    public DMSEInfo(String name, String iconUrl, String searchUrl) {
        this.b = name;
        this.d = iconUrl;
        this.searchUrl = searchUrl;
    }
}
