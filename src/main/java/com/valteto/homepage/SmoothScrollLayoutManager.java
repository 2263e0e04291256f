/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller that aligns the
 * target item with the list's start, instead of scrolling only far enough to show it. The context
 * is kept just to build that scroller.
 */
package com.valteto.homepage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scroll brings the target item to the top of the list.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
    private final Context context;

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(this.context) {
            @Override
            protected int getVerticalSnapPreference() {
                // Only the vertical preference is changed, so in a horizontal list the scroller
                // keeps its default snapping.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
