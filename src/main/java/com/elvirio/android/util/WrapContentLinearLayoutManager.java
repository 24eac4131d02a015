package com.elvirio.android.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives adapter data changes which were not notified before the
 * next layout pass.
 * The lists using it are refilled from network callbacks; when the data set shrinks before
 * notifyDataSetChanged runs, RecyclerView throws "Inconsistency detected" from layout. The
 * exception is caught here so the list is simply laid out again on the next notify.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught. After a failed pass the list can stay
            // partly laid out until the next notify or layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLLM", "RecyclerView inconsistency caught in onLayoutChildren", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Predictive animations replay stale positions, which is what triggers the inconsistency.
        return false;
    }
}
