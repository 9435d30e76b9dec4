/*
 * A dialog whose window has no title bar, a transparent background and full-screen size, with its
 * content inflated from a fixed layout. All window setup happens in onCreate.
 */
package com.norbedex.english.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.norbedex.english.R;

public class FullScrreenDialog  extends Dialog {
    public FullScrreenDialog(final Context context) {
        super(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutInflater.from(this.getContext()).inflate(R.layout.pk_up_dialog, null));
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The size is set after the content so the window stretches to fill both dimensions.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
