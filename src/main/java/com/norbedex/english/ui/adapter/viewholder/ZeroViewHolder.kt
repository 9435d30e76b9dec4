/*
 * Fills one RecyclerView row with an answered quiz question: its 1-based number and stem, up to
 * four options, the correct and user answers, and an analysis. The analysis appears either as text
 * or as a video player. bindData must run on every bind because rows are recycled. It first puts
 * every option back to the default color, then paints the correct option green and, when
 * resultFlag is "-1", the user's pick red. The holder keeps no state of its own beyond three color
 * constants, so everything shown comes from the bean passed in.
 */
package com.norbedex.english.ui.adapter.viewholder

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.norbedex.english.R
import com.norbedex.english.bean.CommitXunBean

import org.apache.commons.lang3.ObjectUtils

/**
 * The holder can be rebound to any position, because bindData rewrites each text, color and
 * visibility it touches from the bean alone.
 */
class ZeroViewHolder(
    itemViews: View
) : RecyclerView.ViewHolder(itemViews) {
    /**
     * The three colors are default dark text, green for the correct answer and red for the user's
     * wrong pick. They are parsed once per holder instead of on every bind.
     */
    private val color1 = Color.parseColor("#333333")
    private val color2 = Color.parseColor("#5DC991")
    private val color3 = Color.parseColor("#F75C5C")
    fun bindData(position: Int, quesResultsBean: CommitXunBean.QuesResultsBean) {
        itemView.apply {
            // Option colors are reset before any recoloring because a recycled row would otherwise
            // keep the green or red of the question it showed before.
            findViewById<TextView>(R.id.tv_a).setTextColor(color1)
            findViewById<TextView>(R.id.tv_b).setTextColor(color1)
            findViewById<TextView>(R.id.tv_c).setTextColor(color1)
            findViewById<TextView>(R.id.tv_d).setTextColor(color1)
            // ObjectUtils.isNotEmpty treats both null and an empty string as empty, so the source
            // line is hidden in either case.
            if (ObjectUtils.isNotEmpty(quesResultsBean.quesStem)) {
                findViewById<TextView>(R.id.tv_laiyuan).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_laiyuan).text = "来源：" + quesResultsBean.quesStem
            } else {
                findViewById<TextView>(R.id.tv_laiyuan).visibility = View.GONE
            }
            // The displayed number is position plus one, and newlines become <br/> because
            // Html.fromHtml does not keep raw line breaks. For example, position 2 with stem
            // "Hi\nthere" gives "3.Hi<br/>there".
            findViewById<TextView>(R.id.tv_title).text =
                Html.fromHtml((position + 1).toString() + "." + quesResultsBean.quesTopic.replace("\n", "<br/>"))
            findViewById<TextView>(R.id.tv_a).text = Html.fromHtml("A  " + quesResultsBean.optionA)
            findViewById<TextView>(R.id.tv_b).text = Html.fromHtml("B  " + quesResultsBean.optionB)
            findViewById<TextView>(R.id.tv_c).text = Html.fromHtml("C  " + quesResultsBean.optionC)
            findViewById<TextView>(R.id.tv_d).text = Html.fromHtml("D  " + quesResultsBean.optionD)
            findViewById<TextView>(R.id.tv_parse).text = quesResultsBean.analysis
            // The answer is compared exactly against single capital letters, so a value such as
            // "a" or "AB" leaves every option in the default color.
            if (quesResultsBean.quesAnswer == "A") {
                findViewById<TextView>(R.id.tv_a).setTextColor(color2)
            }
            if (quesResultsBean.quesAnswer == "B") {
                findViewById<TextView>(R.id.tv_b).setTextColor(color2)
            }
            if (quesResultsBean.quesAnswer == "C") {
                findViewById<TextView>(R.id.tv_c).setTextColor(color2)
            }
            if (quesResultsBean.quesAnswer == "D") {
                findViewById<TextView>(R.id.tv_d).setTextColor(color2)
            }

            // An option that is null or empty is hidden, so a question with only A and B filled
            // shows just two rows.
            if (quesResultsBean.optionA != null && quesResultsBean.optionA != "") {
                findViewById<TextView>(R.id.tv_a).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_a).visibility = View.GONE
            }
            if (quesResultsBean.optionB != null && quesResultsBean.optionB != "") {
                findViewById<TextView>(R.id.tv_b).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_b).visibility = View.GONE
            }
            if (quesResultsBean.optionC != null && quesResultsBean.optionC != "") {
                findViewById<TextView>(R.id.tv_c).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_c).visibility = View.GONE
            }
            if (quesResultsBean.optionD != null && quesResultsBean.optionD != "") {
                findViewById<TextView>(R.id.tv_d).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_d).visibility = View.GONE
            }

            // Type "10" hides both answer labels here. Both branches below then set these labels'
            // visibility again.
            if (quesResultsBean.quesType == "10") {
                findViewById<TextView>(R.id.tv_know).visibility = View.GONE
                findViewById<TextView>(R.id.tv_know_zheng).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_know).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_know_zheng).visibility = View.VISIBLE
            }

            // Only resultFlag "-1" marks the user's pick. A letter A to D turns that option red
            // after the correct one was made green, so red wins if both are the same letter. The
            // user's answer, null included, is shown as text in tv_know beside the correct answer.
            if (quesResultsBean.resultFlag == "-1") {
                // tv_know shows the user's answer and tv_know_zheng shows the correct one, both as
                // plain text.
                findViewById<TextView>(R.id.tv_know).text = quesResultsBean.userAnswer
                findViewById<TextView>(R.id.tv_know_zheng).text = quesResultsBean.quesAnswer
                when (quesResultsBean.userAnswer) {
                    "A" -> {
                        findViewById<TextView>(R.id.tv_a).setTextColor(color3)
                    }
                    "B" -> findViewById<TextView>(R.id.tv_b).setTextColor(color3)
                    "C" -> findViewById<TextView>(R.id.tv_c).setTextColor(color3)
                    "D" -> findViewById<TextView>(R.id.tv_d).setTextColor(color3)
                    else -> {
                        // An answer outside A to D has no option row to mark, so the answer label
                        // itself turns red and both labels are forced visible.
                        findViewById<TextView>(R.id.tv_know).setTextColor(color3)
                        findViewById<TextView>(R.id.tv_know).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_know_zheng).visibility = View.VISIBLE
                    }
                }
            } else {
                // Without a wrong-answer flag, only the correct answer is shown, in green, and for
                // type "10" neither label appears.
                if (quesResultsBean.quesType == "10") {
                    findViewById<TextView>(R.id.tv_know).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_know_zheng).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_know).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_know_zheng).setTextColor(Color.parseColor("#5DC991"))
                    findViewById<TextView>(R.id.tv_know_zheng).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_know_zheng).text = quesResultsBean.quesAnswer
                }
            }

            //带视频或者图片的解析
            if (quesResultsBean.analysisVideo == null || quesResultsBean.analysisVideo.isEmpty()) {
                // With no video, the text analysis goes into tv_parse_1 and tv_parse is hidden, so
                // the analysis text appears only once.
                findViewById<JzvdStd>(R.id.videoplayer).visibility = View.GONE
                findViewById<JzvdStd>(R.id.videoplayer).visibility = View.GONE
                findViewById<TextView>(R.id.tv_jiexi).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_parse_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_parse).visibility = View.GONE
                findViewById<TextView>(R.id.tv_parse_1).text = quesResultsBean.analysis
            } else {
                // With a video, the text analysis views are hidden and the player takes their
                // place.
                findViewById<JzvdStd>(R.id.videoplayer).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_jiexi).visibility = View.GONE
                findViewById<TextView>(R.id.tv_parse_1).visibility = View.GONE
                // Glide loads the same analysisVideo address into the player's thumbnail view,
                // which serves as the cover before playback.
                Glide.with(itemView).load(quesResultsBean.analysisVideo).into(findViewById<JzvdStd>(R.id.videoplayer).thumbImageView)
                findViewById<JzvdStd>(R.id.videoplayer).thumbImageView.scaleType = ImageView.ScaleType.FIT_XY
                // These two settings are made on the Jzvd class rather than on this player, so
                // they apply to every player, not only this row.
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
                Jzvd.TOOL_BAR_EXIST = false
                // setUp is given an empty title and the normal (non-fullscreen) screen mode.
                findViewById<JzvdStd>(R.id.videoplayer).setUp(quesResultsBean.analysisVideo, "", Jzvd.SCREEN_NORMAL)
                //去除全屏按钮
                findViewById<JzvdStd>(R.id.videoplayer).fullscreenButton.visibility = View.GONE
                findViewById<JzvdStd>(R.id.videoplayer).setVideoFullShow(false)
                //去除音速
                findViewById<JzvdStd>(R.id.videoplayer).tv_yinsu.visibility = View.GONE
                findViewById<JzvdStd>(R.id.videoplayer).setVideoYinShow(false)
            }
        }
    }
}
