package org.bean;

/**
 * A search engine: its name, its icon's address and the address its searches go to.
 */
public class DMSEInfo {
    public String name;
    public String iconUrl;
    public String searchUrl;

    public DMSEInfo(String name, String iconUrl, String searchUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.searchUrl = searchUrl;
    }
}
