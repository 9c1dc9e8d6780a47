package com.cyvenor.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyvenor.android.annotation.KeepIt;
import com.cyvenor.android.channel.ChannelManager;
import com.cyvenor.android.permissions.PermissionCallback;
import com.cyvenor.android.permissions.PermissionHelper;
import com.cyvenor.android.permissions.PermissionHelperFactory;
import com.cyvenor.gamesdk.util.DeviceIDUtils;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppInitializer {
    private static final String TAG = AppInitializer.class.getSimpleName();

    private Context appContext;
    private Handler handler;
    private InitCallback callback;

    private PermissionHelper permissionHelper;
    private CountDownLatch latch;

    private volatile AtomicBoolean oaidReady = new AtomicBoolean(false);
    private volatile AtomicBoolean channelReady = new AtomicBoolean(false);
    private final AtomicBoolean completed = new AtomicBoolean(false);
    private LinkedList<String> pendingPermissions = new LinkedList<>();

    @KeepIt
    private boolean mSkipPermissions = true;

    private AppInitializer() {

    }

    public AppInitializer(@NonNull Activity activity, @NonNull Handler handler, InitCallback callback) {
        this.appContext = activity.getApplicationContext();
        this.handler = handler;
        this.callback = callback;
        this.permissionHelper = PermissionHelperFactory.create();

        if (!mSkipPermissions) {
            if (!this.permissionHelper.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                this.pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!this.permissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (this.pendingPermissions.size() <= 0) {
            this.startInit();
        } else {
            String[] permissions = this.pendingPermissions.toArray(new String[0]);
            this.waitForPermissions(permissions.length);

            this.permissionHelper.requestPermissions(activity, permissions, new PermissionCallback() {
                @Override
                public void onGranted(String permission, boolean showSystemDialog) {
                    latch.countDown();
                }

                @Override
                public void onDenied(String permission, boolean rationale, boolean showSystemDialog) {
                    latch.countDown();
                }
            });
        }
    }

    private void waitForPermissions(final int count) {
        final CountDownLatch ready = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch = new CountDownLatch(count);
                    ready.countDown();
                    latch.await();

                    if (latch.getCount() == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppInitializer.this.onPermissionsGranted();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Block until the worker thread has created the latch used by the permission callbacks
        try {
            ready.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void startInit() {
        if (null == this.appContext) {
            if (null != this.callback) {
                this.callback.onComplete();
            }
        } else {
            DeviceIDUtils.getInstance().init(this.appContext, new DeviceIDUtils.IDeviceIDListener() {
                @Override
                public void onObtainOAIDCompleted() {
                    oaidReady.compareAndSet(false, true);
                    checkReady();
                }
            });

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ChannelManager.getInstance().load(appContext);
                    channelReady.compareAndSet(false, true);

                    checkReady();
                }
            };

            new Thread(task).start();
        }
    }

    private void checkReady() {
        if (oaidReady.get() && channelReady.get() && completed.compareAndSet(false, true)) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    protected void onPermissionsGranted() {
        this.startInit();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        Log.i(TAG, "# >>> initialize finalize");
    }

    public interface InitCallback {
        void onComplete();
    }
}
