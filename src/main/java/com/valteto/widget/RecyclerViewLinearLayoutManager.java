package com.valteto.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

// A vertical LinearLayoutManager whose scrolling can be switched off (the news centre inside the home list).
public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
