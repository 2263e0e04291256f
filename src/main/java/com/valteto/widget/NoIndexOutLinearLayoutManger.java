package com.valteto.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical LinearLayoutManager that survives the list changing under a layout pass
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException) by skipping that pass.
 */
public class NoIndexOutLinearLayoutManger extends LinearLayoutManager {
    public NoIndexOutLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("NoIndexOutLayout", "layout skipped: " + e.getMessage());
        }
    }
}
