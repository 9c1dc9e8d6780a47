/*
 * The application context for the whole SDK. The game hands it over through GameSdkManager.init;
 * before that (or without it) the process's Application is looked up, so code that runs early
 * still gets a context. Screens opened from here run in a new task.
 */
package com.cyvenor.gamesdk.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

public final class ImgoGameApplicationWrapper {
    private static volatile Context sAppContext;

    private ImgoGameApplicationWrapper() {
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sAppContext = app != null ? app : context;
        }
    }

    /**
     * Null only when no context was handed over and the process has no Application yet.
     */
    public static Context getAppContext() {
        if (sAppContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sAppContext = (Context) app;
                }
            } catch (Exception ignored) {
                // no Application in this process yet
            }
        }
        return sAppContext;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static Object getSystemService(String name) {
        return getAppContext().getSystemService(name);
    }

    /**
     * Starts intent from the application context (no Activity), hence in a new task.
     */
    public static void startActivityWithAppContext(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }
}
