// Stand-in for SmartRefreshLayout 1.x: a layout around one list; dragging the list down from its
// top refreshes, pushing it up from its bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * No header or footer is drawn and the list never moves, unlike SmartRefreshLayout, which drags
 * the list along with its header or footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mSlop;
    private OnRefreshLoadMoreListener mListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mNoMoreData;
    private float mDownY;
    /** 1: pulling down (refresh), -1: pushing up (load more), 0: no drag of ours. */
    private int mDrag;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Keep the gesture when the list takes no touches (e.g. empty)
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDrag == 0 && mState == RefreshState.None && mListener != null && getChildCount() > 0) {
                    // Any pull past the touch slop counts; the library needs the header dragged
                    // past its trigger height.
                    if (dy > mSlop && mEnableRefresh && !getChildAt(0).canScrollVertically(-1)) {
                        mDrag = 1;
                    } else if (dy < -mSlop && mEnableLoadMore && !mNoMoreData && !getChildAt(0).canScrollVertically(1)) {
                        mDrag = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrag == 1) {
                    mState = RefreshState.Refreshing;
                    mListener.onRefresh(this);
                } else if (mDrag == -1) {
                    mState = RefreshState.Loading;
                    mListener.onLoadMore(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                boolean ours = mDrag != 0;
                mDrag = 0;
                return ours;
        }
        return mDrag != 0;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public RefreshState getState() {
        return mState;
    }

    public void finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            // Resets at once; the library first animates the header closed.
            mState = RefreshState.None;
            mNoMoreData = false;
        }
    }

    public void finishLoadMore() {
        if (mState == RefreshState.Loading) {
            mState = RefreshState.None;
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
    }

    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }
}
