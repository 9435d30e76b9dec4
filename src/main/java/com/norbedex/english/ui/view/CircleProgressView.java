/*
 * Draws a light grey full ring with a green arc over it, and the arc's sweep grows with the stored
 * percentage. setProgress clamps the value, stores it and asks for a redraw. onDraw works out the
 * ring's square again from the current size and padding on each pass, so the ring follows layout
 * changes without any extra calls.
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
 * A ring that fills clockwise from the top: setProgress takes a percentage, 0 to 100.
 */
public class CircleProgressView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 3dp turned into pixels, e.g. 6 px at density 2; both paints share it, so
        // the arc lies exactly over the grey ring.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(strokeWidth);
        mBackPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#5DC991"));
    }

    /**
     * Values outside 0..100 are clamped, so a position past the reported duration shows a full
     * ring.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the arc rectangle is pulled in by half the stroke
        // width; otherwise the outer half of the ring would be cut off at the square's edges.
        float half = mProgressPaint.getStrokeWidth() / 2f;
        // The ring has to be round, so its square is the smaller of the content width and height.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Padding can leave no room at all; then nothing is drawn.
        if (size <= 0) return;
        // Centres the square in the content area: with width 200, height 100 and no padding, size
        // is 100, left is 50 and top is 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // Angle 0 is at three o'clock, so -90 starts at the top and a positive sweep runs
        // clockwise; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100f, false, mProgressPaint);
    }
}
