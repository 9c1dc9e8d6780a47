package com.bytedance.applog;

/**
 * Stand-in for the game-event helper of the third-party app-log analytics SDK (RangersAnalytics
 * calls it by reflection). Each event goes to AppLog's recorded list ({@link AppLog#getEvents()}).
 */
public class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register:" + method + "," + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int quantity,
                                       String payChannel, String currencyType, boolean success, int amount) {
        AppLog.record("purchase:" + contentType + "," + contentName + "," + contentId + "," + quantity + ","
                + payChannel + "," + currencyType + "," + success + "," + amount);
    }
}
