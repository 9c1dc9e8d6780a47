package com.cyvenor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvenor.stubs.BackendStub;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per class loader and points ApiClient's host setting at it (before
 * ApiClient is first loaded); waits for answers that reach the main looper.
 */
public final class TestBackend {
    private static BackendStub stub;

    private TestBackend() {
    }

    public static synchronized BackendStub get() {
        if (stub == null) {
            try {
                stub = new BackendStub(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            stub.start();
            System.setProperty("cyvenor.api.base", stub.getBaseUrl());
        }
        return stub;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
