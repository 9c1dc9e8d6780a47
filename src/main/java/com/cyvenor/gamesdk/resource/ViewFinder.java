package com.cyvenor.gamesdk.resource;

import android.view.View;

/**
 * Finds a child view by its id name; null when root is null or the view is not there.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findView(View root, String idName) {
        int id = ResourceIds.getId(idName);
        return root == null || id == 0 ? null : root.findViewById(id);
    }
}
