/*
 * send creates the call, shows it to the optional listener, then enqueues it so OkHttp runs it off
 * the calling thread. Every outcome is posted to the main thread through MAIN. Transport errors,
 * unreadable bodies and non-zero codes go through fail to onFailure. A zero code has its data
 * converted by the context's handle and goes to onSuccess.
 */
package com.cyvenor.android.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.android.common.okhttp.exception.OkHttpException;
import com.cyvenor.android.common.okhttp.listener.DisposeDataHandle;
import com.cyvenor.android.common.okhttp.response.RequestContext;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests on one shared OkHttpClient and hands each answer, {"code":0,"msg":..,"data":..}, to its
 * context's handle on the main thread: code 0 is a success, any other code a failure.
 */
public final class HttpClient {
    /**
     * Shared by all requests, so they use one connection pool; exceeding either timeout ends in
     * onFailure as NETWORK_ERROR.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public interface CallListener {
        void onCallCreated(Call call);
    }

    public static void send(Request request, CallListener listener, final RequestContext<?> context) {
        Call call = CLIENT.newCall(request);
        if (listener != null) {
            // The call is handed out before enqueue, so it can be kept, as
            // HttpRequestManager.bindCall does, and cancelled later.
            listener.onCallCreated(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null exception message becomes the text "null".
                fail(context, new OkHttpException(OkHttpException.NETWORK_ERROR, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject answer;
                try {
                    // An empty body, or one that is not a JSON object, throws here and is reported
                    // as PARSE_ERROR with the HTTP status.
                    answer = new JSONObject(response.body().string());
                } catch (Exception e) {
                    fail(context, new OkHttpException(OkHttpException.PARSE_ERROR, "bad answer: " + response.code()));
                    return;
                } finally {
                    response.close();
                }
                // A missing code counts as a parse failure: {"msg":"x"} gives -2, while
                // {"code":3,"msg":"x"} gives code 3 and message "x".
                int code = answer.optInt("code", OkHttpException.PARSE_ERROR);
                if (code != 0) {
                    fail(context, new OkHttpException(code, answer.optString("msg")));
                    return;
                }
                final DisposeDataHandle handle = context.getHandle();
                // Conversion runs on OkHttp's thread; only the listener call is posted to the main
                // thread.
                final Object data = handle.convert(answer);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handle.getListener().onSuccess(context, data);
                    }
                });
            }
        });
    }

    private static void fail(final RequestContext<?> context, final OkHttpException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                context.getHandle().getListener().onFailure(context, e);
            }
        });
    }
}
