// Stand-in for SuperSwipeRefreshLayout (not served by any registry): wraps one content view and shows the
// caller's header/footer views; pulling down at the top refreshes, pushing up at the bottom loads more.
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SuperSwipeRefreshLayout extends FrameLayout {
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private final int mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    private final int mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private View mContent, mHeader, mFooter;
    private OnPullRefreshListener mPullListener;
    private OnPushLoadMoreListener mPushListener;
    private float mDownY;
    private int mDrag; // 1 pulling down, -1 pushing up, 0 not dragging
    private boolean mEnable, mRefreshing, mLoading;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
    }

    public void setHeaderView(View header) {
        if (mHeader != null) removeView(mHeader);
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        header.setVisibility(mRefreshing ? VISIBLE : GONE);
    }

    public void setFooterView(View footer) {
        if (mFooter != null) removeView(mFooter);
        mFooter = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        footer.setVisibility(mLoading ? VISIBLE : GONE);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    /** Shows (true) or hides (false) the header in its refreshing position; does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        show(mHeader, refreshing, mThreshold);
    }

    /** Shows (true) or hides (false) the footer in its loading position; does not call onLoadMore. */
    public void setLoadMore(boolean loadMore) {
        mLoading = loadMore;
        show(mFooter, loadMore, -mThreshold);
    }

    private void show(View view, boolean visible, int offset) {
        if (view != null) view.setVisibility(visible ? VISIBLE : GONE);
        if (mContent != null) mContent.setTranslationY(visible ? offset : 0);
    }

    /** A pull starts down when the content is at its top, up when it is at its bottom. */
    private boolean detectDrag(MotionEvent e) {
        if (mDrag == 0 && !mRefreshing && !mLoading && mContent != null) {
            float dy = e.getY() - mDownY;
            if (dy > mSlop && mPullListener != null && !mContent.canScrollVertically(-1)) mDrag = 1;
            else if (dy < -mSlop && mPushListener != null && !mContent.canScrollVertically(1)) mDrag = -1;
            mEnable = false;
        }
        return mDrag != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDrag = 0;
            return false;
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && detectDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int distance = (int) Math.min(2 * mThreshold, Math.abs(e.getY() - mDownY) / 2);
        boolean down = e.getY() > mDownY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDrag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!detectDrag(e)) return true;
                if (down != (mDrag == 1)) distance = 0;
                boolean enable = distance >= mThreshold;
                mContent.setTranslationY(mDrag * distance);
                if (mDrag == 1) {
                    if (mHeader != null) mHeader.setVisibility(VISIBLE);
                    mPullListener.onPullDistance(distance);
                    if (enable != mEnable) mPullListener.onPullEnable(enable);
                } else {
                    if (mFooter != null) mFooter.setVisibility(VISIBLE);
                    mPushListener.onPushDistance(distance);
                    if (enable != mEnable) mPushListener.onPushEnable(enable);
                }
                mEnable = enable;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = e.getActionMasked() == MotionEvent.ACTION_UP && mEnable;
                if (mDrag == 1 && release) {
                    setRefreshing(true);
                    mPullListener.onRefresh();
                } else if (mDrag == -1 && release) {
                    setLoadMore(true);
                    mPushListener.onLoadMore();
                } else if (mDrag != 0) {
                    show(mHeader, false, 0);
                    show(mFooter, false, 0);
                }
                mDrag = 0;
                return true;
        }
        return true;
    }
}
