/* Stand-in for the TimelineView widget, which no registry serves: a vertical line with a
 * marker in the middle; the start (upper) and end (lower) lines are hidden for the first/last row. */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private final Paint startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private int markerSize;
    private int linePadding;
    private boolean showStartLine = true;
    private boolean showEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    /**
     * Styled XML attributes are not read here, unlike the library, which takes the marker, its
     * size, line colours and padding from them. Every view starts with a 20dp slot, 2dp grey lines
     * and no marker until setMarker is called.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        markerSize = (int) (20 * d);
        startPaint.setStrokeWidth(2 * d);
        endPaint.setStrokeWidth(2 * d);
        startPaint.setColor(Color.GRAY);
        endPaint.setColor(Color.GRAY);
    }

    public Drawable getMarker() { return marker; }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setMarkerSize(int size) {
        markerSize = size;
        invalidate();
    }

    public int getLinePadding() { return linePadding; }

    public void setLinePadding(int padding) {
        linePadding = padding;
        invalidate();
    }

    public void setStartLineColor(int color, int viewType) {
        startPaint.setColor(color);
        initLine(viewType);
    }

    public void setEndLineColor(int color, int viewType) {
        endPaint.setColor(color);
        initLine(viewType);
    }

    public void initLine(int viewType) {
        showStartLine = viewType != START && viewType != ONLYONE;
        showEndLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthSpec);
        int h = resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int size = Math.min(markerSize, Math.min(w, h));
        int cx = w / 2;
        int top = (h - size) / 2;
        if (showStartLine && top - linePadding > 0) canvas.drawLine(cx, 0, cx, top - linePadding, startPaint);
        if (showEndLine && top + size + linePadding < h) canvas.drawLine(cx, top + size + linePadding, cx, h, endPaint);
        if (marker != null) {
            marker.setBounds(cx - size / 2, top, cx + size / 2, top + size);
            marker.draw(canvas);
        }
    }
}
