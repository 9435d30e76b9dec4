package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * State layout: showLoading() lays a spinner with a short text over whatever the layout holds,
 * removeStateView() takes it away again so the content shows.
 */
public class LoadingLayout extends FrameLayout {
    private View mStateView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the loading state. Calling it again while it shows keeps the one state view.
     */
    public void showLoading() {
        if (mStateView == null) {
            mStateView = createStateView(getLoadingText());
        }
        // removeAllViews() by a caller detaches the state view without going through here.
        if (mStateView.getParent() == null) {
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStateView.setVisibility(VISIBLE);
        mStateView.bringToFront();
    }

    /**
     * Removes the loading state; does nothing when none shows.
     */
    public void removeStateView() {
        if (mStateView != null && mStateView.getParent() == this) {
            removeView(mStateView);
        }
    }

    protected String getLoadingText() {
        return "加载中...";
    }

    private View createStateView(String text) {
        Context context = getContext();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // Swallows taps so the content under the spinner is not clicked while loading.
        layout.setClickable(true);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
