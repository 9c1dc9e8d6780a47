package com.cyvenor.gamesdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * String checks and conversions: null filtering, phone / e-mail format, fen to yuan.
 */
public final class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private StringUtils() {
    }

    /**
     * The value trimmed and without surrounding double quotes (Wi-Fi names come quoted); the
     * default when the value is null or empty.
     */
    public static String filterString(String value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String s = value.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.isEmpty() ? defaultValue : s;
    }

    /** Same as filterString(value, ""). */
    public static String filterString(String value) {
        return filterString(value, "");
    }

    /** An 11-digit mainland mobile number starting with 13..19. */
    public static boolean isPhoneNumber(String value) {
        return value != null && PHONE.matcher(value).matches();
    }

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    /** An amount in fen as yuan with two decimals, e.g. 1050 -> "10.50". */
    public static String convertFenToYuanAnd2Decimal(double fen) {
        return BigDecimal.valueOf(fen)
                .divide(BigDecimal.valueOf(100))
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString();
    }
}
