/*
 * Resolves the SDK's resources by name (Resources.getIdentifier in the app's package), so screens
 * and adapters never refer to R. A name that does not exist gives 0, and getString gives "".
 */
package com.cyvenor.gamesdk.resource;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static int getIdentifier(String name, String type) {
        Context context = ImgoGameApplicationWrapper.getAppContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : ImgoGameApplicationWrapper.getAppContext().getString(id);
    }
}
