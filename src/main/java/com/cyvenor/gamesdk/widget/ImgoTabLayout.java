/*
 * Lays out text tabs in a horizontal row with equal weights, rebuilding all of them on each setup
 * call from the map's entries in iteration order. Selection shows as the view's selected state
 * plus its text colour. A tap re-marks every child so that only the tapped tab is selected, then
 * passes its position to the listener. The starting selection comes only from the map values, so
 * setup can leave several tabs selected or none.
 */
package com.cyvenor.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * A row of equal-width text tabs built from an ordered map of label to "selected". A tap selects
 * the tab and tells the listener its index (also when it was already selected).
 */
public class ImgoTabLayout extends LinearLayout {

    /**
     * Text colour of the selected tab; COLOR_NORMAL is used for all the others.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF6A00");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private OnTabClickedListener mListener;

    /** Told which tab was tapped. */
    public interface OnTabClickedListener {
        void onTabClick(View view, int index);
    }

    public ImgoTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ImgoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ImgoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs: one per entry, in the map's order; true marks the selected one. */
    public void setup(Map<String, Boolean> tabs) {
        // Old tabs are always removed first, so a null map leaves the row empty.
        removeAllViews();
        if (tabs == null) {
            return;
        }
        // 10 dp of vertical padding converted to pixels for this display, for example 30 px at a
        // density of 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        int index = 0;
        for (Map.Entry<String, Boolean> entry : tabs.entrySet()) {
            // Each tab's click handler captures its own 0-based position in entry order.
            final int position = index++;
            TextView tab = new TextView(getContext());
            tab.setText(entry.getKey());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mListener != null) {
                        mListener.onTabClick(v, position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // A null or false value leaves the tab unselected; Boolean.TRUE.equals tolerates null.
            mark(tab, Boolean.TRUE.equals(entry.getValue()));
        }
    }

    public void setOnTabClickedListener(OnTabClickedListener listener) {
        mListener = listener;
    }

    /**
     * Casts every child to TextView, so the children must be only the tabs that setup added.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            mark((TextView) getChildAt(i), i == position);
        }
    }

    private static void mark(TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
