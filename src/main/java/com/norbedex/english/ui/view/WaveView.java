/*
 * Circles are held only as start times. mCreateCircle adds one and reposts itself every mSpeed ms
 * while running. onDraw derives each circle's radius and alpha from its age, drops finished
 * circles, and schedules the next frame while any remain. Because drawing keeps itself going,
 * circles still on screen after stop carry on and finish.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple: while started, a new circle starts from the initial radius every speed ms and grows to
 * the view's edge over duration ms, fading as it grows. stop() lets the circles on screen finish.
 */
public class WaveView extends View {
    private static final long FRAME_MS = 16;

    private float mInitialRadius;
    private float mMaxRadius;
    private long mDuration = 2000;
    private int mSpeed = 500;
    private boolean mRunning;
    private Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Start times (uptime ms) of the circles on screen. */
    private final List<Long> mCircles = new ArrayList<>();

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            mCircles.add(android.os.SystemClock.uptimeMillis());
            invalidate();
            postDelayed(this, mSpeed);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        // Stops a second start from posting a second chain of circles.
        if (mRunning) return;
        mRunning = true;
        // Adds the first circle at once rather than after mSpeed.
        mCreateCircle.run();
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side, so the largest circle touches the nearer edges; the value is 0
        // until the first size change.
        mMaxRadius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        // Dropped so that a reattached view does not draw circles from before.
        mCircles.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = android.os.SystemClock.uptimeMillis();
        // The colour's own alpha is the starting alpha. It is restored after the loop so each
        // frame fades from the same value.
        int baseAlpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            long elapsed = now - iterator.next();
            // Also removes every circle when mDuration is 0, before any division by it.
            if (elapsed >= mDuration) {
                iterator.remove();
                continue;
            }
            // With duration 2000, age 500 and a linear interpolator this gives 0.25; with an
            // initial radius of 10 and a maximum of 100, the radius is 32.5 and an alpha of 255
            // becomes 191.
            float percent = mInterpolator.getInterpolation((float) elapsed / mDuration);
            float radius = mInitialRadius + (mMaxRadius - mInitialRadius) * percent;
            mPaint.setAlpha((int) (baseAlpha * (1f - percent)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
        if (!mCircles.isEmpty()) {
            // Only while circles remain; an empty list lets the frames stop until the next new
            // circle calls invalidate.
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
