package com.valteto.adblock;

// A blocked-ads toast shown on a tab: for which page URL and when.
public class AdBlockToastBean {

    public String mAdBlockToastUrl;

    public long mAdBlockToastTime;
}
