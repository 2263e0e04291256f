package org.bean;

/**
 * A search engine: b is its name, d its icon's address.
 */
public class DMSEInfo {
    public String b;
    public String d;

    public DMSEInfo(String name, String iconUrl) {
        this.b = name;
        this.d = iconUrl;
    }
}
