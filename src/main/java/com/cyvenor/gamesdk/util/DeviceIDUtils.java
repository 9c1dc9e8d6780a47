package com.cyvenor.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device identifiers sent with every request: Widevine id, pseudo id, OAID, Android id and a
 * unique id kept in preferences. init() gathers the slow ones on a worker thread and always calls
 * its listener once done (OAID stays "" where no provider answers).
 */
public final class DeviceIDUtils {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    private static final String PREFS = "imgo_game_sdk_device_id";
    private static final String KEY_UNIQUE_ID = "unique_id";

    private static final DeviceIDUtils INSTANCE = new DeviceIDUtils();

    private volatile Context mContext;
    private volatile String mWidevineId;
    private volatile String mOaid = "";
    private volatile String mUniqueId;

    /** Told when the OAID look-up has finished, whether or not it found one. */
    public interface IDeviceIDListener {
        void onObtainOAIDCompleted();
    }

    private DeviceIDUtils() {
    }

    public static DeviceIDUtils getInstance() {
        return INSTANCE;
    }

    /** Reads the identifiers in the background, then calls the listener (from that thread). */
    public void init(Context context, final IDeviceIDListener listener) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getWidevineID();
                    if (mContext != null) {
                        getUniqueID(mContext);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (listener != null) {
                        listener.onObtainOAIDCompleted();
                    }
                }
            }
        }, "device-id-init").start();
    }

    /** SHA-256 of the Widevine device unique id, "" when the DRM is unavailable. */
    public String getWidevineID() {
        String id = mWidevineId;
        if (id != null) {
            return id;
        }
        id = "";
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            byte[] raw = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            if (raw != null) {
                id = sha256(raw);
            }
        } catch (Throwable ignored) {
            // no Widevine on this device
        } finally {
            if (drm != null) {
                try {
                    drm.close();
                } catch (Throwable ignored) {
                    // already released
                }
            }
        }
        mWidevineId = id;
        return id;
    }

    /** A stable id derived from build properties only (no permission needed). */
    public String getPseudoID() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The OAID; "" since no advertising-id provider is bundled. */
    public String getOAID() {
        return mOaid == null ? "" : mOaid;
    }

    /** Settings.Secure.ANDROID_ID, "" when there is no context yet. */
    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        Context context = mContext;
        if (context == null) {
            context = com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper.getAppContext();
        }
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id made once per installation and kept in the app's preferences. */
    public String getUniqueID(Context context) {
        String id = mUniqueId;
        if (id != null) {
            return id;
        }
        if (context == null) {
            return "";
        }
        synchronized (this) {
            if (mUniqueId == null) {
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String stored = sp.getString(KEY_UNIQUE_ID, null);
                if (TextUtils.isEmpty(stored)) {
                    stored = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString(KEY_UNIQUE_ID, stored).apply();
                }
                mUniqueId = stored;
            }
            return mUniqueId;
        }
    }

    private static String sha256(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
