package com.norbedex.english.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norbedex.english.R;

/**
 * The pulsing animation of the result page's stars and trophy, loaded by the page and handed to
 * its adapter; the page cancels it when it leaves the foreground.
 */
public class AnimationStarUtils {
    private Animation mAnimation;

    public void initAnimation(Context context) {
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.balloonscale);
    }

    public void cancelAnimation(Context context) {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }
}
