/*
 * Which extra login ways the login screens offer: WeChat, QQ, Sina Weibo and visitor login.
 */
package com.cyvenor.gamesdk.thirdparty;

public class ImgoThirdPartyConfig {
    /**
     * Each flag is false by default, so the no-argument constructor, which ThirdPartyConfigHolder
     * uses when the manifest has no meta-data, turns every extra login way off.
     */
    private boolean showWeChatLogin;
    private boolean showQQLogin;
    private boolean showSinaLogin;
    private boolean showVisitorLogin;

    public ImgoThirdPartyConfig() {
    }

    /**
     * Arguments go in the order WeChat, QQ, Sina, visitor; ThirdPartyConfigHolder passes the
     * manifest booleans in that order, so swapping two parameters would swap which buttons appear.
     */
    public ImgoThirdPartyConfig(boolean showWeChatLogin, boolean showQQLogin, boolean showSinaLogin,
                                boolean showVisitorLogin) {
        this.showWeChatLogin = showWeChatLogin;
        this.showQQLogin = showQQLogin;
        this.showSinaLogin = showSinaLogin;
        this.showVisitorLogin = showVisitorLogin;
    }

    public boolean isShowWeChatLogin() {
        return showWeChatLogin;
    }

    public boolean isShowQQLogin() {
        return showQQLogin;
    }

    public boolean isShowSinaLogin() {
        return showSinaLogin;
    }

    public boolean isShowVisitorLogin() {
        return showVisitorLogin;
    }
}
