package com.cyvenor.android.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

/**
 * The package's distribution channels, read from the manifest's meta-data: PACKAGE_CHANNEL (the
 * channel the package was built for) and HUME_CHANNEL (the ad channel); "" when absent.
 */
public class ChannelManager {
    static final String META_CHANNEL = "PACKAGE_CHANNEL";
    static final String META_HUME_CHANNEL = "HUME_CHANNEL";

    private static final ChannelManager INSTANCE = new ChannelManager();

    private volatile String channel;
    private volatile String humeChannel;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    /** Reads both channels from the application's manifest. */
    public synchronized void load(Context context) {
        Bundle metaData = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            }
        }
        channel = read(metaData, META_CHANNEL);
        humeChannel = read(metaData, META_HUME_CHANNEL);
    }

    /** The package channel; reload reads the manifest again, as does the first call before load. */
    public String getChannel(boolean reload) {
        if (reload || channel == null) {
            load(ImgoGameApplicationWrapper.getAppContext());
        }
        return channel;
    }

    public String getHumeChannel() {
        if (humeChannel == null) {
            load(ImgoGameApplicationWrapper.getAppContext());
        }
        return humeChannel;
    }

    private static String read(Bundle metaData, String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
