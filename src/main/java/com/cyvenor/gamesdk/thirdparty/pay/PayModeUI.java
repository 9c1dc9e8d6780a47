/*
 * The pay-mode picker of the pay screen. ImgoPayModeView lays the server's pay modes out as
 * buttons, columnNum to a row, each showing the mode's name; tapping one hands its type ("wxwap",
 * "aliapp") to the OnModeClickedListener. In a layout it is written as
 * <view class="com.cyvenor.gamesdk.thirdparty.pay.PayModeUI$ImgoPayModeView" ... />.
 */
package com.cyvenor.gamesdk.thirdparty.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.gamesdk.entity.PayModeInfo;

import java.util.ArrayList;
import java.util.List;

public final class PayModeUI {

    private PayModeUI() {
    }

    public interface OnModeClickedListener {
        void onClicked(String mode);
    }

    public static class ImgoPayModeView extends LinearLayout {
        private int mColumnNum = 1;
        private final List<PayModeInfo> mModes = new ArrayList<>();
        private OnModeClickedListener mListener;

        public ImgoPayModeView(Context context) {
            this(context, null);
        }

        public ImgoPayModeView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        /**
         * Buttons per row; less than 1 counts as 1. Takes effect on the next setModeList.
         */
        public void setColumnNum(int columnNum) {
            mColumnNum = Math.max(1, columnNum);
        }

        public void setOnModeClickedListener(OnModeClickedListener listener) {
            mListener = listener;
        }

        /**
         * Replaces the buttons with one per mode of the list (null entries skipped); a null list
         * leaves the view empty.
         */
        public void setModeList(List<PayModeInfo> modes) {
            mModes.clear();
            removeAllViews();
            if (modes == null) {
                return;
            }
            for (PayModeInfo mode : modes) {
                if (mode != null) {
                    mModes.add(mode);
                }
            }
            LinearLayout row = null;
            for (int i = 0; i < mModes.size(); i++) {
                if (i % mColumnNum == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                final LayoutParams lp = new LayoutParams(0, dp(44), 1f);
                lp.setMargins(dp(6), dp(6), dp(6), dp(6));
                row.addView(createModeButton(mModes.get(i)), lp);
            }
        }

        public List<PayModeInfo> getModeList() {
            return mModes;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        private View createModeButton(final PayModeInfo mode) {
            final TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(TextUtils.isEmpty(mode.getName()) ? mode.getType() : mode.getName());
            button.setTextColor(Color.parseColor("#333333"));
            final GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setStroke(dp(1), Color.parseColor("#FF7A00"));
            background.setCornerRadius(dp(4));
            button.setBackground(background);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClicked(mode.getType());
                    }
                }
            });
            return button;
        }

        /**
         * Drops the buttons and the listener; later taps do nothing.
         */
        public void destroy() {
            mListener = null;
            mModes.clear();
            removeAllViews();
        }
    }
}
