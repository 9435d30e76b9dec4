package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording waveform: while started, three sine lines move across the view, as tall as the last
 * setVolume (0..100) says. Flat and still when stopped.
 */
public class WaveLineView2 extends View {
    private static final long FRAME_MS = 33;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning;
    private int mVolume;
    /** Height actually drawn; eases toward mVolume so the lines do not jump. */
    private float mShownVolume;
    private float mPhase;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            mPhase += 0.25f;
            mShownVolume += (mVolume - mShownVolume) * 0.3f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public WaveLineView2(Context context) {
        this(context, null);
    }

    public WaveLineView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#5DC991"));
    }

    public void startAnim() {
        mRunning = true;
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stopAnim() {
        mRunning = false;
        removeCallbacks(mFrame);
        mShownVolume = 0;
        invalidate();
    }

    /**
     * Clamped to 0..100.
     */
    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(100, volume));
    }

    /**
     * Stops the animation for good; startAnim can still run it again.
     */
    public void release() {
        mRunning = false;
        removeCallbacks(mFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float mid = h / 2f;
        // A little movement even at volume 0, so a running recorder is visible.
        float amplitude = mRunning ? mid * (0.08f + 0.92f * mShownVolume / 100f) : 0f;
        for (int line = 0; line < 3; line++) {
            float a = amplitude * (1f - line * 0.3f);
            mPaint.setAlpha(255 - line * 70);
            mPath.reset();
            for (int x = 0; x <= w; x += 4) {
                double t = (double) x / w;
                // Pinned at both ends, widest in the middle.
                double envelope = Math.sin(Math.PI * t);
                float y = (float) (mid + a * envelope * Math.sin(4 * Math.PI * t + mPhase + line));
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
