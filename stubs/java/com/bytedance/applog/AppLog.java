package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the entry point of the third-party app-log analytics SDK (RangersAnalytics finds it
 * by reflection). It sends nothing: init, resume and pause are recorded as text lines, together with
 * the events GameReportHelper reports; tests read them with {@link #getEvents()}.
 */
public class AppLog {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static volatile InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init:" + initConfig.getAppId() + "," + initConfig.getChannel());
    }

    public static void onResume(Context context) {
        record("onResume:" + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        record("onPause:" + (context == null ? "" : context.getClass().getSimpleName()));
    }

    /** The settings given to init, or null before it. */
    public static InitConfig getInitConfig() {
        return config;
    }

    /** The recorded calls and events, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearEvents() {
        EVENTS.clear();
    }

    static void record(String line) {
        EVENTS.add(line);
    }
}
