package com.cyvenor.gamesdk.resource;

/**
 * View ids and strings by name; see {@link ResourceIds}.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getId(String name) {
        return ResourceIds.getId(name);
    }

    public static String getString(String name) {
        return ResourceIds.getString(name);
    }
}
