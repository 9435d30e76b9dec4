package com.norbedex.english.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One letter blank of a spelling question, the ReplaceSpan of SpansManagerss: as wide as about
 * one and a half letters, and its click callback also says whether the user tapped it
 * (isClickSpan true) or code opened it.
 */
public class ReplaceSpans extends ReplacementSpan {
    /** The letter(s) in this blank; "" when empty. */
    public String mText = "";
    int id;
    Object mObject;
    OnClickListener mOnClick;
    int mState = ReplaceSpan.STATE_NORMAL;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnClickListener {
        void OnClick(TextView v, int id, ReplaceSpans span, boolean isClickSpan);
    }

    ReplaceSpans() {
    }

    private static int width(Paint paint) {
        return (int) Math.ceil(paint.measureText("W") * 1.5f);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return width(paint);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float padding = paint.getTextSize() * 0.15f;
        ReplaceSpan.drawBlank(canvas, mText, width(paint), padding, ReplaceSpan.stateColor(mState),
                x, y, paint, mLinePaint);
    }

    int getWidth(Paint paint) {
        return width(paint);
    }

    void onClick(TextView v, boolean isClickSpan) {
        if (mOnClick != null) {
            mOnClick.OnClick(v, id, this, isClickSpan);
        }
    }
}
