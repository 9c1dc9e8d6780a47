/*
 * Gives each grid cell offsets that separate the columns by the space and push every row after the
 * first down by it, and optionally paints those gaps. getItemOffsets finds a cell's column as its
 * adapter position modulo the span count, which holds only when every item spans one column.
 * onDraw fills a band below each child and a strip to its right. A colour of 0 leaves the Paint
 * null, and then nothing is painted.
 */
package com.cyvenor.gamesdk.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid (the gift grid): the given space (dp) between columns and between
 * rows, split so every cell keeps the same width; painted in the colour when it is not 0.
 */
public class PresentsListGridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final Paint mPaint;

    public PresentsListGridLayoutDivider(Context context, float spaceDp, int color) {
        // The dp value is converted to pixels and rounded to whole pixels.
        mSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics()));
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
        // A view with no adapter position gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // With 3 columns and a space of 12, the (left, right) pairs are (0, 8), (4, 4) and (8, 0).
        // Every cell loses 8 px in total, and each gap between columns is 8 + 4 = 4 + 8 = 12.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        // The first row gets no top offset and the bottom is always 0, so there is space only
        // between rows, not above the first or below the last.
        outRect.top = position >= spanCount ? mSpace : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mPaint == null || mSpace == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Paints a band one space high under the child, extended one space to the right to
            // cover the corner, and a strip one space wide to its right. Both shapes take their
            // positions from the child's bounds.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSpace,
                    child.getBottom() + mSpace, mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpace, child.getBottom(), mPaint);
        }
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Kept at least 1 so the modulo and division in getItemOffsets never divide by zero;
            // any other layout manager counts as a single column.
            return Math.max(1, ((GridLayoutManager) lm).getSpanCount());
        }
        return 1;
    }
}
