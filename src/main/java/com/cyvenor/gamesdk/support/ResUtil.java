/*
 * Thin lookups of resources by name: ids and strings pass straight to ResourceIds, and drawables
 * are resolved by name and type there, then loaded through the SDK's application context.
 */
package com.cyvenor.gamesdk.support;

import android.graphics.drawable.Drawable;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

/**
 * Resources by name, as {@link ResourceIds}; getDrawable gives null for an unknown name.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static int getId(String name) {
        return ResourceIds.getId(name);
    }

    public static String getString(String name) {
        return ResourceIds.getString(name);
    }

    public static Drawable getDrawable(String name) {
        // An id of 0 means no drawable has that name; the check comes first because
        // Resources.getDrawable throws for an id it cannot find.
        int id = ResourceIds.getIdentifier(name, "drawable");
        return id == 0 ? null : ImgoGameApplicationWrapper.getResources().getDrawable(id, null);
    }
}
