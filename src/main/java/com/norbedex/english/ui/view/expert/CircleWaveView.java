/*
 * Draws a ripple of two filled circles in one colour. Two repeating animators grow each radius
 * from minRaduis to maxRaduis every second. The first also fades its circle as it grows and
 * triggers the redraws; the second starts 900 ms later. start and stop check the control flag, so
 * repeated calls do not start or pause the animators again.
 */
package com.norbedex.english.ui.view.expert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norbedex.english.R;

public class CircleWaveView extends View {
    private Paint mpaint, mpaint2;//画笔

    /**
     * Paint alpha values from 0 to 255. alpha follows the first circle's growth; alpha2 stays
     * fixed until stop sets it to 0.
     */
    private Integer alpha = 50, alpha2 = 50;

    private int mColor;//颜色


    private float mCoreRadius, mCoreRadius2 = 0;

    private boolean control = false;
    private ValueAnimator valueAnimator, valueAnimator2;

    private int maxRaduis = 40;
    private int minRaduis = 20;


    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCircleWave);
            // The colour attribute is read as a string and parsed with Color.parseColor; when it
            // is absent the paint is white.
            if (typedArray.getString(R.styleable.MyCircleWave_myColor) == null) {
                //如果不设置颜色，那么就使用白色
                mColor = Color.WHITE;
            } else {
                mColor = Color.parseColor(typedArray.getString(R.styleable.MyCircleWave_myColor));

            }

            Log.e("BRaduis", maxRaduis + ":" + minRaduis);
            // The attribute defaults are 40 and 30 pixels; without attrs the field values 40 and
            // 20 stay.
            maxRaduis = (int) typedArray.getDimension(R.styleable.MyCircleWave_big_raduis, 40f);
            minRaduis = (int) typedArray.getDimension(R.styleable.MyCircleWave_small_raduis, 30f);
            typedArray.recycle();


        }
        init();
    }

    private void init() {
        mpaint = new Paint();
        mpaint2 = new Paint();

        mpaint.setColor(mColor);
        mpaint2.setColor(mColor);

        // The ranges are fixed here from the current radii, so later setRadius calls do not change
        // them.
        valueAnimator2 = ValueAnimator.ofInt(minRaduis, maxRaduis);
        valueAnimator2.setDuration(1000);
        valueAnimator2.addUpdateListener(animation -> {
            mCoreRadius2 = (int) animation.getAnimatedValue();
        });
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator2.setRepeatMode(ValueAnimator.RESTART);

        valueAnimator = ValueAnimator.ofInt(minRaduis, maxRaduis);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> {
            // With radii 20 to 40, alpha goes from 20 at the smallest circle to 0 at the largest.
            alpha = maxRaduis - (int) animation.getAnimatedValue();
            mCoreRadius = (int) animation.getAnimatedValue();
            // Only this listener invalidates, so the second circle is redrawn on these frames.
            invalidate();
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mpaint.setAlpha(alpha);
        mpaint2.setAlpha(alpha2);

        // Both coordinates use the width: an 80px wide view puts the centre at (40, 40).
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, mCoreRadius, mpaint);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, mCoreRadius2, mpaint2);

    }

    /**
     * 设置主要参数
     */
    public void setRadius(int maxRaduis, int minRaduis) {
        this.maxRaduis = maxRaduis;
        this.minRaduis = minRaduis;
    }

    /**
     * 开启波纹效果
     */
    public void start() {

        if (!control) {
            valueAnimator.start();
            valueAnimator2.setStartDelay(900);
            valueAnimator2.start();
            control = true;
        }
         invalidate();
    }

    /**
     * 获得运行状态
     */
    public boolean getState() {
        return control;
    }

    /**
     * 停止波纹效果
     */
    public void stop() {
        if (control) {
            valueAnimator.pause();
            valueAnimator2.pause();
        }

        // Alpha and radii are zeroed even when not running, so nothing is drawn until the first
        // frame after start.
        control = false;

        alpha = 0;
        alpha2 = 0;
        mCoreRadius = 0;
        mCoreRadius2 = 0;
        invalidate();
    }


}
