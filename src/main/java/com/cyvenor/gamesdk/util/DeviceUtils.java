/*
 * Collects device facts as plain values, each from its own static method with no shared state.
 * Methods that need a system service take the context from ImgoGameApplicationWrapper on every
 * call and return "", null or NETWORK_NONE when it is missing. getWidth and getHeight instead take
 * the caller's context and give 0 for null. getNetworkType reduces the active connection to one of
 * the NETWORK_* codes, and isDeviceRooted combines a build-tag test with a scan of SU_PATHS.
 */
package com.cyvenor.gamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts sent with every request: model, OS, screen, locale, carrier, network, root.
 */
public final class DeviceUtils {

    /**
     * NETWORK_NONE covers both no active network and a network that is not connected;
     * NETWORK_OTHER covers links that are neither Wi-Fi nor mobile, and mobile subtypes missing
     * from the switch.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_OTHER = 6;

    /**
     * Scanned in order by isDeviceRooted; the first path that exists ends the scan, and existence
     * alone counts, whatever the file is.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private DeviceUtils() {
    }

    /**
     * Not cached here, so a context handed over after this class loads is still seen; it may be
     * null.
     */
    private static Context context() {
        return ImgoGameApplicationWrapper.getAppContext();
    }

    /** MCC+MNC of the SIM, "" when unknown. */
    public static String getSimOperator() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            // Any exception from the telephony service becomes "", the same result as no context,
            // no service or no SIM operator.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** Test-keys build or an su binary in a usual place. */
    public static boolean isDeviceRooted() {
        // The null check is needed because TAGS may be null; "test-keys" marks a build signed with
        // test keys, which is enough to report root without checking paths.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // Pixels from the given context's resources, not from the SDK's application context.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Hardware address of wlan0, null when the system hides it. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only an interface named wlan0, in any letter case, is looked at; when there is
                // none the loop ends and null is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A hidden address ends the search at once instead of trying other interfaces.
                if (mac == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Bytes are joined as two upper-case hex digits with colons, e.g. 0x0A and
                    // 0x1B give "0A:1B"; a negative byte such as -1 comes out as "FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no interfaces visible
        }
        return null;
    }

    /** One of the NETWORK_* values for the active connection. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        Context context = context();
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Wi-Fi is tested before this, so only TYPE_MOBILE connections reach the subtype switch.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // The radio subtype decides the generation, e.g. HSPAP gives NETWORK_3G, LTE gives
        // NETWORK_4G and NR gives NETWORK_5G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_OTHER;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** SSID of the connected Wi-Fi (quoted as the system gives it), null when unknown. */
    @SuppressWarnings("deprecation")
    public static String getWifiName() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            // An exception from the Wi-Fi service gives null, like a missing service or missing
            // connection info.
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getSSID();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
