/*
 * Fills one review row for a listening question from a CommitXunBean.QuesResultsBean: a numbered
 * title, an optional source line, an audio or video player chosen by the media URL, then either a
 * typed-answer pair or four lettered options, and finally the analysis text. Options are first
 * reset to dark text and then recolored, with the correct answer in green and a different user
 * choice in red, so the order of these passes decides the final colors. The video branch also sets
 * JZVD globals and hands the player to VideosActivity for full screen through an Intent and a
 * delayed sticky VideoEvent. Each view is looked up again with findViewById on every bind.
 */
package com.norbedex.english.ui.adapter.viewholder

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.norbedex.english.R
import com.norbedex.english.bean.CommitXunBean
import com.norbedex.english.event.VideoEvent
import com.norbedex.english.ui.activity.VideosActivity
import com.norbedex.english.utils.DisplayUtil

import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus

class ListeningViewHolder(itemViews: View) : RecyclerView.ViewHolder(itemViews) {

        fun bindData(
          position: Int,
          quesResultsBean: CommitXunBean.QuesResultsBean
        ) {
            // 设置颜色
            val color1 = Color.parseColor("#333333")
            val color2 = Color.parseColor("#5DC991")
            val color3 = Color.parseColor("#F75C5C")
            // The title is position+1 and a dot, followed by the topic; when quesTopic is empty a
            // fixed prompt is used instead, so position 0 with an empty topic shows "1." followed
            // by that prompt.
            itemView.findViewById<TextView>(R.id.tv_title).text = StringBuffer().apply {
                append(position + 1)
                append(".")
                append(if (TextUtils.isEmpty(quesResultsBean.quesTopic)) "选择符合音频内容的选项" else quesResultsBean.quesTopic)
            }
            // 设置ABCD选项字体颜色
            itemView.findViewById<TextView>(R.id.tv_a).setTextColor(color1)
            // All four options are reset to dark text first because a recycled holder may still
            // show green or red from an earlier question.
            itemView.findViewById<TextView>(R.id.tv_b).setTextColor(color1)
            itemView.findViewById<TextView>(R.id.tv_c).setTextColor(color1)
            itemView.findViewById<TextView>(R.id.tv_d).setTextColor(color1)
            if (ObjectUtils.isNotEmpty(quesResultsBean.quesStem)) {
                itemView.findViewById<TextView>(R.id.tv_laiyuan).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_laiyuan).text = "来源：" + quesResultsBean.quesStem
            } else {
                itemView.findViewById<TextView>(R.id.tv_laiyuan).visibility = View.GONE
            }
            // Matching uses contains, and ".mp3" is tested before ".mp4", so a URL holding both
            // takes the audio path; a URL holding neither hides both players.
            if (quesResultsBean.quesMediaUrl.contains(".mp3")) {
                //音频播放
                itemView.findViewById<JzvdStd>(R.id.ll_play).visibility = View.VISIBLE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).visibility = View.GONE
                // The ll_play player is shrunk to 100 by 100 pixels and shows its rl_voice area,
                // so it serves as an audio control rather than a video surface.
                itemView.findViewById<JzvdStd>(R.id.ll_play).rl_video.layoutParams.width = 100
                itemView.findViewById<JzvdStd>(R.id.ll_play).rl_video.layoutParams.height = 100
                itemView.findViewById<JzvdStd>(R.id.ll_play).rl_voice.visibility = View.VISIBLE
                // These are static JZVD settings, so they apply to every player, not just this
                // row.
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
                Jzvd.TOOL_BAR_EXIST = false
                itemView.findViewById<JzvdStd>(R.id.ll_play).setUp(quesResultsBean.quesMediaUrl, "", Jzvd.SCREEN_NORMAL)
            } else if (quesResultsBean.quesMediaUrl.contains(".mp4")) {
                itemView.findViewById<JzvdStd>(R.id.ll_play).visibility = View.GONE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).visibility = View.VISIBLE
                // The media URL itself is given to Glide as the thumbnail source, with corners
                // rounded by 15dp converted to pixels through DisplayUtil.dip2px2.
                Glide.with(itemView.context)
                  .load(quesResultsBean.quesMediaUrl)
                  .apply(
                    RequestOptions.bitmapTransform(
                      RoundedCorners(
                        DisplayUtil.dip2px2(
                          itemView.context,
                          15f
                        )
                      )
                    )
                  )
                  .into(itemView.findViewById<JzvdStd>(R.id.videoplayer).thumbImageView)
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
                Jzvd.TOOL_BAR_EXIST = false
                itemView.findViewById<JzvdStd>(R.id.videoplayer).progressBar.visibility = View.GONE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).totalTimeTextView.visibility = View.GONE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).setUp(quesResultsBean.quesMediaUrl, "", Jzvd.SCREEN_NORMAL)
                itemView.findViewById<JzvdStd>(R.id.videoplayer).fullscreenButton.visibility = View.VISIBLE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).setVideoFullShow(true)
                // Full screen opens VideosActivity with the URL, status "-1", the current playback
                // position (0 when no media interface exists yet), the player state and an empty
                // title.
                itemView.findViewById<JzvdStd>(R.id.videoplayer).fullscreenButton.setOnClickListener {
                    val intent = Intent(itemView.context, VideosActivity::class.java)
                    intent.putExtra("fullUrl", quesResultsBean.quesMediaUrl)
                    intent.putExtra("status", "-1")
                    intent.putExtra(
                      "currentPosition",
                      if (itemView.findViewById<JzvdStd>(R.id.videoplayer).mediaInterface == null) 0L else itemView.findViewById<JzvdStd>(R.id.videoplayer).mediaInterface.currentPosition
                    )
                    intent.putExtra("state", itemView.findViewById<JzvdStd>(R.id.videoplayer).state)
                    intent.putExtra("title", "")
                    itemView.context.startActivity(intent)
                    // The player is posted as a sticky VideoEvent 100 ms after startActivity;
                    // because the event is sticky, a subscriber that registers after the post
                    // still receives it.
                    Handler().postDelayed(Runnable {
                        EventBus.getDefault().postSticky(VideoEvent(itemView.findViewById<JzvdStd>(R.id.videoplayer)))
                    }, 100)
                }
                itemView.findViewById<JzvdStd>(R.id.videoplayer).tv_yinsu.visibility = View.GONE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).setVideoYinShow(false)
            } else {
                itemView.findViewById<JzvdStd>(R.id.ll_play).visibility = View.GONE
                itemView.findViewById<JzvdStd>(R.id.videoplayer).visibility = View.GONE
            }
            // Type "13" shows the user's typed answer, green when resultFlag is "1" and red
            // otherwise, next to the correct answer, and hides the A to D options; the color
            // passes below still run on those hidden views.
            if (quesResultsBean.quesType.equals("13")) {
                itemView.findViewById<TextView>(R.id.tv_know).text = quesResultsBean.userAnswer
                itemView.findViewById<TextView>(R.id.tv_know).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_know).setTextColor(if ("1" == quesResultsBean.resultFlag) color2 else color3)
                itemView.findViewById<TextView>(R.id.tv_know_zheng).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_know_zheng).text = quesResultsBean.quesAnswer
                itemView.findViewById<TextView>(R.id.tv_a).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_b).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_c).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_d).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_know).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_know_zheng).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_a).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_b).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_c).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_d).visibility = View.VISIBLE
                // Each option goes through Html.fromHtml, so markup in optionA to optionD is
                // rendered instead of shown as text.
                itemView.findViewById<TextView>(R.id.tv_a).text = Html.fromHtml("A" + "  " + quesResultsBean.optionA)
                itemView.findViewById<TextView>(R.id.tv_b).text = Html.fromHtml("B" + "  " + quesResultsBean.optionB)
                itemView.findViewById<TextView>(R.id.tv_c).text = Html.fromHtml("C" + "  " + quesResultsBean.optionC)
                itemView.findViewById<TextView>(R.id.tv_d).text = Html.fromHtml("D" + "  " + quesResultsBean.optionD)
            }
            // 正确答案
            when (quesResultsBean.quesAnswer) {
                "A" -> itemView.findViewById<TextView>(R.id.tv_a).setTextColor(color2)
                "B" -> itemView.findViewById<TextView>(R.id.tv_b).setTextColor(color2)
                "C" -> itemView.findViewById<TextView>(R.id.tv_c).setTextColor(color2)
                "D" -> itemView.findViewById<TextView>(R.id.tv_d).setTextColor(color2)
            }
            // Runs after the correct-answer pass and marks only a wrong user choice red.
            when (quesResultsBean.userAnswer.takeIf { it != quesResultsBean.quesAnswer }) {

                "A" -> itemView.findViewById<TextView>(R.id.tv_a).setTextColor(color3)
                "B" -> itemView.findViewById<TextView>(R.id.tv_b).setTextColor(color3)
                "C" -> itemView.findViewById<TextView>(R.id.tv_c).setTextColor(color3)
                "D" -> itemView.findViewById<TextView>(R.id.tv_d).setTextColor(color3)
            }
            // The analysis is passed through toString() before it is set as the text.
            itemView.findViewById<TextView>(R.id.tv_parse).text = quesResultsBean.analysis.toString()
        }
    }
