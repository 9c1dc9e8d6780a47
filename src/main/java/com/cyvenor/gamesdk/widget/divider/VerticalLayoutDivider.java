/*
 * Reserves a strip of mHeight pixels below each adapter row except the last and, when a paint
 * exists, fills that strip across the list's padded width. getItemOffsets makes the room and
 * onDraw paints into it. Both skip the same rows: those with no position, and those at or past
 * itemCount - 1.
 */
package com.cyvenor.gamesdk.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for a vertical list: a gap of the given height (dp) below every row but the last,
 * painted in the given colour (0 leaves it transparent).
 */
public class VerticalLayoutDivider extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint;

    public VerticalLayoutDivider(Context context, float heightDp, int color) {
        // Converts dp to pixels and rounds, but never goes below 1 px; e.g. 0.5 dp at density 1.5
        // gives 0.75, which rounds to 1.
        mHeight = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics())));
        // A colour of 0 leaves mPaint null, and onDraw then paints nothing while the gap stays.
        if (color != 0) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint = null;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get a bottom offset of mHeight and position 4 gets 0; a
        // view reporting NO_POSITION also gets 0.
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < count - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts under the child's bottom margin and follows its translationY, so it
            // moves with a row that is being translated.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
