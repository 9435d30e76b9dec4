/*
 * Span that sets a custom underline colour and a 20-pixel thickness on the paint.
 */
package com.norbedex.english.ui.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class UnderLineColorSpan extends UnderlineSpan {

    private int color;

    public UnderLineColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.underlineColor = color;
        tp.underlineThickness = 20f;
        tp.setAntiAlias(true);
        // Clears the paint's plain underline flag.
        tp.setUnderlineText(false);
    }
}
