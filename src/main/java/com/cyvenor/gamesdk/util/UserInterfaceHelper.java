package com.cyvenor.gamesdk.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cyvenor.gamesdk.sdk.ImgoGameApplicationWrapper;

/**
 * UI helpers shared by the screens: text of an input, safe dialog dismiss, clipboard, keyboard,
 * state saving, and manifest meta-data.
 */
public final class UserInterfaceHelper {

    private UserInterfaceHelper() {
    }

    /** The view's text as a String, "" when the view or its text is null. */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString();
    }

    /** Dismisses the dialog when it is showing; never throws. */
    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Turns view-state saving on or off for the view and all its descendants. */
    public static void setSaveEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setSaveEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSaveEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /** Puts plain text on the clipboard. */
    public static void putClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A meta-data value of the application's manifest entry as a string, null when absent. */
    public static String getMetaData(String key) {
        Context context = ImgoGameApplicationWrapper.getAppContext();
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
