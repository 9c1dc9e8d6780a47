package com.cyvenor.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The SDK screens' title bar (layout imgo_game_sdk_widget_title_bar): a back component on the
 * left (COMPONENT_BACK = 1), the title, and a close component on the right (COMPONENT_CLOSE = 2).
 * Both components show by default; a tap reports its number to the listener.
 */
public class ImgoGameSDKBar extends FrameLayout {

    public static final int COMPONENT_BACK = 1;
    public static final int COMPONENT_CLOSE = 2;

    private TextView mTitleTv;
    private View mBackView;
    private View mCloseView;
    private OnComponentClickListener mListener;

    /** Told which component (1 back, 2 close) was tapped. */
    public interface OnComponentClickListener {
        void onClick(int component);
    }

    public ImgoGameSDKBar(Context context) {
        super(context);
        init(context);
    }

    public ImgoGameSDKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImgoGameSDKBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(resId(context, "imgo_game_sdk_widget_title_bar", "layout"), this, true);
        mTitleTv = findViewById(resId(context, "tv_title_bar_title", "id"));
        mBackView = findViewById(resId(context, "iv_title_bar_back", "id"));
        mCloseView = findViewById(resId(context, "iv_title_bar_close", "id"));
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(COMPONENT_BACK);
            }
        });
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick(COMPONENT_CLOSE);
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    /** Shows or hides a component: 1 back, 2 close; other numbers are ignored. */
    public void setComponentVisible(int component, boolean visible) {
        View view = component == COMPONENT_BACK ? mBackView : component == COMPONENT_CLOSE ? mCloseView : null;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnComponentClickListener(OnComponentClickListener listener) {
        mListener = listener;
    }

    private void notifyClick(int component) {
        if (mListener != null) {
            mListener.onClick(component);
        }
    }

    private static int resId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
