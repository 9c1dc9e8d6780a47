/*
 * Stand-in for WeChat app sign-in (an outside service that cannot be had): it reports that WeChat
 * is not installed when it is missing, and that the sign-in was cancelled otherwise.
 */
package com.cyvenor.gamesdk.thirdparty;

import com.cyvenor.gamesdk.sdk.ThirdPartyLoginSupport;

public class LoginByWeChat extends ThirdPartyAppLogin {

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public void login(Callback callback) {
        if (!ThirdPartyLoginSupport.isWeChatSupported()) {
            callback.onFailure("未安装微信,请先安装微信");
        } else {
            callback.onFailure("微信登录已取消");
        }
    }
}
