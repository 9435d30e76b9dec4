package com.norbedex.english.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a round thumb. A tap flips it and tells the
 * OnSwitchListener; setIsClick sets the state without telling it. Starts on.
 */
public class SwitchButton extends View implements View.OnClickListener {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIsOpen = true;
    private OnSwitchListener mOnSwitchListener;

    public interface OnSwitchListener {
        void openButton();

        void closeButton();
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbPaint.setColor(Color.WHITE);
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setIsClick(Context context, boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        mOnSwitchListener = onSwitchListener;
    }

    @Override
    public void onClick(View v) {
        mIsOpen = !mIsOpen;
        invalidate();
        if (mOnSwitchListener != null) {
            if (mIsOpen) {
                mOnSwitchListener.openButton();
            } else {
                mOnSwitchListener.closeButton();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) return;
        float radius = height / 2f;
        mTrackPaint.setColor(mIsOpen ? Color.parseColor("#5DC991") : Color.parseColor("#DDDDDD"));
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        float inset = height * 0.1f;
        float cx = mIsOpen ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, mThumbPaint);
    }
}
