/*
 * Measures a bar 8dp tall plus padding, using whatever width the parent allows. It draws a grey
 * pill track over the content area, then a pill fill from the left whose width is the current
 * count divided by the maximum. The fill colour comes from fillColor, which subclasses override to
 * change the colour rule. The setters only store their value and ask for a redraw.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Score bar: a rounded track filled to currentCount / maxCount. The fill is red up to 60% of the
 * maximum, orange below 80% and green from 80%.
 */
public class ProgressView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * With these defaults the bar is empty until a count is set.
     */
    private float mMaxCount = 100f;
    private float mCurrentCount = 0f;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    /**
     * The current count is not clamped again here, so set the maximum before the current count if
     * clamping against the new maximum is wanted.
     */
    public void setMaxCount(float maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    /**
     * Clamped to 0..maxCount.
     */
    public void setCurrentCount(float currentCount) {
        mCurrentCount = Math.max(0f, Math.min(mMaxCount, currentCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is 8dp plus vertical padding, e.g. 16 px at density 2 with no padding.
        // resolveSize lets an exact or smaller limit from the parent win.
        int height = (int) (8 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        // getDefaultSize fills the width the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Padding can leave no area; then neither the track nor the fill is drawn.
        if (right <= left || bottom <= top) return;
        // A corner radius of half the height makes both ends fully round.
        float radius = (bottom - top) / 2f;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // A maximum of 0 or less gives ratio 0, which avoids dividing by zero and leaves only the
        // track.
        float ratio = mMaxCount <= 0 ? 0f : mCurrentCount / mMaxCount;
        if (ratio <= 0) return;
        mFillPaint.setColor(fillColor(ratio));
        // The fill keeps the track's height and corner radius, and only its right edge moves. For
        // example, width 300 with 45 of 60 gives ratio 0.75, a fill 225 px wide, and orange.
        mRect.set(left, top, left + (right - left) * ratio, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
    }

    /**
     * Bounds: a ratio of exactly 0.6 is still red, and exactly 0.8 is already green.
     */
    protected int fillColor(float ratio) {
        if (ratio <= 0.6f) {
            return Color.parseColor("#FF6B6B");
        } else if (ratio < 0.8f) {
            return Color.parseColor("#FFAA4F");
        }
        return Color.parseColor("#5DC991");
    }
}
