/*
 * Draws a centre circle, filled and outlined, at a third of the view's half-size. While animated,
 * it also draws concentric rings from that circle out to the edge, spaced mGapSize apart and
 * fading as they grow. mStep shifts the rings outward by 2 px, redraws and reposts itself every
 * mPeriod ms on the view's handler. startAnimation posts it once, and stopAnimation and detaching
 * remove it. mRunning is the shared switch that guards the posting and tells onDraw whether to
 * draw rings.
 */
package com.rendazo.bear.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹: a filled centre circle with rings that spread out from it every gapSize pixels and fade
 * towards the edge. startAnimation moves them one step each period ms.
 */
public class WaveView extends View {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPeriod = 50;
    private int mGapSize = 30;
    private int mOffset;
    private boolean mRunning;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // The offset wraps at the gap, so the rings move 2 px per step and restart seamlessly:
            // with a gap of 30 it runs 0, 2, … 28, 0.
            mOffset = (mOffset + 2) % mGapSize;
            invalidate();
            // Reposting keeps the loop alive until removeCallbacks removes it.
            postDelayed(this, mPeriod);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // The fill starts transparent, so only the white outline shows until setFillColor is
        // called.
        mFillPaint.setColor(Color.TRANSPARENT);
        mCirclePaint.setColor(Color.WHITE);
        mLinePaint.setColor(Color.WHITE);
    }

    public void setPeriod(int period) {
        // At least 1 ms between steps.
        mPeriod = Math.max(1, period);
    }

    public void setStrokeWidth(float width) {
        mCirclePaint.setStrokeWidth(width);
        mLinePaint.setStrokeWidth(width);
    }

    public void setmCircleStrokeColor(int color) {
        mCirclePaint.setColor(color);
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
    }

    public void setGapSize(int gapSize) {
        // Kept at least 1, so the modulo in mStep and the step of the ring loop are never zero.
        mGapSize = Math.max(1, gapSize);
    }

    public void startAnimation() {
        // Without this guard a second call would post mStep again, and two loops would run at
        // double speed.
        if (mRunning) return;
        mRunning = true;
        post(mStep);
    }

    public void stopAnimation() {
        mRunning = false;
        removeCallbacks(mStep);
        // Resetting the offset and redrawing leaves just the centre circle, since onDraw skips the
        // rings when stopped.
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so it stops reposting once the view is gone; setting mRunning to
        // false lets a later startAnimation post again.
        removeCallbacks(mStep);
        mRunning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // max is half the smaller side and inner a third of it: a 300×200 view gives centre (150,
        // 100), max 100 and inner about 33.3.
        float max = Math.min(cx, cy);
        float inner = max / 3f;
        canvas.drawCircle(cx, cy, inner, mFillPaint);
        canvas.drawCircle(cx, cy, inner, mCirclePaint);
        if (!mRunning) return;
        // The ring loop changes the line paint's alpha, so its base alpha is saved here and
        // restored after the loop.
        int alpha = mLinePaint.getAlpha();
        for (float r = inner + mOffset; r <= max; r += mGapSize) {
            // Alpha falls linearly from the base at the inner circle toward zero at the edge, and
            // the +1 keeps the divisor non-zero when max equals inner. With inner 33.3, max 100
            // and base 255, a ring at 66.7 gets 255 × (1 − 33.3/67.7) ≈ 129.
            mLinePaint.setAlpha((int) (alpha * (1 - (r - inner) / (max - inner + 1))));
            canvas.drawCircle(cx, cy, r, mLinePaint);
        }
        mLinePaint.setAlpha(alpha);
    }
}
