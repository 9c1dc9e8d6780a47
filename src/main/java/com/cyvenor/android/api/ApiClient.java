package com.cyvenor.android.api;

import android.os.Build;

import com.cyvenor.android.channel.ChannelManager;
import com.cyvenor.android.common.CommonInfoManager;
import com.cyvenor.android.common.okhttp.HttpClient;
import com.cyvenor.android.common.okhttp.HttpRequestManager;
import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.listener.DisposeDataListener;
import com.cyvenor.android.common.okhttp.request.RequestFactory;
import com.cyvenor.android.common.okhttp.request.RequestParams;
import com.cyvenor.android.common.okhttp.response.RequestContext;
import com.cyvenor.gamesdk.info.SdkInfo;
import com.cyvenor.gamesdk.main.config.AppConfig;
import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;
import com.cyvenor.gamesdk.util.AppBaseInfoUtil;
import com.cyvenor.gamesdk.util.DeviceIDUtils;
import com.cyvenor.gamesdk.util.DeviceUtils;
import com.cyvenor.gamesdk.util.StringUtils;
import com.cyvenor.gamesdk.util.encryption.Encode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();

    private ApiClient() {

    }

    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // the backend host; the "cyvenor.api.base" setting points it elsewhere (e.g. the stand-in on this machine)
    public static final String BASE_URL = System.getProperty("cyvenor.api.base", "https://api.service.example");

    public static class ApiUrls {
        private static final String HOST = BASE_URL + "";
        public static final String LAUNCH_URL = HOST + "/launch";
        public static final String LOGIN_URL = HOST + "/login";
        public static final String ROLE_URL = HOST + "/role";
        public static final String ORDER_URL = HOST + "/order";
        public static final String ORDER_SUBMIT_URL = HOST + "/order";
        public static final String IDENTITY_URL = HOST + "/identity";
        public static final String OTHER_URL = HOST + "/other";
        public static final String OTHER_ALT_URL = HOST + "/other";
    }

    // MD5 over the parameters sorted by key, followed by the signing key
    private String signParams(Map<String, String> params, String key) {
        Object [] keys = params.keySet().toArray();
        Arrays.sort(keys);

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < keys.length; ++i) {
            stringBuilder.append(keys[i] + "=" + params.get(keys[i]) + "&");
        }

        stringBuilder.append("key=" + key);
        return Encode.Md5(stringBuilder.toString(), false);
    }

    private void addCommonParams(Map<String, String> allParams) {
        allParams.put("widevineId", DeviceIDUtils.getInstance().getWidevineID());
        allParams.put("pseudoId", DeviceIDUtils.getInstance().getPseudoID());
        allParams.put("platform", "1");
        allParams.put("carrierCode", DeviceUtils.getSimOperator());
        allParams.put("", DeviceUtils.isDeviceRooted() ? "1" : "0");
        allParams.put("did", AppBaseInfoUtil.getDeviceId());
        allParams.put("", DeviceUtils.getTimeZone());
        allParams.put("lang", DeviceUtils.getLanguage());
        allParams.put("width", DeviceUtils.getWidth(ImgoGameApplicationWrapper.getAppContext()) + "");
        allParams.put("height", DeviceUtils.getHeight(ImgoGameApplicationWrapper.getAppContext()) + "");
        allParams.put("mac", StringUtils.filterString(DeviceUtils.getMacAddress(), ""));
        allParams.put("net", DeviceUtils.getNetworkType() + "");
        allParams.put("model", DeviceUtils.getModel());
        allParams.put("", "1");
        allParams.put("osver", DeviceUtils.getOSVersion());
        allParams.put("apil", Build.VERSION.SDK_INT + "");
        allParams.put("idfa", DeviceIDUtils.getInstance().getOAID());
        allParams.put("", DeviceIDUtils.getInstance().getOAID());
        allParams.put("imei", DeviceIDUtils.getInstance().getUniqueID(ImgoGameApplicationWrapper.getAppContext()));
        allParams.put("", StringUtils.filterString(AppBaseInfoUtil.getIPAddress(), ""));
        allParams.put("wifi", StringUtils.filterString(DeviceUtils.getWifiName()));
        allParams.put("brand", DeviceUtils.getBrand());
        allParams.put("factory", DeviceUtils.getManufacturer());
        allParams.put("androidId", DeviceIDUtils.getInstance().getAndroidID());
        allParams.put("packageChannel", ChannelManager.getInstance().getChannel(false));
        allParams.put("humeChannel", ChannelManager.getInstance().getHumeChannel());
        allParams.put("sdkVersion", SdkInfo.getVersion());
        allParams.put("appVersion", AppBaseInfoUtil.getVersionName());
        allParams.put("appid", AppConfig.getInstance().getAppId());
        allParams.put("cpid", "");
        allParams.put("time", CommonInfoManager.getInstance().getTimestamp() + "");
    }

    public void post(String url, Map<String, String> params) {
        request(url, params, null);
    }

    /** Posts the signed parameters; the handle, when given, receives the answer. */
    public void request(String url, Map<String, String> params, final DisposeDataHandle handle) {
        HashMap<String, String> allParams = new HashMap<>();
        addCommonParams(allParams);
        allParams.putAll(params);

        allParams.put("sign", signParams(allParams, ""));

        final int requestId = HttpRequestManager.getInstance().nextRequestId();
        HttpRequestManager.getInstance().register(requestId, -2);

        HttpClient.send(RequestFactory.createPostRequest(url, new RequestParams(allParams)),
                new HttpClient.CallListener() {
                    @Override
                    public void onCallCreated(Call call) {
                        HttpRequestManager.getInstance().bindCall(requestId, call);
                    }
                },
                new RequestContext<>(requestId, null, handle != null ? handle :
                        new DisposeDataHandle(
                                new DisposeDataListener() {
                                    public void onVoidSuccess(RequestContext requestContext, Void v) {
                                        HttpRequestManager.getInstance().remove(requestId);
                                    }

                                    @Override
                                    public void onFailure(RequestContext requestContext, OkHttpException e) {
                                        HttpRequestManager.getInstance().remove(requestId);
                                    }

                                    @Override
                                    public void onSuccess(RequestContext requestContext, Object o) {
                                        onVoidSuccess(requestContext, (Void) o);
                                    }
                                })));
    }
}
