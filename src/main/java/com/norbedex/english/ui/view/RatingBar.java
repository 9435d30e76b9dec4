/*
 * Measures to fit five stars of 16dp with 4dp gaps between them. It draws each star as a ten-point
 * path, in yellow for the first mStar stars and grey for the rest. setStar clamps the count and
 * asks for a redraw. One Path object is reset and reused for every star, so drawing creates no new
 * objects.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars; setStar(n) fills the first n of them.
 */
public class RatingBar extends View {
    /**
     * Sets the measured width, the number of stars drawn and the upper bound in setStar.
     */
    private static final int STAR_COUNT = 5;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset before each star in drawStar, so one star's outline never carries into the next.
     */
    private final Path mPath = new Path();
    private int mStar = 0;
    private final float mStarSize;
    private final float mStarPadding;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Star size and gap in pixels, e.g. 32 px and 8 px at density 2.
        mStarSize = 16 * density;
        mStarPadding = 4 * density;
        mFillPaint.setColor(Color.parseColor("#FFC233"));
        mFillPaint.setStyle(Paint.Style.FILL);
        mEmptyPaint.setColor(Color.parseColor("#E0E0E0"));
        mEmptyPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Number of filled stars; values outside 0..5 are clamped.
     */
    public void setStar(int star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars plus four gaps: at density 2 that is 5 * 32 + 4 * 8 = 192 px, plus horizontal
        // padding.
        int width = (int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarPadding)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A star shrinks to the content height when that is under 16dp; with no room left, nothing
        // is drawn.
        float size = Math.min(mStarSize, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        // Centres the row of stars vertically in the content area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each star's slot is one star size plus the gap, counted from the left padding, so
            // the row is left-aligned.
            float left = getPaddingLeft() + i * (size + mStarPadding);
            // A star is filled while its index is below mStar: with 3, stars 0, 1 and 2 are yellow
            // and 3 and 4 are grey.
            drawStar(canvas, left + size / 2f, top + size / 2f, size / 2f, i < mStar ? mFillPaint : mEmptyPaint);
        }
    }

    private void drawStar(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        // The inner points sit at 40% of the outer radius, which sets how deep the notches between
        // the tips are.
        float inner = radius * 0.4f;
        mPath.reset();
        // Ten points alternating between the outer and inner radius, starting at the top.
        for (int i = 0; i < 10; i++) {
            // Each step turns 36 degrees, starting at -90 (straight up). Even steps are the five
            // outer tips at 72 degree spacing, and odd steps are the notches between them.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
