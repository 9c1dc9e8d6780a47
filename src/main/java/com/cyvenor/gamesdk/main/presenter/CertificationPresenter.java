/*
 * Presenter of the real-name screen. isValidInput checks a name and a mainland ID card number
 * (18 characters, a real birth date and the GB 11643 check digit) before anything is sent;
 * submitRealName posts them with the account's uuid, ticket and unionId and hands the verified
 * user back to the view. After onDestroy results are dropped.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.entity.ImgoGameUserInfo;
import com.cyvenor.gamesdk.main.contract.CertificationContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.RealNameParams;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class CertificationPresenter {
    private static final String PATH_REAL_NAME = "/user/realname";

    private static final int MAX_NAME_LENGTH = 20;
    /**
     * These weight the first 17 digits; the 18th character must equal ID_CHECK_CODES[sum % 11].
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * The array is indexed by the weighted sum mod 11; index 2 is 'X', the only letter a number
     * can end in and still pass.
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * onDestroy sets this to null, and it is checked before each view call.
     */
    private CertificationContract mView;

    public CertificationPresenter(CertificationContract view) {
        mView = view;
    }

    public void onDestroy() {
        mView = null;
    }

    /**
     * True for a non-blank name of at most 20 characters and a well-formed ID card number.
     */
    public boolean isValidInput(String name, String idCard) {
        // length counts the UTF-16 chars of the untrimmed name, so surrounding spaces count toward
        // the limit of 20, while a name of only spaces fails the trim check.
        if (TextUtils.isEmpty(name) || name.trim().isEmpty() || name.length() > MAX_NAME_LENGTH) {
            return false;
        }
        return isValidIdCard(idCard);
    }

    static boolean isValidIdCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        // Upper-casing lets a lowercase x in the last place match 'X'; Locale.ROOT keeps the
        // result independent of the device locale.
        String upper = idCard.toUpperCase(Locale.ROOT);
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = upper.charAt(i);
            // Any non-digit among the first 17 characters fails at once, before the sum is used.
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ID_WEIGHTS[i];
        }
        // Example: seventeen 1s give a sum of 100, since the weights add up to 100; 100 % 11 = 1,
        // so the last character must be '0', and "111111111111111110" passes this step.
        if (upper.charAt(17) != ID_CHECK_CODES[sum % 11]) {
            return false;
        }
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over; a new instance per call means no SimpleDateFormat is shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date as yyyyMMdd; in the example above that is
            // 1111-11-11, a real past date, so the whole number passes. A date after now is
            // refused.
            Date birth = format.parse(upper.substring(6, 14));
            return birth != null && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public void submitRealName(RealNameParams realNameParams) {
        // userId and token from UserManager overwrite any keys of the same name in this map; null
        // becomes empty.
        Map<String, String> params = realNameParams.toMap();
        String userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        params.put("userId", userId == null ? "" : userId);
        params.put("token", token == null ? "" : token);
        loading(true);
        ApiClient.getInstance().request(ApiClient.BASE_URL + PATH_REAL_NAME, params, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(RequestContext ctx, Object responseObj) {
                loading(false);
                JSONObject data = responseObj instanceof JSONObject ? (JSONObject) responseObj : new JSONObject();
                // The verified user is read from the "user" object; when it is absent, the view
                // gets a parse error with RewardsRequest's code instead of onRealNameSuccess.
                JSONObject user = data.optJSONObject("user");
                ImgoGameUserInfo userInfo = user == null ? null : ImgoGameUserInfo.fromJson(user);
                if (mView == null) {
                    return;
                }
                if (userInfo == null) {
                    mView.onExceptionInfo(new ImgoExceptionInfo(RewardsRequest.PARSE_ERROR, "数据解析失败"));
                } else {
                    // An empty Bundle is passed as the extras.
                    mView.onRealNameSuccess(userInfo, new Bundle());
                }
            }

            @Override
            public void onFailure(RequestContext ctx, OkHttpException e) {
                loading(false);
                if (mView != null) {
                    mView.onExceptionInfo(new ImgoExceptionInfo(e.getCode(), e.getMsg()));
                }
            }
        }, JSONObject.class));
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }
}
