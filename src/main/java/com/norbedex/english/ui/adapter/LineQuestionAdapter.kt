/*
 * Shows a list of LineBean entries as cards for a line-matching question: left-column rows always
 * show text, and right-column rows show text, an image or an audio marker depending on optionType.
 * Each bind reads the bean's flags in a fixed order: isChecked sets the selection highlight,
 * isEnable fades and disables the card, and isRight flashes right or wrong feedback. The adapter
 * changes only isRight, setting it to null so the feedback plays once. Other flags are read as
 * given, and clicks pass the position and bean to onItemClick.
 */
package com.norbedex.english.ui.adapter

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import kotlinx.android.synthetic.main.item_line_question.view.*

class LineQuestionAdapter constructor(
        val list: List<LineBean>,
        private val isLeft: Boolean = true,
        val onItemClick: (Int, LineBean) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The list is read directly, so changes to it only appear after the adapter is notified.
    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LineQuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_line_question, parent, false))
    }

    // Each of the three mode helpers sets all three views, so a recycled row never keeps the
    // previous row's mode.
    private fun View.enTxt(position: Int) {
        title.text = StringUtil.replaceHtmlEnter(list[position].title)
        title.visibility = View.VISIBLE
        iv.visibility = View.GONE
        tv_aud.visibility = View.GONE
    }

    private fun View.enImg(position: Int) {
        title.visibility = View.GONE
        iv.visibility = View.VISIBLE
        // In image mode the title field carries the image address handed to loadUrl.
        iv.loadUrl(list[position].title)
        tv_aud.visibility = View.GONE
    }

    // Audio mode only reveals tv_aud; nothing is loaded or played here.
    private fun View.enAud(position: Int) {
        title.visibility = View.GONE
        iv.visibility = View.GONE
        tv_aud.visibility = View.VISIBLE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            // Left-column rows ignore optionType and always render as text.
            if (isLeft) {
                enTxt(position)
            } else {
                // Any optionType other than "enText" or "enImg" falls through to audio.
                when (list[position].optionType) {
                    "enText" -> enTxt(position)
                    "enImg" -> enImg(position)
                    else -> enAud(position)
                }
            }
            if (list[position].isChecked) {
                card.cardElevation = 12F
                card.foreground = ResourcesCompat.getDrawable(resources, R.drawable.line_selected_bg, null)
                if (Build.VERSION.SDK_INT >= 28) {
                    card.outlineSpotShadowColor = Color.parseColor("#ada8c8")
                }
            } else {
                card.cardElevation = 0F
                // isEnabled here still holds the value from this view's previous bind, because it
                // is updated only further down.
                if (card.isEnabled) card.foreground = null
            }
            // A null isEnable leaves alpha and the enabled state as they were.
            list[position].isEnable?.apply {
                if (this) {
                    card.alpha = 1F
                } else {
                    // Fade the disabled card out, after the right-answer highlight if there is one
                    Handler().postDelayed({
                        // The wait is DELAY_MILL (800 ms) when isRight is true, so the green
                        // highlight shows first, and 0 otherwise. A card already at 0.5 is not
                        // animated again when it is rebound.
                        if (card.alpha == 0.5F) return@postDelayed
                        ValueAnimator.ofFloat(1F, 0.5F).apply {
                            duration = 200
                            interpolator = AccelerateDecelerateInterpolator()
                            addUpdateListener {
                                card.alpha = it.animatedValue as Float
                            }
                        }.start()
                    }, if (list[position].isRight == true) DELAY_MILL else 0L)
                }
                // The card and title are disabled at once, even while the fade is still pending.
                card.isEnabled = this
                title.isEnabled = this
            }
            // Stars stay on a matched (disabled) card and are hidden on every other row.
            iv_star1.visibility = if (list[position].isEnable == false) View.VISIBLE else View.GONE
            // Both stars always share one visibility.
            iv_star2.visibility = iv_star1.visibility
            // A null isRight means no feedback is pending for this row.
            list[position].isRight?.apply {
                if (this) {
                    card.cardElevation = 12F
                    card.foreground = ResourcesCompat.getDrawable(resources, R.drawable.line_selected_right_bg, null)
                    if (Build.VERSION.SDK_INT >= 28) {
                        card.outlineSpotShadowColor = ResourcesCompat.getColor(resources, R.color.color_5DC991, null)
                    }
                    // A right answer shows the stars even when isEnable is not false, overriding
                    // the rule above.
                    iv_star1.visibility = View.VISIBLE
                    iv_star2.visibility = View.VISIBLE
                    Utils.showRight()
                } else {
                    // A wrong answer shows a red highlight and vibrates. After 800 ms the
                    // elevation and foreground are cleared, which also removes any selection
                    // highlight.
                    card.cardElevation = 12F
                    card.foreground = ResourcesCompat.getDrawable(resources, R.drawable.line_selected_error_bg, null)
                    if (Build.VERSION.SDK_INT >= 28) {
                        card.outlineSpotShadowColor = Color.parseColor("#FA5858")
                    }
                    SystemUtil.vibrate()

                    Handler().postDelayed({
                        card.cardElevation = 0F
                        card.foreground = null
                    }, DELAY_MILL)
                }
                // The result is shown only once
                list[position].isRight = null
            }
            // The listener captures the position given to this bind.
            card.setOnClickListener { onItemClick(position, list[position]) }
        }
    }

    companion object {
        /**
         * 800 ms, used both to hold the right-answer highlight before fading and to clear the
         * wrong-answer highlight.
         */
        const val DELAY_MILL = 800L
    }

}
