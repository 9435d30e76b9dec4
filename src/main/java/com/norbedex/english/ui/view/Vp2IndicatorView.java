/*
 * attachToViewPager2 hooks mPageChangeCallback into the pager, and each page selection updates
 * mCurrent and asks for a new measure and redraw. The dot count is read from the pager's adapter
 * at every measure and draw rather than stored, so it follows adapter changes once the view lays
 * out again. Without a pager or an adapter the count is 0.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page dots for a ViewPager2: one dot per page, the current one filled.
 */
public class Vp2IndicatorView extends View {
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private ViewPager2 mViewPager;
    private int mCurrent;

    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            // Re-measures as well as redraws, since the page count may have changed since the last
            // measure.
            requestLayout();
            invalidate();
        }
    };

    public Vp2IndicatorView(Context context) {
        this(context, null);
    }

    public Vp2IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Vp2IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mNormalPaint.setColor(Color.parseColor("#80FFFFFF"));
        mSelectedPaint.setColor(Color.WHITE);
    }

    /**
     * Follows the pager's pages from now on; a pager attached before is let go. Call after the
     * pager has its adapter, or the dots appear with the first page change.
     */
    public void attachToViewPager2(ViewPager2 viewPager) {
        if (mViewPager != null) {
            // Unhooks the previous pager so its page changes no longer move these dots.
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mViewPager = viewPager;
        mCurrent = viewPager == null ? 0 : viewPager.getCurrentItem();
        if (mViewPager != null) {
            mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null) return 0;
        RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Four dots at density 2 (radius 6 px, spacing 16 px) need 4 × 12 + 3 × 16 = 96 px plus
        // padding; with no pages, only the padding is left.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page draws no dot, though onMeasure still leaves room for one.
        if (count <= 1) return;
        float total = count * 2 * mRadius + (count - 1) * mSpacing;
        // Centres the row: the first centre sits half the leftover width plus one radius from the
        // left edge, and each next centre is one diameter plus the spacing further on.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // When mCurrent is outside 0..count-1, no dot is filled.
            canvas.drawCircle(x, y, mRadius, i == mCurrent ? mSelectedPaint : mNormalPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
