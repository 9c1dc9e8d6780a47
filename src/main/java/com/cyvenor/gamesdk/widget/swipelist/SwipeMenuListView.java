/*
 * Turns a ListView into one whose rows can be dragged left to uncover menu buttons. setAdapter
 * wraps the caller's adapter in MenuAdapter, which hands out SwipeRow views: the adapter's own row
 * view plus a button strip placed past its right edge, built by the SwipeMenuCreator when the row
 * is first made. trackSwipe, fed by both touch hooks, scrolls the touched row and decides on
 * release whether it stays open. mOpenRow holds the row left open and is cleared when that row
 * closes or is rebound. Button taps go through onMenuButtonClicked to the listener.
 */
package com.cyvenor.gamesdk.widget.swipelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows can be swiped left to reveal a menu built by the SwipeMenuCreator (e.g. a
 * delete button). Each row is the adapter's view with the menu laid out to its right; a swipe past
 * half the menu width leaves it open, a shorter one closes it, and touching another row closes
 * the open one. A menu button tap reports (position, menu, index); returning false closes the row.
 */
public class SwipeMenuListView extends ListView {

    /** Told which menu button of which row was tapped; return true to keep the menu open. */
    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position the row was last bound to; index counts menu buttons
         * from 0.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    /**
     * Pixels a finger may move before a drag can count as a swipe; each constructor reads it from
     * ViewConfiguration.
     */
    private final int mTouchSlop;
    /**
     * Where the current gesture went down; MOVE measures dx and dy from here.
     */
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's scrollX at DOWN, so dragging an already open row continues from its open
     * position instead of jumping back to 0.
     */
    private int mStartScroll;
    /**
     * Set once a MOVE is judged horizontal; from then on the rest of the gesture is claimed by the
     * swipe.
     */
    private boolean mSwiping;
    /**
     * Row under the DOWN, or null when the touch hits no row or a view that MenuAdapter did not
     * make.
     */
    private SwipeRow mTouchRow;
    /**
     * The row left open by the last swipe; a DOWN anywhere else closes it.
     */
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped; any other adapter is wrapped so every row it
        // supplies becomes a SwipeRow.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // trackSwipe runs first; once it returns true during a horizontal drag, the ListView takes
        // the gesture away from the row's children.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that reach the list itself go through the same tracker. A DOWN may arrive here as
        // well as in onInterceptTouchEvent, and running its handling twice leaves the same state.
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /** Follows a horizontal drag on one row; true while the gesture belongs to the swipe. */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                // pointToPosition counts from the top of the data, so subtracting the first
                // visible position gives the child index; e.g. position 12 with 10 first visible
                // is child 2.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching a different row, or empty space, closes the open row right away.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.close();
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                // DOWN is never claimed, so taps and vertical scrolling still reach the ListView
                // and the row.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Rows without menu buttons (menu width 0) and touches outside any row are left to
                // the ListView.
                if (mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe starts only once horizontal travel exceeds the slop and also exceeds
                // vertical travel; e.g. with slop 16, dx -20 and dy 5 start it, but dx -20 and dy
                // 25 do not.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // Sends the ListView a copy of this event as CANCEL so it ends its own press
                    // or scroll handling before the swipe takes over. The copy is recycled
                    // afterwards.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Dragging left makes dx negative and raises scrollX; e.g. from start 0, dx
                    // -100 scrolls to 100, and with a 160 px menu, dx -300 is clamped to 160.
                    mTouchRow.scrollClamped(mStartScroll - (int) dx);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!mSwiping || mTouchRow == null) {
                    return false;
                }
                mSwiping = false;
                // The row opens only if more than half the menu is showing: with a 160 px menu,
                // scrollX 81 opens it and 80 closes it.
                if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                    mTouchRow.open();
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.close();
                    if (mOpenRow == mTouchRow) {
                        mOpenRow = null;
                    }
                }
                // Consumes the UP so a finished swipe is not also taken as a row click.
                return true;
            }
            default:
                return false;
        }
    }

    private void onMenuButtonClicked(SwipeRow row, int index) {
        // With no listener, or a listener returning false, the row closes and mOpenRow is cleared
        // if it was that row.
        boolean keepOpen = mMenuItemClickListener != null
                && mMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            row.close();
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** Wraps each row of the given adapter in a SwipeRow holding the menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SwipeRow passes its old content to the wrapped adapter as convertView, so
            // that adapter's own view recycling still works.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View oldContent = row == null ? null : row.mContent;
            View content = mAdapter.getView(position, oldContent, parent);
            if (row == null) {
                // The menu is built only for a new SwipeRow; a recycled row keeps the menu it was
                // built with.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), content, menu);
            } else if (content != oldContent) {
                row.setContent(content);
            }
            // The position is rewritten on every bind so a button tap reports the row's current
            // position, not the one it was created for.
            row.mPosition = position;
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            // Every bound row starts closed; otherwise a row reused while open would show its menu
            // at its new position.
            row.close();
            return row;
        }

        /**
         * This and the remaining methods forward straight to the wrapped adapter, so counts, ids,
         * view types and change notifications are its own.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** One row: the adapter's view filling the width, the menu buttons laid out to its right. */
    private class SwipeRow extends ViewGroup {

        private View mContent;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        private int mMenuWidth;
        private int mPosition;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            // Items with a width of 0 or less get 80 dp. E.g. at density 2, an item without a
            // width is 160 px, and adding a second item of 120 px makes mMenuWidth 280.
            int defaultWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics()));
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                int width = item.getWidth() > 0 ? item.getWidth() : defaultWidth;
                mMenuWidth += width;
                mMenuView.addView(createButton(context, item, i),
                        new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
            // The menu strip is added first; setContent then inserts the content at index 0.
            addView(mMenuView);
            setContent(content);
        }

        private View createButton(Context context, SwipeMenuItem item, final int index) {
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is fixed when the button is made, while the position is read from the
                    // row at tap time.
                    onMenuButtonClicked(SwipeRow.this, index);
                }
            });
            return button;
        }

        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            LayoutParams lp = content.getLayoutParams();
            // Content without layout params is given full width and wrap-content height; onMeasure
            // reads lp.height from these params.
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(content, 0, lp);
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        void scrollClamped(int x) {
            // Keeps scrollX between 0 (closed) and mMenuWidth (fully open).
            scrollTo(Math.max(0, Math.min(mMenuWidth, x)), 0);
        }

        void open() {
            scrollTo(mMenuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = mContent.getLayoutParams();
            // The content is forced to exactly the row's width unless the width is unspecified;
            // its height follows its own layout params.
            int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? widthMeasureSpec
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            mContent.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            int width = mContent.getMeasuredWidth();
            int height = mContent.getMeasuredHeight();
            // The menu is measured at exactly mMenuWidth and the content's height, so the buttons
            // match the row's height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row takes the content's size alone; the menu sits past the right edge and shows
            // only when the row scrolls.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            mContent.layout(0, 0, width, height);
            // The menu is laid out from x = width to width + mMenuWidth, so scrollTo(mMenuWidth)
            // brings it fully into view.
            mMenuView.layout(width, 0, width + mMenuWidth, height);
        }
    }
}
