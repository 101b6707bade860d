// Stand-in for SmartRefreshLayout 1.x (not served by any registry): wraps one content view; pulling down
// at its top starts a refresh, pulling up at its bottom starts a load-more, autoRefresh() starts a refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    private final int mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final Runnable mFinishRefresh = this::finishRefresh;
    private final Runnable mFinishLoadMore = this::finishLoadMore;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private OnRefreshLoadMoreListener mListener;
    private int[] mColors;
    private float mDownY;
    private int mDrag; // 1 pulling down, -1 pulling up, 0 not dragging
    private boolean mRefreshing, mLoading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a default creator, this stub falls back to ClassicsHeader and ClassicsFooter,
        // whereas the library's own fallbacks are BezierRadarHeader and BallPulseFooter.
        setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context));
        setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader.getView() && child != mFooter.getView()) mContent = child;
        }
        mHeader.getView().bringToFront();
        mFooter.getView().bringToFront();
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold, Gravity.TOP));
        header.getView().setVisibility(mRefreshing ? VISIBLE : GONE);
        header.onStateChanged(mRefreshing ? RefreshHeader.STATE_WORKING : RefreshHeader.STATE_PULLING);
        if (mColors != null) header.setPrimaryColors(mColors);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold, Gravity.BOTTOM));
        footer.getView().setVisibility(mLoading ? VISIBLE : GONE);
        footer.onStateChanged(mLoading ? RefreshHeader.STATE_WORKING : RefreshHeader.STATE_PULLING);
        if (mColors != null) footer.setPrimaryColors(mColors);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        mColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) mColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        if (mHeader != null) mHeader.setPrimaryColors(mColors);
        if (mFooter != null) mFooter.setPrimaryColors(mColors);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    /** Starts a refresh on the next main-loop pass, so a listener set right after this call is told. */
    public void autoRefresh() {
        post(() -> {
            if (!mRefreshing && !mLoading) startRefresh();
        });
    }

    public void finishRefresh() {
        removeCallbacks(mFinishRefresh);
        if (!mRefreshing) return;
        mRefreshing = false;
        mHeader.getView().setVisibility(GONE);
        // The refresh ends at once here: the header is hidden and the content jumps back to 0,
        // whereas the library first shows the header's finished state and then animates the
        // content back.
        if (mContent != null) mContent.setTranslationY(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        removeCallbacks(mFinishRefresh);
        postDelayed(mFinishRefresh, delayed);
    }

    public void finishLoadMore() {
        removeCallbacks(mFinishLoadMore);
        if (!mLoading) return;
        mLoading = false;
        mFooter.getView().setVisibility(GONE);
        // The load-more also ends at once, with no finished state and no animation back, unlike
        // the library.
        if (mContent != null) mContent.setTranslationY(0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        removeCallbacks(mFinishLoadMore);
        postDelayed(mFinishLoadMore, delayed);
    }

    private void startRefresh() {
        mRefreshing = true;
        removeCallbacks(mFinishRefresh);
        mHeader.onStateChanged(RefreshHeader.STATE_WORKING);
        mHeader.getView().setVisibility(VISIBLE);
        // The content jumps straight to the threshold offset, whereas the library animates it
        // there, also for autoRefresh().
        if (mContent != null) mContent.setTranslationY(mThreshold);
        if (mListener != null) mListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        removeCallbacks(mFinishLoadMore);
        mFooter.onStateChanged(RefreshHeader.STATE_WORKING);
        mFooter.getView().setVisibility(VISIBLE);
        if (mContent != null) mContent.setTranslationY(-mThreshold);
        if (mListener != null) mListener.onLoadMore(this);
    }

    /** Decides whether a move starts a pull: down when the content is at its top, up when at its bottom. */
    private boolean detectDrag(MotionEvent e) {
        if (mDrag == 0 && !mRefreshing && !mLoading && mContent != null) {
            float dy = e.getY() - mDownY;
            if (dy > mSlop && !mContent.canScrollVertically(-1)) mDrag = 1;
            else if (dy < -mSlop && mListener != null && !mContent.canScrollVertically(1)) mDrag = -1;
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
        float offset = Math.max(-2 * mThreshold, Math.min(2 * mThreshold, (e.getY() - mDownY) / 2));
        if (mDrag == 1) offset = Math.max(0, offset);
        if (mDrag == -1) offset = Math.min(0, offset);
        int state = Math.abs(offset) >= mThreshold ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULLING;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDrag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!detectDrag(e)) return true;
                mContent.setTranslationY(offset);
                View shown = mDrag == 1 ? mHeader.getView() : mFooter.getView();
                shown.setVisibility(VISIBLE);
                if (mDrag == 1) mHeader.onStateChanged(state);
                else mFooter.onStateChanged(state);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = e.getActionMasked() == MotionEvent.ACTION_UP && state == RefreshHeader.STATE_RELEASE;
                if (mDrag == 1 && release) startRefresh();
                else if (mDrag == -1 && release) startLoadMore();
                else if (mDrag != 0) {
                    mHeader.getView().setVisibility(GONE);
                    mFooter.getView().setVisibility(GONE);
                    mContent.setTranslationY(0);
                }
                mDrag = 0;
                return true;
        }
        return true;
    }
}
