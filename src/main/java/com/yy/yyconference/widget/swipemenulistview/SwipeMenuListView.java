/*
 * Turns a ListView into one whose rows can be dragged left to uncover a button menu. setAdapter
 * wraps the caller's adapter, so every row view becomes a SwipeMenuLayout that holds the real row
 * and a menu from mMenuCreator. onInterceptTouchEvent records the down point and picks the row,
 * then takes over the gesture once a horizontal drag passes the touch slop. onTouchEvent then
 * moves that row and, on release, settles it open or closed. mTouchView and mTouchState carry the
 * gesture between the two methods, and a touch elsewhere closes the open row first.
 */
package com.yy.yyconference.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under a horizontal drag to show the menu the creator built for
 * them; a tap on a menu button reports the row's adapter position and the button's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Gesture states: NONE until a drag passes the slop, X for a row swipe, Y for a list scroll;
     * reset to NONE at each down and on up or cancel.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /** A drag that only closes the row left open; the rest of the gesture is swallowed. */
    private static final int TOUCH_STATE_CLOSE = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The row under the current gesture, or the row an earlier gesture left open; null when the
     * touch missed every row or hit a row whose swipe is disabled.
     */
    protected SwipeMenuLayout mTouchView;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_STATE_NONE;
    /**
     * True when mTouchView was already open at the down, so the swipe offset starts from the menu
     * width instead of zero.
     */
    private boolean mDownOpen;
    private int mTouchSlop;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Scaled slop in pixels; a drag shorter than this on both axes stays undecided.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    /**
     * Runs when a menu button is tapped; index is the button's place in the menu. With no listener
     * set, keepOpen stays false and the menu always closes.
     */
    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
        if (!keepOpen) {
            row.closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                // Off every row, pointToPosition gives INVALID_POSITION, getChildAt returns null
                // for the negative index, and touched ends up null.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View view = getChildAt(position - getFirstVisiblePosition());
                SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                if (mTouchView != null && mTouchView.isOpen() && touched != mTouchView) {
                    // A touch elsewhere first closes the row left open.
                    mTouchView.closeMenu();
                    mTouchView = null;
                    // Intercepting at the down sends the whole gesture to onTouchEvent, where the
                    // CLOSE state swallows it, so the tap neither clicks nor scrolls.
                    mTouchState = TOUCH_STATE_CLOSE;
                    return true;
                }
                // A row with swipe disabled counts as empty space: mTouchView stays null and
                // onTouchEvent falls through to plain ListView handling.
                mTouchView = touched != null && touched.isSwipeEnabled() ? touched : null;
                mDownOpen = mTouchView != null && mTouchView.isOpen();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchView != null && mTouchState == TOUCH_STATE_NONE) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // With a slop of 16, dx 20 and dy 10 intercept as a swipe, while dx 20 and dy
                    // 25 mark a scroll; after that no more checks run for the gesture.
                    if (dx > mTouchSlop && dx > dy) {
                        mTouchState = TOUCH_STATE_X;
                        return true;
                    } else if (dy > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Every event of a closing gesture is consumed, the up included; only up or cancel ends
        // the state.
        if (mTouchState == TOUCH_STATE_CLOSE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        if (mTouchView == null) {
            return super.onTouchEvent(ev);
        }
        // Positive when the finger is left of the down point, the direction that raises the row's
        // offset.
        float dx = mDownX - ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Reached when the list gets the moves without having intercepted them; here
                // vertical travel is tested first.
                if (mTouchState == TOUCH_STATE_NONE) {
                    if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_X;
                        // Cancelling the list's own handling drops the pressed row and any pending
                        // item click before the swipe takes over.
                        cancelListTouch(ev);
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // With a 200 px menu, an open row dragged 50 px right gives swipe(-50 + 200),
                    // that is swipe(150).
                    mTouchView.swipe((int) dx + (mDownOpen ? mTouchView.getMenuWidth() : 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = mTouchState;
                mTouchState = TOUCH_STATE_NONE;
                if (state == TOUCH_STATE_X) {
                    // Past half the menu's width the row stays open, otherwise it slides back.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        // With a 200 px menu the bound is 100, so an offset of 101 opens and
                        // exactly 100 closes.
                        mTouchView.openMenu();
                    } else {
                        mTouchView.closeMenu();
                    }
                    return true;
                }
                // Only a tap that never left NONE lands here; a vertical drag on an open row falls
                // through and scrolls the list.
                if (state == TOUCH_STATE_NONE && mDownOpen) {
                    // A tap on the front of an open row closes it instead of clicking the row.
                    mTouchView.closeMenu();
                    cancelListTouch(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        // The copy, with its action set to CANCEL, goes straight to ListView's handler and skips
        // this class's state checks. It came from obtain, so it is recycled afterwards.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout carrying the row's menu.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is closed so its menu doesn't show open at a new position. Its inner
            // content view goes back to the wrapped adapter as that adapter's own convertView.
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.closeMenu();
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
            } else {
                // The menu is built only when a row view is first made, and the creator gets no
                // position, so a recycled row keeps the menu it was created with.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
            }
            // Set on every bind, since onMenuItemClick reports row.getPosition() and a recycled
            // row may now show another item.
            row.setPosition(position);
            // Swipe is on unless the wrapped adapter is a SwipeMenuBaseAdapter that turns it off
            // for this position.
            row.setSwipeEnabled(!(adapter instanceof SwipeMenuBaseAdapter)
                    || ((SwipeMenuBaseAdapter) adapter).isSwipeEnabled(position));
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Types pass through unchanged, so ListView only hands back a convertView of the same
            // type, and its content view suits the wrapped adapter.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
