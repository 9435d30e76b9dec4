package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar that marks points on its track, such as the moments a video asks a question. A
 * tick's position is in the same unit as max (the player's milliseconds).
 */
public class TicketSeekbar extends AppCompatSeekBar {
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TickData> mTicks = new ArrayList<>();
    private final float mTickRadius;

    public static class TickData {
        public final float position;
        @ColorRes
        public final int color;

        public TickData(float position, @ColorRes int color) {
            this.position = position;
            this.color = color;
        }
    }

    public TicketSeekbar(Context context) {
        this(context, null);
    }

    public TicketSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public TicketSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTickRadius = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces the ticks; null entries are skipped and a null or empty list clears them.
     */
    public void setTicks(List<TickData> ticks) {
        mTicks.clear();
        if (ticks != null) {
            for (TickData tick : ticks) {
                if (tick != null) {
                    mTicks.add(tick);
                }
            }
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || mTicks.isEmpty()) return;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        for (TickData tick : mTicks) {
            if (tick.position < 0 || tick.position > max) continue;
            mTickPaint.setColor(ContextCompat.getColor(getContext(), tick.color));
            canvas.drawCircle(left + width * tick.position / max, y, mTickRadius, mTickPaint);
        }
    }
}
