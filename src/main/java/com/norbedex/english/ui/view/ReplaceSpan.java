package com.norbedex.english.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One blank of a fill-in question: draws mText (the answer typed for it) over an underline of a
 * fixed width. The underline is green while the blank is being edited, and after checking green
 * (right) or red (wrong). SpansManager creates and manages these.
 */
public class ReplaceSpan extends ReplacementSpan {
    static final int STATE_NORMAL = 0;
    static final int STATE_EDITING = 1;
    static final int STATE_RIGHT = 2;
    static final int STATE_WRONG = 3;

    /** The answer in this blank; "" when empty. */
    public String mText = "";
    /** Position of this blank among the question's blanks. */
    int id;
    Object mObject;
    OnClickListener mOnClick;
    int mState = STATE_NORMAL;
    private final int mWidth;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnClickListener {
        void OnClick(TextView v, int id, ReplaceSpan span);
    }

    /**
     * @param width underline width in px
     */
    ReplaceSpan(int width) {
        mWidth = width;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float padding = paint.getTextSize() * 0.2f;
        drawBlank(canvas, mText, mWidth, padding, stateColor(mState), x, y, paint, mLinePaint);
    }

    int getWidth() {
        return mWidth;
    }

    void onClick(TextView v) {
        if (mOnClick != null) {
            mOnClick.OnClick(v, id, this);
        }
    }

    static int stateColor(int state) {
        switch (state) {
            case STATE_EDITING:
            case STATE_RIGHT:
                return Color.parseColor("#5DC991");
            case STATE_WRONG:
                return Color.parseColor("#FF0000");
            default:
                return Color.parseColor("#999999");
        }
    }

    /**
     * Draws the text centred in the blank, shrunk to fit when longer, and the underline below the
     * baseline. The text paint is left as it came.
     */
    static void drawBlank(Canvas canvas, String blankText, int width, float padding, int lineColor,
                          float x, int y, Paint paint, Paint linePaint) {
        if (blankText != null && !blankText.isEmpty()) {
            float oldSize = paint.getTextSize();
            float textWidth = paint.measureText(blankText);
            float room = width - 2 * padding;
            if (textWidth > room && room > 0) {
                paint.setTextSize(oldSize * room / textWidth);
                textWidth = paint.measureText(blankText);
            }
            canvas.drawText(blankText, x + (width - textWidth) / 2f, y, paint);
            paint.setTextSize(oldSize);
        }
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(Math.max(2f, paint.getTextSize() / 12f));
        float lineY = y + paint.getFontMetrics().descent / 2f;
        canvas.drawLine(x + padding / 2f, lineY, x + width - padding / 2f, lineY, linePaint);
    }
}
