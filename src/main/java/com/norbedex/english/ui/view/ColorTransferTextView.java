/*
 * Draws the view's text twice, each pass clipped to one of two complementary rectangles, so part
 * of the text shows in a transfer color and the rest in an original color. The split runs along
 * one of four directions. Colors and direction are read from styled attributes once at
 * construction, and one paint is built per color. setProgress stores a fraction and invalidates.
 * onDraw then recomputes the split from the current width and height and does not call the
 * superclass draw, so only these two paints render the text.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norbedex.english.R;

public class ColorTransferTextView extends AppCompatTextView {
    private int mOriginalColor;
    private Paint mOriginalPaint;

    /**
     * Each color is kept next to its paint so a setter can update both together.
     */
    private int mTransferColor;
    private Paint mTransferPaint;

    private int mDirection;
    /**
     * Fraction of the view given to the transfer color. It is not clamped: at 1 the transfer
     * rectangle covers the whole view and the original one is empty.
     */
    private float mProgress = 0f;

    public static final int DIRECTION_LEFT_TO_RIGHT = 1;
    public static final int DIRECTION_TOP_TO_BOTTOM = 2;
    public static final int DIRECTION_RIGHT_TO_LEFT = 3;
    public static final int DIRECTION_BOTTOM_TO_TOP = 4;

    public ColorTransferTextView(Context context) {
        this(context, null);
    }

    public ColorTransferTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTransferTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorTransferTextView);
        mOriginalColor = typedArray.getColor(1, Color.BLACK);
        mTransferColor = typedArray.getColor(2, 0xFF0099CC);
        // Any value other than the four direction constants is drawn as left-to-right by the
        // default branch in onDraw.
        mDirection = typedArray.getInteger(0, DIRECTION_LEFT_TO_RIGHT);
        typedArray.recycle();
        //初始化画笔
        initPaint();
    }

    private void initPaint(){
        mOriginalPaint = createPaint(mOriginalColor);
        mTransferPaint = createPaint(mTransferColor);
    }

    private Paint createPaint(int color){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        // The text size is copied once here, so both paints keep the size the view had at
        // construction.
        paint.setTextSize(getTextSize());
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: progress 0.3 on a 200-pixel-wide view gives cutLen 60. Left-to-right then
        // paints pixels 0 to 60 in the transfer color and 60 to 200 in the original color.
        int cutLen = (int) (mProgress * getWidth());
        int cutHeight = (int) (mProgress * getHeight());
        switch (mDirection){
            case DIRECTION_LEFT_TO_RIGHT:
                drawText(canvas, mTransferPaint, 0, 0, cutLen, getHeight());
                drawText(canvas, mOriginalPaint, cutLen, 0, getWidth(), getHeight());
                break;
            case DIRECTION_RIGHT_TO_LEFT:
                // Right-to-left mirrors the horizontal case: the transfer strip starts at width
                // minus cutLen and the original color fills the rest on the left.
                drawText(canvas, mTransferPaint, getWidth() - cutLen, 0, getWidth(), getHeight());
                drawText(canvas, mOriginalPaint, 0, 0, getWidth() - cutLen, getHeight());
                break;
            case DIRECTION_TOP_TO_BOTTOM:
                drawText(canvas, mTransferPaint, 0, 0, getWidth(), cutHeight);
                drawText(canvas, mOriginalPaint, 0, cutHeight, getWidth(), getHeight());
                break;
            case DIRECTION_BOTTOM_TO_TOP:
                drawText(canvas, mTransferPaint, 0, getHeight() - cutHeight, getWidth(), getHeight());
                drawText(canvas, mOriginalPaint, 0, 0, getWidth(), getHeight() - cutHeight);
                break;
            default:
                drawText(canvas, mTransferPaint, 0, 0, cutLen, getHeight());
                drawText(canvas, mOriginalPaint, cutLen, 0, getWidth(), getHeight());
                break;
        }
    }

    /**
     * Both passes measure the same text with paints of equal size, so the two clipped pieces line
     * up into one seamless string.
     */
    private void drawText(Canvas canvas, Paint paint, int left, int top, int right, int bottom){
        // Save and restore keep each pass's clip from narrowing the next pass.
        canvas.save();
        canvas.clipRect(new Rect(left, top, right, bottom));
        String text = getText().toString();
        if(TextUtils.isEmpty(text)) {
            // The restore must happen before the early return to balance the save above.
            canvas.restore();
            return;
        }
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Centers the text horizontally from its measured bounds rather than from the view's
        // gravity or padding.
        float x = getWidth() / 2f  - textBounds.width() / 2f;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the vertical center to the baseline. For example, top -40 and bottom 10 give
        // a span of 50, half of that is 25, and 25 minus 10 puts the baseline 15 pixels below
        // center.
        float v = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, x, getHeight() / 2f + v, paint);
        canvas.restore();
    }

    public void setOriginalColor(int originalColor) {
        mOriginalColor = originalColor;
        // Updates the paint directly; the change shows on the next redraw.
        mOriginalPaint.setColor(mOriginalColor);
    }

    public void setTransferColor(int transferColor) {
        mTransferColor = transferColor;
        mTransferPaint.setColor(mTransferColor);
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }
}
