/*
 * Shows a one-time hint tooltip below a given view. A flag read through SPUtils suppresses it, and
 * the flag is saved only once the tooltip actually appears, so a tooltip that never gets shown is
 * offered again on the next call.
 */
package com.norbedex.english.utils

import android.view.View
import com.norbedex.english.R
import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip

class TooltipUtil {
    companion object {
        private const val ANIM_MILLIS = 300L
        private const val DELAY_MILLIS = 4000L
        fun showVideoTooltip(view: View) {
            val isShow = SPUtils.getParam("video_screen_tooltip", "0")
            // The stored value is compared as text, so only "1" skips the tooltip; the default "0"
            // or any other value lets it show.
            if (isShow.toString() == "1") return
            // Posting to the view's queue defers building until the current work has run, so the
            // anchor usually has a measured position.
            view.post {
                Tooltip.Builder(view.context)
                    .anchor(view, -DisplayUtil.dp2px(view.context, 30), 0, false)
                    .closePolicy(ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME)
                    .text(view.context.getString(R.string.click_projection_screen))
                    .styleId(R.style.ToolTipAltStyle)
                    .arrow(true)
                    .floatingAnimation(Tooltip.Animation.SLOW)
                    .showDuration(DELAY_MILLIS)
                    .fadeDuration(ANIM_MILLIS)
                    .overlay(true)
                    .create().doOnShown {
                        SPUtils.setParam("video_screen_tooltip", "1")
                    }
                    .show(view, Tooltip.Gravity.BOTTOM, false)
            }
        }
    }
}
