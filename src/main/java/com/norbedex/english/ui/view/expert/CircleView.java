package com.norbedex.english.ui.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norbedex.english.R;

/**
 * Wraps circle_about and starts its wave as soon as it is built. The wave stops while the view is
 * off the window and starts again when it is back.
 */
public class CircleView extends FrameLayout {
    CircleWaveView circleWaveView;
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.circle_about, this, true);
        circleWaveView = view.findViewById(R.id.circle_wave);
        circleWaveView.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        circleWaveView.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        circleWaveView.stop();
    }

}
