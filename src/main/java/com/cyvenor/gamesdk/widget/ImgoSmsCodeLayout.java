/*
 * SMS code input row: a number field and a "get code" button. countdown() disables the button for
 * 60 seconds and shows the seconds left (string imgo_game_sdk_send_btn_countdown), then
 * imgo_game_sdk_resend. The end time is kept per view id across screens, so checkCountdown() on a
 * new screen resumes a running countdown.
 */
package com.cyvenor.gamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.widget.interfaces.ImgoSmsCodeView;
import com.cyvenor.gamesdk.widget.interfaces.OnContentTextChangedListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The button state comes only from the static end-time map and the clock. Two instances with the
 * same id therefore share one countdown, and instances without an id share the View.NO_ID key.
 */
public class ImgoSmsCodeLayout extends LinearLayout implements ImgoSmsCodeView {
    public static final int COUNTDOWN_SECONDS = 60;
    /**
     * Maps getId() to an end time in SystemClock.elapsedRealtime milliseconds, which wall-clock
     * changes do not move. The map is static so that it outlives each view, and every access
     * synchronizes on the map.
     */
    private static final Map<Integer, Long> COUNTDOWN_ENDS = new HashMap<>();

    private final EditText mInput;
    private final TextView mRequestBtn;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private onRequestClickedListener mRequestListener;
    private OnContentTextChangedListener mContentListener;

    /**
     * A single Runnable instance lets removeCallbacks cancel any pending tick before a new one is
     * posted, so at most one tick is ever queued.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    public ImgoSmsCodeLayout(Context context) {
        this(context, null);
    }

    public ImgoSmsCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits the input to six characters; the input type gives a number keyboard.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mInput.setSingleLine(true);
        mInput.setHint(string("imgo_game_sdk_input_sms_code_hint"));
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mRequestBtn = new TextView(context);
        mRequestBtn.setGravity(Gravity.CENTER);
        mRequestBtn.setText(string("imgo_game_sdk_get_sms_code"));
        addView(mRequestBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRequestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRequestListener != null) {
                    mRequestListener.onClicked();
                }
            }
        });
        mInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mContentListener != null) {
                    mContentListener.onTextChanged(getContentText());
                }
            }
        });
    }

    private String string(String name) {
        int id = ResourceIds.getStringId(name);
        // A resource id of 0 is treated as a missing string and gives empty text.
        return id == 0 ? "" : getContext().getString(id);
    }

    /**
     * The input field (for tests and hosts that need to focus it).
     */
    public EditText getInputView() {
        return mInput;
    }

    /**
     * The "get code" button.
     */
    public TextView getRequestView() {
        return mRequestBtn;
    }

    @Override
    public String getContentText() {
        return mInput.getText() == null ? "" : mInput.getText().toString().trim();
    }

    @Override
    public void setContentText(String text) {
        mInput.setText(text == null ? "" : text);
    }

    @Override
    public void countdown() {
        synchronized (COUNTDOWN_ENDS) {
            // The end time is 60 s from now; calling countdown again while one is running restarts
            // the full 60 s.
            COUNTDOWN_ENDS.put(getId(), SystemClock.elapsedRealtime() + COUNTDOWN_SECONDS * 1000L);
        }
        updateCountdown();
    }

    @Override
    public void checkCountdown() {
        updateCountdown();
    }

    private void updateCountdown() {
        // Cancelling first means the calls from countdown, checkCountdown and the tick itself
        // never leave two timers running.
        mHandler.removeCallbacks(mTick);
        Long end;
        synchronized (COUNTDOWN_ENDS) {
            end = COUNTDOWN_ENDS.get(getId());
        }
        // With no stored end, left is 0 and the case is handled like an expired countdown.
        long left = end == null ? 0 : end - SystemClock.elapsedRealtime();
        if (left <= 0) {
            synchronized (COUNTDOWN_ENDS) {
                COUNTDOWN_ENDS.remove(getId());
            }
            mRequestBtn.setEnabled(true);
            // A null end means no countdown was started, so the label reads "get code"; an end
            // that has passed gives "resend". The entry is removed here, so the next check, for
            // example on a new screen, sees null and shows "get code" again.
            mRequestBtn.setText(string(end == null ? "imgo_game_sdk_get_sms_code" : "imgo_game_sdk_resend"));
            return;
        }
        // Rounds up: 59,001 ms left shows 60, and 1 ms left shows 1, so the disabled label never
        // reads 0.
        long seconds = (left + 999) / 1000;
        mRequestBtn.setEnabled(false);
        // The seconds are passed as a String, so the placeholder in the resource must accept a
        // string (such as %s); a %d placeholder would throw.
        mRequestBtn.setText(String.format(Locale.US, string("imgo_game_sdk_send_btn_countdown"), String.valueOf(seconds)));
        // Waits until the next whole-second boundary. For example, with 59,400 ms left the label
        // shows 60 and the next tick comes after 400 ms, when 59 s remain. The tick that finds
        // left <= 0 re-enables the button.
        mHandler.postDelayed(mTick, left - (seconds - 1) * 1000);
    }

    @Override
    public void destroy() {
        // Cancels the timer and drops both listeners but keeps the map entry, so a later
        // checkCountdown still resumes the countdown.
        mHandler.removeCallbacks(mTick);
        mRequestListener = null;
        mContentListener = null;
    }

    @Override
    public void setOnRequestClickedListener(onRequestClickedListener listener) {
        mRequestListener = listener;
    }

    @Override
    public void setOnContentTextChangedListener(OnContentTextChangedListener listener) {
        mContentListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticking stops while the view is detached but the end time stays stored; resuming after
        // reattach needs a call to checkCountdown.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
