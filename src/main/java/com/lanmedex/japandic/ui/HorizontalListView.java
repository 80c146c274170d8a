/*
 * Shows adapter views in a single horizontal row that scrolls by drag. Each layout pass rebuilds
 * every child from the adapter, places them edge to edge, and then reapplies the saved scroll
 * offset by shifting the children. dispatchTouchEvent decides per gesture whether it is a drag,
 * which scrolls the row and cancels the children's touch, or a tap, which fires performItemClick
 * for the child under the finger. Touch and layout share mRowScrollX and mContentWidth.
 */
package com.lanmedex.japandic.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's views out in one row, left to right. A sideways drag scrolls the row, and a
 * tap calls the OnItemClickListener with the tapped row, even when the row's button takes the
 * click itself.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * How far the row is shifted left, in pixels. scrollRow keeps it between 0 and mContentWidth
     * minus the view width.
     */
    private int mRowScrollX = 0;
    /**
     * Total of the children's measured widths from the last layout.
     */
    private int mContentWidth = 0;
    /**
     * mDownX is measured against the touch slop; mLastX gives the step for each move.
     */
    private float mDownX, mLastX;
    private boolean mDragging = false;
    private final int mTouchSlop;

    /**
     * Any change to the adapter's data triggers a full relayout, which rebuilds every child.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        // A new adapter starts at the row's left edge.
        mRowScrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are not recycled: every pass drops all views and asks the adapter for new ones,
        // passing a null convertView.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < mAdapter.getCount(); ++i) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // An unspecified width lets each child take its own width, while its height is forced
            // to the row's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        mContentWidth = x;
        // the row was laid out unscrolled: scroll it back to where it was
        int scroll = mRowScrollX;
        mRowScrollX = 0;
        // Reapplies the old offset through scrollRow, so it is clamped to the new content width.
        scrollRow(scroll);
    }

    /** Moves the row by dx pixels, kept between its first and its last view. */
    private void scrollRow(int dx) {
        // Example: content 900, view 400, offset 450 and dx 100 give min(550, 500) = 500, so the
        // children shift by -50. If the content is narrower than the view, the upper bound is
        // negative and max makes the offset 0.
        int scroll = Math.max(0, Math.min(mRowScrollX + dx, mContentWidth - getWidth()));
        for (int i = 0; i < getChildCount(); ++i) {
            // The children themselves are moved instead of the view being scrolled, so their
            // getLeft and getRight match the touch coordinates used in the tap test below.
            getChildAt(i).offsetLeftAndRight(mRowScrollX - scroll);
        }
        mRowScrollX = scroll;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture turns into a drag only after the finger moves past the system touch
                // slop from where it went down.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    // From here on the gesture is a drag: the row's button gets no click.
                    mDragging = true;
                    // Children are sent a cancel so a pressed button drops its pressed state and
                    // fires no click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Moving the finger left gives a positive dx, which shifts the content left.
                    scrollRow((int) (mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    for (int i = 0; i < getChildCount(); ++i) {
                        View child = getChildAt(i);
                        if (child.getLeft() <= ev.getX() && ev.getX() < child.getRight()) {
                            // The item click fires here in addition to the child's own handling of
                            // the same UP event, which is dispatched below.
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // During a drag, children see no events after the cancel.
        if (!mDragging) {
            super.dispatchTouchEvent(ev);
        }
        // Always consumes the event, so touches never pass to views behind the row.
        return true;
    }
}
