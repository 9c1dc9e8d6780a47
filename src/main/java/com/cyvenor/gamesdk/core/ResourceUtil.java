package com.cyvenor.gamesdk.core;

import com.cyvenor.gamesdk.resource.ResourceIds;

/**
 * View ids and strings by name, as {@link ResourceIds}.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getId(String name) {
        return ResourceIds.getId(name);
    }

    public static String getString(String name) {
        return ResourceIds.getString(name);
    }
}
