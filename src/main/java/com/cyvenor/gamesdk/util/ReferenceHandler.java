package com.cyvenor.gamesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its target weakly; messages arriving after the target is gone
 * (or after detachReference) are dropped.
 */
public abstract class ReferenceHandler<T> extends Handler {

    private WeakReference<T> mReference;

    public ReferenceHandler(T reference) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<>(reference);
    }

    /** Forgets the target so later messages are ignored. */
    public void detachReference() {
        if (mReference != null) {
            mReference.clear();
        }
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        T target = mReference == null ? null : mReference.get();
        if (target != null) {
            handleMessageSticky(target, msg);
        }
    }

    /** Handles a message while the target is still alive. */
    protected abstract void handleMessageSticky(@NonNull T target, @NonNull Message msg);
}
