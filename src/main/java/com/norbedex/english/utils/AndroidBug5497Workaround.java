/*
 * Resizes an activity's content child to the visible window area while the soft keyboard is up. On
 * each global layout the visible display frame is measured and compared with the root view's
 * height: when more than a quarter is hidden the child gets the visible height, otherwise it goes
 * back to MATCH_PARENT. The instance is kept alive only by the listener it registers.
 */
package com.norbedex.english.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen pages with a web view don't shrink when the soft keyboard opens (Android issue
 * 5497). This keeps the content view's height to the visible part of the window.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    /**
     * Visible height at the last resize; it starts at 0, so the first layout pass always runs the
     * check.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // A content view with no child leaves the activity unchanged.
        if (content != null && content.getChildCount() > 0) {
            new AndroidBug5497Workaround(content.getChildAt(0));
        }
    }

    private AndroidBug5497Workaround(View childOfContent) {
        mChildOfContent = childOfContent;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        // requestLayout below causes another global layout; returning on an unchanged height stops
        // each pass from resizing again.
        if (usableHeightNow == usableHeightPrevious || usableHeightSansKeyboard <= 0) {
            return;
        }
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // A 2000 px root with 1200 px visible gives 800, more than 500, so the keyboard counts as
        // open; a 100 px gap for system bars stays under a quarter and restores MATCH_PARENT.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // The keyboard is open.
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
