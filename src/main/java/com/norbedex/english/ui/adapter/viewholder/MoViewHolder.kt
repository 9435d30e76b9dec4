/*
 * Fills one review row for a question answered by text: a numbered title, the user's answer, the
 * correct answer, the analysis and an optional source line. Unlike the listening row, the title
 * has no fallback when quesTopic is empty.
 */
package com.norbedex.english.ui.adapter.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.CommitXunBean

import org.apache.commons.lang3.ObjectUtils

class MoViewHolder(itemViews: View) : RecyclerView.ViewHolder(itemViews) {
        // 设置颜色
        private val color1 = Color.parseColor("#333333")
        private val color2 = Color.parseColor("#5DC991")
        private val color3 = Color.parseColor("#F75C5C")
        @SuppressLint("SetTextI18n")
        fun bindData(
          position: Int,
          quesResultsBean: CommitXunBean.QuesResultsBean
        ) {
            itemView.findViewById<TextView>(R.id.tv_title).text = StringBuffer().apply {
                append(position + 1)
                append(".")
                append(quesResultsBean.quesTopic)
            }
            // The color depends only on resultFlag: "1" gives green, and any other value,
            // including null, gives red.
            itemView.findViewById<TextView>(R.id.tv_know).setTextColor(if ("1" == quesResultsBean.resultFlag) color2 else color3)
            // Each "|" in userAnswer becomes a space, so "go|went" is shown as "go went".
            itemView.findViewById<TextView>(R.id.tv_know).text = quesResultsBean.userAnswer.replace("\\|".toRegex(), " ")
            itemView.findViewById<TextView>(R.id.tv_know_zheng).text = quesResultsBean.quesAnswer
            itemView.findViewById<TextView>(R.id.tv_parse).text = quesResultsBean.analysis
            // The else branch hides the source line so that a recycled holder does not keep the
            // previous question's source.
            if (ObjectUtils.isNotEmpty(quesResultsBean.quesStem)) {
                itemView.findViewById<TextView>(R.id.tv_laiyuan).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_laiyuan).text = "来源：" + quesResultsBean.quesStem
            }else{
                itemView.findViewById<TextView>(R.id.tv_laiyuan).visibility = View.GONE
            }
        }
    }
