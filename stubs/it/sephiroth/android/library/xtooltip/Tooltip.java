/* Stand-in for the xtooltip library, which no registry serves: a text bubble shown in a
 * PopupWindow next to an anchor view, closed by touch or after the show duration. */
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Tooltip {
    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    public static class Animation {
        public static final Animation DEFAULT = new Animation(8, 400);
        public static final Animation SLOW = new Animation(4, 600);

        public final int radius;
        public final long duration;

        public Animation(int radius, long duration) {
            this.radius = radius;
            this.duration = duration;
        }
    }

    private final Context context;
    private final View anchor;
    private final int xOff;
    private final int yOff;
    private final ClosePolicy closePolicy;
    private final CharSequence text;
    private final long showDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private Function1<? super Tooltip, Unit> onShown;

    private Tooltip(Builder b) {
        context = b.context;
        anchor = b.anchor;
        xOff = b.xOff;
        yOff = b.yOff;
        closePolicy = b.closePolicy;
        text = b.text;
        showDuration = b.showDuration;
    }

    public Tooltip doOnShown(Function1<? super Tooltip, Unit> func) {
        onShown = func;
        return this;
    }

    public boolean isShowing() { return popup != null && popup.isShowing(); }

    /**
     * This stub ignores fitToScreen, unlike xtooltip, where it moves the bubble to stay on screen.
     */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        View target = anchor != null ? anchor : parent;
        if (target == null || target.getWindowToken() == null) return;
        float d = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        int pad = (int) (8 * d);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(6 * d);
        tv.setBackground(bg);
        popup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean anywhere = closePolicy == null || closePolicy.anywhere();
        popup.setOutsideTouchable(anywhere);
        popup.setFocusable(false);
        if (anywhere) {
            popup.setTouchInterceptor((v, ev) -> {
                if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_OUTSIDE) dismiss();
                return closePolicy != null && closePolicy.consume();
            });
        }
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        int x = loc[0] + xOff;
        int y = loc[1] + yOff;
        switch (gravity == null ? Gravity.BOTTOM : gravity) {
            case TOP:
                y -= (int) (40 * d);
                break;
            case LEFT:
                x -= (int) (120 * d);
                break;
            case RIGHT:
                x += target.getWidth();
                break;
            case CENTER:
                y += target.getHeight() / 2;
                break;
            default:
                y += target.getHeight();
                break;
        }
        popup.showAtLocation(target, android.view.Gravity.TOP | android.view.Gravity.START, x, y);
        if (onShown != null) onShown.invoke(this);
        if (showDuration > 0) handler.postDelayed(this::dismiss, showDuration);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (popup != null && popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int xOff;
        private int yOff;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME;
        private CharSequence text = "";
        private long showDuration;

        public Builder(Context context) { this.context = context; }

        /**
         * This stub ignores follow, unlike xtooltip, which uses it to keep the tooltip moving with
         * its anchor.
         */
        public Builder anchor(View view, int xoff, int yoff, boolean follow) {
            anchor = view;
            xOff = xoff;
            yOff = yoff;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy) { closePolicy = policy; return this; }

        public Builder text(CharSequence t) { text = t == null ? "" : t; return this; }

        /**
         * Unlike xtooltip, where these builder calls set the bubble's style, arrow, floating
         * motion, fade and overlay, this stub ignores styleId, arrow, floatingAnimation,
         * fadeDuration and overlay.
         */
        public Builder styleId(int styleId) { return this; }

        public Builder arrow(boolean arrow) { return this; }

        public Builder floatingAnimation(Animation animation) { return this; }

        public Builder showDuration(long ms) { showDuration = ms; return this; }

        public Builder fadeDuration(long ms) { return this; }

        public Builder overlay(boolean overlay) { return this; }

        public Tooltip create() { return new Tooltip(this); }
    }
}
