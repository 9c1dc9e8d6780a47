/*
 * Presenter of the reward tabs (sign-in, gift store, my gifts): asks the backend for the sign-in
 * streak, signs in for today, loads the coin balance with the gift list and the exchange records,
 * and opens the sign-in rule page. Results go to the host's ExchangeView callbacks, with the
 * loading frame shown while a request runs; failures arrive as ImgoExceptionInfo.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.content.Context;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.gamesdk.entity.ContinueSignDaysInfo;
import com.cyvenor.gamesdk.entity.ExchangeRecordInfo;
import com.cyvenor.gamesdk.entity.PresentsInfo;
import com.cyvenor.gamesdk.entity.UserCoinInfo;
import com.cyvenor.gamesdk.entity.UserSignInInfo;
import com.cyvenor.gamesdk.main.activity.ImgoWebActivity;
import com.cyvenor.gamesdk.main.contract.SignInContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.SignInRequest;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public method except openSignInRule starts one RewardsRequest post, or two chained posts
 * for the gift store. It binds the answer to one ExchangeView callback, parsed with the matching
 * entity's fromJson or fromJsonArray. The presenter keeps only the context and view fixed at
 * construction and no per-request state, so each answer is handled on its own. Each request shows
 * the loading frame first and hides it when its last answer arrives, either on success or through
 * fail.
 */
public class SignInPresenter {
    private static final String PATH_SIGN_DAYS = "/boon/sign/days";
    private static final String PATH_SIGN_IN = "/boon/sign/in";
    private static final String PATH_SIGN_RULE = "/boon/sign/rule";
    private static final String PATH_USER_COIN = "/boon/coin";
    private static final String PATH_GIFT_LIST = "/boon/gift/list";
    private static final String PATH_EXCHANGE_RECORDS = "/boon/exchange/records";

    private final Context mContext;
    /**
     * Final and never cleared, so answers keep reaching the view for as long as a request runs.
     * The null checks only guard a view passed in as null.
     */
    private final SignInContract.ExchangeView mView;

    /**
     * @param context used to open the rule page; when null the view's host activity is used
     * @param view    receives every result
     */
    public SignInPresenter(Context context, SignInContract.ExchangeView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Builds a fresh map on each call. A null userId or token is sent as an empty string rather
     * than left out.
     */
    private Map<String, String> userParams(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId == null ? "" : userId);
        String token = UserManager.getInstance().getToken();
        params.put("token", token == null ? "" : token);
        return params;
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    /**
     * Common error path: it hides the loading frame before reporting, so a failed request does not
     * leave the frame showing.
     */
    private void fail(ImgoExceptionInfo info) {
        loading(false);
        if (mView != null) {
            mView.onExceptionInfo(info);
        }
    }

    /**
     * 查询连续签到天数
     */
    public void queryContinueSignDays(String userId) {
        loading(true);
        RewardsRequest.post(PATH_SIGN_DAYS, userParams(userId), new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mView != null) {
                    mView.queryContinueSignDaysSuccess(ContinueSignDaysInfo.fromJson(data));
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * 签到；同一天第二次签到由服务端拒绝
     */
    public void signIn(SignInRequest request) {
        loading(true);
        RewardsRequest.post(PATH_SIGN_IN, request.toMap(), new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                if (mView != null) {
                    mView.signInSuccess(UserSignInInfo.fromJson(data));
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * Opens the sign-in rule page in the SDK's web screen.
     */
    public void openSignInRule() {
        Context context = mContext;
        if (context == null && mView != null) {
            context = mView.getHostActivity();
        }
        // The rule page is loaded from the same BASE_URL as the API calls, with no user params
        // attached.
        ImgoWebActivity.openWeb(context, ApiClient.BASE_URL + PATH_SIGN_RULE);
    }

    /**
     * Loads the user's coin balance, then the gift list.
     */
    public void requestGiftStore() {
        // One map, built once, serves both the coin post and the gift-list post.
        final Map<String, String> params = userParams(UserManager.getInstance().getUserId());
        // Loading is switched on once for the whole chain. Only the gift-list answer switches it
        // off, so it stays visible between the two requests.
        loading(true);
        RewardsRequest.post(PATH_USER_COIN, params, new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                // No loading(false) here, because the chain is not finished yet.
                if (mView != null) {
                    mView.onRequestUserCoinSuccess(UserCoinInfo.fromJson(data));
                }
                requestGiftList(params);
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                // A coin failure is reported but does not stop the chain. For example, if the coin
                // call fails and the list succeeds, the view gets onExceptionInfo and then
                // onListPresentsSuccess, and the frame stays up until the second call.
                if (mView != null) {
                    mView.onExceptionInfo(info);
                }
                requestGiftList(params);
            }
        });
    }

    /**
     * Second step of requestGiftStore. Its callbacks end the chain, so both of them hide the
     * loading frame.
     */
    private void requestGiftList(Map<String, String> params) {
        RewardsRequest.post(PATH_GIFT_LIST, params, new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                // optJSONArray gives null when "list" is missing or is not an array. What happens
                // then is up to PresentsInfo.fromJsonArray.
                List<PresentsInfo> list = PresentsInfo.fromJsonArray(data.optJSONArray("list"));
                if (mView != null) {
                    mView.onListPresentsSuccess(list);
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }

    /**
     * 兑换记录
     */
    public void requestExchangeRecords(String userId) {
        loading(true);
        RewardsRequest.post(PATH_EXCHANGE_RECORDS, userParams(userId), new RewardsRequest.Callback() {
            @Override
            public void onData(JSONObject data) {
                loading(false);
                // The records sit under "list" in the data object, the same shape as the gift
                // list.
                List<ExchangeRecordInfo> list = ExchangeRecordInfo.fromJsonArray(data.optJSONArray("list"));
                if (mView != null) {
                    mView.onListExchangeRecordSuccess(list);
                }
            }

            @Override
            public void onError(ImgoExceptionInfo info) {
                fail(info);
            }
        });
    }
}
