/*
 * Finds the web mail site of an e-mail domain, e.g. "qq.com" -> "https://mail.qq.com".
 */
package com.cyvenor.gamesdk.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MailParser {
    private static final Map<String, String> SITES = new HashMap<>();

    static {
        SITES.put("qq.com", "https://mail.qq.com");
        SITES.put("foxmail.com", "https://mail.qq.com");
        SITES.put("163.com", "https://mail.163.com");
        SITES.put("126.com", "https://mail.126.com");
        SITES.put("yeah.net", "https://www.yeah.net");
        SITES.put("sina.com", "https://mail.sina.com.cn");
        SITES.put("sina.cn", "https://mail.sina.com.cn");
        SITES.put("sohu.com", "https://mail.sohu.com");
        SITES.put("aliyun.com", "https://mail.aliyun.com");
        SITES.put("139.com", "https://mail.10086.cn");
        SITES.put("189.cn", "https://mail.189.cn");
        SITES.put("gmail.com", "https://mail.google.com");
        SITES.put("outlook.com", "https://outlook.live.com");
        SITES.put("hotmail.com", "https://outlook.live.com");
        SITES.put("live.com", "https://outlook.live.com");
        SITES.put("yahoo.com", "https://mail.yahoo.com");
    }

    private MailParser() {
    }

    /**
     * The known site of the domain, otherwise "https://mail." + domain. Null counts as empty.
     */
    public static String parse(String domain) {
        String key = domain == null ? "" : domain.trim().toLowerCase(Locale.US);
        String site = SITES.get(key);
        return site != null ? site : "https://mail." + key;
    }
}
