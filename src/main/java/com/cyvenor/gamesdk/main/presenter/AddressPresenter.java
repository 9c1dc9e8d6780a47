/*
 * Presenter of the shipping-address screens. It lists, adds, updates, deletes and sets the default
 * address of the user through the backend, sends the entity gift exchange, and reads the region
 * tree from assets. Every result goes to the host activity, which hands it to the fragment shown
 * at that moment; after onDestroy results are dropped. onCreate opens the first page: the select
 * page when the screen was started for an exchange ("showForExchange"), otherwise the list.
 */
package com.cyvenor.gamesdk.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.entity.AddressInfo;
import com.cyvenor.gamesdk.entity.LocalAddressInfo;
import com.cyvenor.gamesdk.main.contract.AddressContract;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.main.params.AddressUpdateParams;
import com.cyvenor.gamesdk.main.params.ExchangeParams;
import com.cyvenor.gamesdk.net.ImgoExceptionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request goes through post, which fills in userId and token and drives the loading view.
 * Each public request method only builds its parameters and says what to do with the success body.
 */
public class AddressPresenter {
    /**
     * Name of the region file under the app's assets, opened by readAsset from
     * loadAddressFromAssets.
     */
    public static final String REGION_ASSET = "imgo_game_sdk_region.json";

    private static final String PATH_LIST = "/address/list";
    private static final String PATH_ADD = "/address/add";
    private static final String PATH_UPDATE = "/address/update";
    private static final String PATH_DEFAULT = "/address/default";
    private static final String PATH_DELETE = "/address/delete";
    private static final String PATH_EXCHANGE_ENTITY = "/boon/gift/exchange/entity";

    /**
     * Code the view receives when a success body or the region file cannot be parsed; network
     * failures carry the OkHttpException's own code instead.
     */
    private static final int PARSE_ERROR = -2;

    /**
     * Lets each request handle its own success body; post catches any exception thrown from onData
     * and reports it as PARSE_ERROR.
     */
    private interface DataCallback {
        void onData(JSONObject data) throws Exception;
    }

    /**
     * Host that receives all results; onDestroy sets it to null, and every callback checks it so
     * that late responses are dropped.
     */
    private AddressContract.AddressHostActivity mView;

    public AddressPresenter(AddressContract.AddressHostActivity view) {
        mView = view;
    }

