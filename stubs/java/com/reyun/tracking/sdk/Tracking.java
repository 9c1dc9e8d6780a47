/*
 * Calls from every thread go into one process-wide list that only clearEvents empties. getEvents
 * copies it under the list's own lock, so a caller can read the copy while others keep adding.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the third-party install/attribution tracking SDK that TrackingAnalytics calls.
 * It sends nothing anywhere: each call is recorded as one text line ("name:arg1,arg2,...")
 * that tests read back with {@link #getEvents()}.
 */
public class Tracking {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static volatile String appKey;
    private static volatile String channelId;

    private Tracking() {
    }

    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
        record("init", key, channel);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login", accountId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        record("order", orderId, currency, String.valueOf(amount));
    }

    public static void setPayment(String orderId, String payChannel, String currency, float amount) {
        record("payment", orderId, payChannel, currency, String.valueOf(amount));
    }

    public static void exitSdk() {
        record("exit");
    }

    /** The recorded calls, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearEvents() {
        EVENTS.clear();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    private static void record(String name, String... args) {
        EVENTS.add(name + ":" + String.join(",", args));
    }
}
