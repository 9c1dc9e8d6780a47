package com.cyvenor.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the host app and this install: device id, local IP, version name.
 */
public final class AppBaseInfoUtil {

    private AppBaseInfoUtil() {
    }

    /** The install's unique id (see DeviceIDUtils.getUniqueID). */
    public static String getDeviceId() {
        return DeviceIDUtils.getInstance().getUniqueID(ImgoGameApplicationWrapper.getAppContext());
    }

    /** First non-loopback IPv4 address of an interface that is up, null when none. */
    public static String getIPAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interfaces visible
        }
        return null;
    }

    /** The host app's versionName, "" when unknown. */
    public static String getVersionName() {
        Context context = ImgoGameApplicationWrapper.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