    /**
     * Shows the first page on a fresh start; after a recreation the fragment manager restores it.
     */
    public void onCreate(Bundle savedInstanceState) {
        // A non-null savedInstanceState means the activity is being recreated and its fragments
        // come back by themselves, so no page is shown here; a null view also stops here.
        if (savedInstanceState != null || mView == null) {
            return;
        }
        Activity activity = mView.hostActivity();
        // The host may return no activity; then no intent is read and the list page opens.
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent != null && intent.getBooleanExtra("showForExchange", false)) {
            // For an exchange start, the presents id from the intent goes to the select page; it
            // is null if the extra is absent.
            mView.showSelectAddress(intent.getStringExtra("presentsId"));
        } else {
            mView.showDisplayAddress();
        }
    }

    public void onDestroy() {
        mView = null;
    }

    /** All addresses of the user, for the list page. */
    public void requestAllAddress(String userId) {
        // Sends the same request as requestAddressList, so both hand the list to
        // onRequestAddressListSuccess.
        requestAddressList(userId);
    }

    /** All addresses of the user, for the exchange page. */
    public void requestAddressList(String userId) {
        Map<String, String> params = new HashMap<>();
        // A null id becomes empty, and post then replaces an empty userId with the logged-in
        // user's id, so both null and "" mean the current user.
        params.put("userId", userId == null ? "" : userId);
        post(PATH_LIST, params, new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.onRequestAddressListSuccess(AddressInfo.listFromJson(data));
                }
            }
        });
    }

    public void addAddress(AddressUpdateParams params) {
        // post adds to the map that toMap returns: userId if it is missing or empty, and always
        // the token.
        post(PATH_ADD, params.toMap(), new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.addAddressSuccess();
                }
            }
        });
    }

    public void updateAddress(AddressUpdateParams params) {
        post(PATH_UPDATE, params.toMap(), new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.updateAddressSuccess();
                }
            }
        });
    }

    /**
     * The screens change the statuses locally before calling, so success needs no callback.
     */
    public void updateDefaultAddress(AddressUpdateParams params) {
        // Failures still reach the view through fail, and the loading view is shown and hidden as
        // for any other request.
        post(PATH_DEFAULT, params.toMap(), new DataCallback() {
            @Override
            public void onData(JSONObject data) {
            }
        });
    }

    public void deleteAddress(String addressId) {
        Map<String, String> params = new HashMap<>();
        // Delete always uses the logged-in user's id; the success body is parsed as an address
        // list and passed to onDelAddressSuccess.
        params.put("userId", nonNull(UserManager.getInstance().getUserId()));
        params.put("addressId", nonNull(addressId));
        post(PATH_DELETE, params, new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.onDelAddressSuccess(AddressInfo.listFromJson(data));
                }
            }
        });
    }

    public void exchangeEntityPresents(ExchangeParams exchangeParams) {
        post(PATH_EXCHANGE_ENTITY, exchangeParams.toMap(), new DataCallback() {
            @Override
            public void onData(JSONObject data) {
                if (mView != null) {
                    mView.onExchangeEntityPresentsSuccess();
                }
            }
        });
    }

    /**
     * Reads the region tree off the main thread and delivers it on the main thread.
     */
    public void loadAddressFromAssets(Context context) {
        // Uses the application context when there is one, so the worker thread keeps no reference
        // to the passed screen context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The handler targets the main looper, so the view is called on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalAddressInfo info = null;
                String error = null;
                try {
                    // Any exception from reading the asset, parsing the JSON or building
                    // LocalAddressInfo lands in the catch and yields the fixed error text.
                    info = LocalAddressInfo.fromJson(new JSONArray(readAsset(appContext, REGION_ASSET)));
                } catch (Exception e) {
                    error = "地区数据读取失败";
                }
                // These are final copies so that the inner Runnable can capture them.
                final LocalAddressInfo result = info;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mView is checked when the result is delivered, not when the thread
                        // starts, so a screen destroyed during the read gets nothing.
                        if (mView == null) {
                            return;
                        }
                        if (result != null) {
                            mView.loadAddressFromAssetsSuccess(result);
                        } else {
                            mView.onExceptionInfo(new ImgoExceptionInfo(PARSE_ERROR, message));
                        }
                    }
                });
            }
        }, "address-assets").start();
    }

    /**
     * Reads the whole asset into memory in 4 KB chunks; try-with-resources closes the stream even
     * when a read throws.
     */
    private static String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens only after all bytes are gathered, which keeps a multi-byte UTF-8
            // character that is split across two chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void post(String path, Map<String, String> params, final DataCallback callback) {
        // userId is filled only when the caller left it out or empty, so an id from the caller
        // wins; the caller's map is changed in place.
        if (!params.containsKey("userId") || params.get("userId").isEmpty()) {
            params.put("userId", nonNull(UserManager.getInstance().getUserId()));
        }
        // The token always comes from UserManager and overwrites any token already in the map;
        // null becomes empty.
        params.put("token", nonNull(UserManager.getInstance().getToken()));
        loading(true);
        ApiClient.getInstance().request(ApiClient.BASE_URL + path, params, new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(RequestContext ctx, Object responseObj) {
                // Loading is hidden before the callback runs, so any page or error that the
                // callback shows appears after the spinner is gone.
                loading(false);
                // A body that is not a JSONObject is replaced by an empty one, so callbacks never
                // receive null.
                JSONObject data = responseObj instanceof JSONObject ? (JSONObject) responseObj : new JSONObject();
                try {
                    callback.onData(data);
                } catch (Exception e) {
                    // Any exception from the callback reaches the view as PARSE_ERROR with a fixed
                    // text and does not propagate into the network listener.
                    fail(new ImgoExceptionInfo(PARSE_ERROR, "数据解析失败"));
                }
            }

            @Override
            public void onFailure(RequestContext ctx, OkHttpException e) {
                loading(false);
                // A server or network failure keeps the code and message of the OkHttpException.
                fail(new ImgoExceptionInfo(e.getCode(), e.getMsg()));
            }
        }, JSONObject.class));
    }

    private void loading(boolean visible) {
        if (mView != null) {
            mView.toggleLoadingViewVisibility(visible);
        }
    }

    private void fail(ImgoExceptionInfo info) {
        if (mView != null) {
            mView.onExceptionInfo(info);
        }
    }

    /**
     * Turns null into "" so that no null value is put into the request map.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
