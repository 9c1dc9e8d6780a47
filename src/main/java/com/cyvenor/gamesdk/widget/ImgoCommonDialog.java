/*
 * Builds a dialog from a layout and view ids looked up by name at run time, then lets callers set
 * the title, the content and the two buttons. The constructor binds both buttons with no listener.
 * A button that is never set therefore dismisses the dialog when tapped. Each later setLeftButton
 * or setRightButton call replaces that button's click handler.
 */
package com.cyvenor.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The SDK's confirm dialog (layout imgo_game_sdk_widget_common_dialog): a title, a content text
 * and a left and a right button. A button without its own listener just dismisses the dialog.
 */
public class ImgoCommonDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mLeftBtn;
    private final TextView mRightBtn;

    public ImgoCommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getIdentifier returns 0 for an unknown name, so this layout and the four ids below must
        // exist under these names in the host package.
        setContentView(resId(context, "imgo_game_sdk_widget_common_dialog", "layout"));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitleTv = findViewById(resId(context, "tv_common_dialog_title", "id"));
        mContentTv = findViewById(resId(context, "tv_common_dialog_content", "id"));
        mLeftBtn = findViewById(resId(context, "btn_common_dialog_left", "id"));
        mRightBtn = findViewById(resId(context, "btn_common_dialog_right", "id"));
        setLeftButton(null, null);
        setRightButton(null, null);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
        // A null or empty title hides the title view rather than showing an empty one.
        mTitleTv.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setContent(CharSequence content) {
        mContentTv.setText(content);
    }

    /** Sets the left button's text (kept when null) and its click listener. */
    public void setLeftButton(CharSequence text, View.OnClickListener listener) {
        bindButton(mLeftBtn, text, listener);
    }

    /** Sets the right button's text (kept when null) and its click listener. */
    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        bindButton(mRightBtn, text, listener);
    }

    public void setLeftButtonVisible(boolean visible) {
        mLeftBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null text keeps the current label, so passing null text changes only the handler. A given
     * listener replaces the dismissal: the dialog stays open unless that listener dismisses it.
     */
    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Resolves the name in the context's package; the result is 0 when no resource of that name
     * and type exists.
     */
    private static int resId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
