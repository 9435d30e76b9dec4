/*
 * Builds the header of a result list. It counts the answers whose resultFlag is "1", turns their
 * share of the total into a title taken from the review_title array, and underlines the retry
 * text. Tapping the retry text posts a sticky TestsEvent with an empty string.
 */
package com.norbedex.english.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.CommitXunBean
import com.norbedex.english.event.TestsEvent
import org.greenrobot.eventbus.EventBus

class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val array =
        MApplication.getContext().resources.getStringArray(R.array.review_title)

    fun bindData(list: List<CommitXunBean.QuesResultsBean>) {
        var score = 0
        for (i in list) {
            if (i.resultFlag == "1") {
                score++
            }
        }
        // The share runs from 0 to 1, and times 5 it becomes the title index. For example, 3 of 5
        // right gives 0.6, so index 3, and all right gives index 5. An empty list gives NaN, which
        // toInt turns into 0.
        val f: Float = score.toFloat() / list.size
        itemView.findViewById<TextView>(R.id.tv_title).text =
            array[(f * 5).toInt()]

        itemView.findViewById<TextView>(R.id.tv_again).paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            isAntiAlias = true//抗锯齿
        }
        itemView.findViewById<TextView>(R.id.tv_again).setOnClickListener {
            EventBus.getDefault().postSticky(TestsEvent(""))
        }
    }
}
