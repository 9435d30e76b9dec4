/*
 * Touch handling and drawing share one geometry. top() gives the centre of point 0 and step() the
 * distance between points, both worked out again from the current height and padding, so a finger
 * lands on the point onDraw puts under it. Down and move only move the mark, and the listener is
 * called once per gesture, on release. The mThumbRadius inset at both ends keeps the large dot
 * inside the view.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical three-step slider for the text size: points 0 (small), 1 (medium) and 2 (large) from
 * top to bottom on a line, the current one marked by a larger dot. A tap or a drag snaps to the
 * nearest point; on release the OnPointResultListener gets that point's index.
 */
public class SetTextSizeView extends View {
    private static final int POINT_COUNT = 3;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPointRadius;
    private final float mThumbRadius;
    /**
     * Starts on the middle point until setCurrentProgress says otherwise.
     */
    private int mCurrentProgress = 1;
    private OnPointResultListener mOnPointResultListener;

    public interface OnPointResultListener {
        void onPointResult(int position);
    }

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetTextSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels here; for example, a density of 2 makes the
        // thumb radius 16 px.
        float density = getResources().getDisplayMetrics().density;
        mPointRadius = 3 * density;
        mThumbRadius = 8 * density;
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(Color.parseColor("#BBBBBB"));
        mThumbPaint.setColor(Color.parseColor("#5DC991"));
    }

    /**
     * Moves the mark to the point without calling the listener; values outside 0..2 are
     * clamped.
     */
    public void setCurrentProgress(int progress) {
        mCurrentProgress = Math.max(0, Math.min(POINT_COUNT - 1, progress));
        invalidate();
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mOnPointResultListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so a vertical drag
                // reaches the move and up cases; the down then falls through and snaps like a
                // move.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setCurrentProgress(pointAt(event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                setCurrentProgress(pointAt(event.getY()));
                if (mOnPointResultListener != null) {
                    mOnPointResultListener.onPointResult(mCurrentProgress);
                }
                return true;
            // A cancelled gesture reports nothing, and the mark stays where the last down or move
            // put it.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float top() {
        return getPaddingTop() + mThumbRadius;
    }

    private float step() {
        float bottom = getHeight() - getPaddingBottom() - mThumbRadius;
        // With a height of 200 px, no padding and a thumb radius of 8 px: top is 8, bottom is 192
        // and step is 92. Before layout, or in a view too short for the thumbs, the difference is
        // negative and step is held at 0.
        return Math.max(0f, (bottom - top()) / (POINT_COUNT - 1));
    }

    private int pointAt(float y) {
        float step = step();
        // With no step to divide by, a touch leaves the point unchanged.
        if (step <= 0) return mCurrentProgress;
        // Rounds to the nearest point, but the result can fall outside 0..2 when the finger is
        // above or below the line; setCurrentProgress clamps it. With step 92 and top 8, y 150
        // gives 1.54, which rounds to 2.
        return Math.round((y - top()) / step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = top();
        float step = step();
        canvas.drawLine(x, top, x, top + step * (POINT_COUNT - 1), mLinePaint);
        for (int i = 0; i < POINT_COUNT; i++) {
            canvas.drawCircle(x, top + step * i, mPointRadius, mPointPaint);
        }
        canvas.drawCircle(x, top + step * mCurrentProgress, mThumbRadius, mThumbPaint);
    }
}
