/*
 * Remembers the view whose soft keyboard was hidden so the keyboard can be brought back on the
 * same view later. save hides the keyboard and keeps the view only if hiding succeeded and the
 * view is a TextView. restore shows the keyboard on the kept view and then forgets it.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {
    protected View mLastFocus;

    public void save(View focus)
    {
        mLastFocus = focus;

        if (mLastFocus != null)
        {
            boolean ok = show(false, mLastFocus);

            // The empty statement keeps the view only when both conditions hold; otherwise it is
            // cleared.
            if (ok && (mLastFocus instanceof TextView));
            else
                mLastFocus = null;
        }
    }

    public void restore()
    {
        if (mLastFocus != null)
        {
            show(true, mLastFocus);
            // Clearing the view makes a second restore do nothing until save or setFocus is called
            // again.
            mLastFocus = null;
        }
    }

    public void setFocus(View focus)
    {
        mLastFocus = focus;
    }

    public static boolean show(boolean toShow, View focus)
    {
        InputMethodManager imm = (InputMethodManager)focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (toShow)
        {
            // Focus is requested before showSoftInput, since the input method shows only for the
            // focused view.
            focus.requestFocus();
            return imm.showSoftInput(focus, 0);
        }
        else
        {
            return imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
