/*
 * The user's sign-in state: coin total, current streak in days and whether today is signed
 * (todaySign 1 = signed).
 */
package com.cyvenor.gamesdk.entity;

import org.json.JSONObject;

public class ContinueSignDaysInfo {
    private int integral;
    private int continueDays;
    private int todaySign;

    public static ContinueSignDaysInfo fromJson(JSONObject json) {
        ContinueSignDaysInfo info = new ContinueSignDaysInfo();
        info.integral = json.optInt("integral");
        info.continueDays = json.optInt("continueDays");
        info.todaySign = json.optInt("todaySign");
        return info;
    }

    public int getIntegral() {
        return integral;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public int getTodaySign() {
        return todaySign;
    }
}
