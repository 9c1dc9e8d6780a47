package com.cyvenor.gamesdk.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Switches a list between its RecyclerView and its empty view.
 */
public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /** Shows the empty view and hides the list when data is null or empty, the reverse otherwise. */
    public static void showEmpty(RecyclerView recyclerView, View emptyView, List<?> data) {
        boolean empty = data == null || data.isEmpty();
        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
