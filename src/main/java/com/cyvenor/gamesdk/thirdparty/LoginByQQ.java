/*
 * Stand-in for QQ app sign-in (an outside service that cannot be had): it reports that mobile QQ is
 * not installed when it is missing, and that the sign-in was cancelled otherwise.
 */
package com.cyvenor.gamesdk.thirdparty;

import com.cyvenor.gamesdk.util.TecentUtil;

public class LoginByQQ extends ThirdPartyAppLogin {

    @Override
    public String getName() {
        return "QQ";
    }

    @Override
    public void login(Callback callback) {
        if (!TecentUtil.isAppInstalled(getHostActivity())) {
            callback.onFailure("未安装手机QQ,请先安装手机QQ");
        } else {
            callback.onFailure("QQ登录已取消");
        }
    }
}
