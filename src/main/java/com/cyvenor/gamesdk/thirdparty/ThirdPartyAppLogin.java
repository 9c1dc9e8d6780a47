/*
 * A sign-in through another app (QQ, WeChat). The login screen binds it to its activity and the
 * login presenter runs it; the result comes back through Callback.
 */
package com.cyvenor.gamesdk.thirdparty;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class ThirdPartyAppLogin {

    public interface Callback {
        /**
         * The other app's authorisation code for the server.
         */
        void onSuccess(String authCode);

        void onFailure(String message);
    }

    private WeakReference<Activity> mHostActivity = new WeakReference<>(null);

    public void setHostActivity(Activity activity) {
        mHostActivity = new WeakReference<>(activity);
    }

    public Activity getHostActivity() {
        return mHostActivity.get();
    }

    /**
     * Name of the way to sign in, for messages.
     */
    public abstract String getName();

    public abstract void login(Callback callback);
}
