/*
 * Hands the SDK's account events to the analytics SDKs the game ships (TrackingAnalytics and
 * RangersAnalytics; each stays silent until its manifest keys are present). Real-name events have
 * no analytics counterpart there, so they are only logged.
 */
package com.cyvenor.gamesdk.sdk;

import android.app.Application;

import com.cyvenor.android.analytics.RangersAnalytics;
import com.cyvenor.android.analytics.TrackingAnalytics;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.util.LogUtil;

public final class ImgoAnalysisManager {
    private static final String TAG = "ImgoAnalysisManager";
    /** Login type the analytics classes take for a plain login (2 would be a registration). */
    private static final int LOGIN_TYPE_LOGIN = 1;
    private static final ImgoAnalysisManager INSTANCE = new ImgoAnalysisManager();

    private final TrackingAnalytics mTracking = new TrackingAnalytics();
    private final RangersAnalytics mRangers = new RangersAnalytics();

    private ImgoAnalysisManager() {
    }

    public static ImgoAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mTracking.init(application);
        mRangers.init(application);
    }

    public void reportLogin(ImgoGameUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mTracking.onLoginSuccess(LOGIN_TYPE_LOGIN, userInfo.getUuid(), userInfo.getUserId(),
                userInfo.getToken(), true, null);
        mRangers.onAccountEvent(LOGIN_TYPE_LOGIN, userInfo.getUuid(), userInfo.getUserId(),
                userInfo.getNickname(), userInfo.getToken(), null, null, null);
    }

    /**
     * A real-name step of the user uuid / unionId: state 1 = certified, 2 = cancelled; reason may
     * be null.
     */
    public void reportIdentity(String uuid, String unionId, int state, String reason) {
        LogUtil.i(TAG, "identity: uuid=" + uuid + ", unionId=" + unionId + ", state=" + state
                + (reason == null ? "" : ", reason=" + reason));
    }
}
