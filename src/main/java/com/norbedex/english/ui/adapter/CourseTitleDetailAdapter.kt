/*
 * Renders a course's catalog entries as a vertical timeline in which each row is finished, current
 * or locked, decided only by its position against studyCount. The constructor counts entries whose
 * finishFlag is 2, onBindViewHolder compares each position with that count and hands the row to
 * step1 (finished), step0 (current) or step2 (locked), and the click listener reads back the lock
 * icon those helpers set. Default study colours are recorded when a row is inflated, so that a
 * recycled row can be restored after another state recoloured it.
 */
package com.norbedex.english.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.utils.ToastUtils
import com.github.vipulasri.timelineview.TimelineView

import org.apache.commons.lang3.ObjectUtils

/**
 * The list is read by position on every bind; onItemClick receives the position and entry of an
 * unlocked row and does nothing by default.
 */
class CourseTitleDetailAdapter(val list: List<Catalog>, val onItemClick: (Int, Catalog) -> Unit = { _, _ -> }) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    // Rows before this index are drawn as finished and the row at it as the one to study next. It
    // is set once in init and is not recomputed if the list or its flags change later.
    var studyCount: Int = 0

    // Layout defaults of the study label and icon, read from a freshly inflated row.
    private var defaultStudyTextColors: ColorStateList? = null
    private var defaultStudyTint: ColorStateList? = null

    // Flags are counted anywhere in the list, not as a leading run: with flags [2, 0, 2],
    // studyCount is 2, so rows 0 and 1 show as finished and row 2 becomes current.
    init {
        for (catalog in list) {
            if (catalog.finishFlag == 2) {
                studyCount++
            }
        }
    }


    class CourseTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return CourseTitleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_title_deital, parent, false)
                .also {
                    // Read on every inflation. step1 and the report branch of step0 recolour these
                    // same views, so step0 reapplies these values to undo colours a recycled
                    // holder kept from its last bind.
                    defaultStudyTextColors = it.findViewById<TextView>(R.id.tv_study).textColors
                    defaultStudyTint = it.findViewById<ImageView>(R.id.iv_study).imageTintList
                }
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = "${list[position].catalogName}"
        // The duration line is hidden for report tasks and when learningDuration is null or empty;
        // its text is set either way.
        view.findViewById<TextView>(R.id.tv_content).visibility =
            if (list[position].taskType == "report") View.GONE else View.VISIBLE
        if (ObjectUtils.isEmpty(list[position].learningDuration)) {
            view.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tv_content).text =
            "预计学习 ${list[position].learningDuration} 分钟"

        // With five entries and studyCount 2, rows 0 and 1 take this finished branch, row 2 the
        // current branch below and rows 3 and 4 the locked branch, with row 4 drawn as END.
        if (position <= studyCount - 1) {
            when (position) {
                // The first finished row is drawn as START, even when it is the only row.
                0 -> {
                    step1(
                        START,
                        view.findViewById(R.id.timeline),
                        view.context,
                        view
                    )
                }
                studyCount -> {
                    val timelineType = if (studyCount == list.size - 1)
                        END
                    else
                        NORMAL
                    step0(
                        timelineType,
                        view.findViewById(R.id.timeline),
                        view.context,
                        view,
                        list[position]
                    )
                }
                else -> {
                    // A finished row that is also the last entry closes the line with END.
                    val timelineType = if (position == list.size - 1)
                        END
                    else
                        NORMAL
                    step1(
                        timelineType,
                        view.findViewById(R.id.timeline),
                        view.context,
                        view
                    )
                }
            }
        } else if (position == studyCount) {
            // The current row opens the line when nothing is finished and closes it when it is the
            // last entry. When studyCount equals the list size, no row reaches this branch and no
            // current row is shown.
            val timelineType = if (studyCount == 0) {
                START
            } else if (studyCount == list.size - 1) {
                END
            } else {
                NORMAL
            }
            step0(
                timelineType,
                view.findViewById(R.id.timeline),
                view.context,
                view,
                list[position]
            )
        } else {
            // Every row after the current one is locked; only the last closes the line.
            if (position == list.size - 1) {
                step2(END, view.findViewById(R.id.timeline), view.context, view)
            } else {
                step2(NORMAL, view.findViewById(R.id.timeline), view.context, view)
            }
        }

        // The position is captured at bind time. The lock icon's visibility, set by step0, step1
        // or step2, decides the outcome: hidden runs the callback, visible shows only a toast
        // asking to study in order.
        view.setOnClickListener {
            if (view.findViewById<ImageView>(R.id.iv_lock).visibility == View.GONE) {
                onItemClick(position, list[position])
            } else {
                ToastUtils.showToast("请按顺序学习课程")
            }
        }
    }

    companion object {
        /**
         * Passed straight to TimelineView.initLine as the line type; START is used for the first
         * row and END for the last.
         */
        const val NORMAL = 0
        const val START = 1
        const val END = 2
    }

    /**
     * 可学（正在学）
     */
    private fun step0(
        lineType: Int,
        timelineView: TimelineView,
        context: Context,
        view: View,
        catalog: Catalog
    ) {

        // Only this state sets a line padding. The start line is green because it joins finished
        // rows above, and the end line is grey toward locked rows below.
        timelineView.setLinePadding(8)
        timelineView.setStartLineColor(context.getColor(R.color.color_5DC991), 1)
        timelineView.marker =
            AppCompatResources.getDrawable(context, R.drawable.step_marker_0)
        timelineView.setEndLineColor(context.getColor(R.color.gray_e7e7e7), 1)
        timelineView.initLine(lineType)
        //文字
        view.findViewById<TextView>(R.id.tv_title).setTextColor(context.getColor(R.color.gray_333333))
        view.findViewById<TextView>(R.id.tv_content).setTextColor(context.getColor(R.color.gray_999999))
        //是否锁
        view.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_study).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_study).text = "去学习"
        // Restores the layout colours in case this holder was last bound as finished or as a
        // report row. If no row has been inflated yet, the text colour is left unchanged.
        defaultStudyTextColors?.let { view.findViewById<TextView>(R.id.tv_study).setTextColor(it) }
        view.findViewById<ImageView>(R.id.iv_study).imageTintList = defaultStudyTint
        // Report tasks show a prompt to view rather than to study, with label and icon in green.
        if (catalog.taskType == "report") {
            view.findViewById<TextView>(R.id.tv_study).text = "去查看"
            view.findViewById<TextView>(R.id.tv_study).setTextColor(context.getColor(R.color.color_5DC991))
            view.findViewById<ImageView>(R.id.iv_study)
                .setImageTintList(context.getColorStateList(R.color.color_5DC991))
        }

    }

    /**
     * 已完成
     */
    private fun step1(
        lineType: Int,
        timelineView: TimelineView,
        context: Context,
        view: View
    ) {
        // Both line halves are green so this row links to the finished or current rows around it.
        timelineView.setStartLineColor(context.getColor(R.color.color_5DC991), 1)
        timelineView.marker =
            AppCompatResources.getDrawable(context, R.drawable.step_marker_1)
        timelineView.setEndLineColor(context.getColor(R.color.color_5DC991), 1)
        timelineView.initLine(lineType)
        //文字
        view.findViewById<TextView>(R.id.tv_title).setTextColor(context.getColor(R.color.gray_333333))
        view.findViewById<TextView>(R.id.tv_content).setTextColor(context.getColor(R.color.gray_999999))
        //是否锁
        view.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
        //tag
        view.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
        // The study icon stays visible but is greyed to mark the row as done.
        view.findViewById<ImageView>(R.id.iv_study)
            .setImageTintList(context.getColorStateList(R.color.gray_999999))
        view.findViewById<TextView>(R.id.tv_study).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_study).text = "已完成"
        view.findViewById<TextView>(R.id.tv_study).setTextColor(context.getColor(R.color.gray_999999))
    }

    /**
     * 锁
     *
     * 不可以被学习
     */
    private fun step2(
        lineType: Int,
        timelineView: TimelineView,
        context: Context,
        view: View
    ) {

        // Grey lines, a grey marker and lighter title colours set locked rows apart from the green
        // path above them.
        timelineView.setStartLineColor(context.getColor(R.color.gray_e7e7e7), 1)
        timelineView.marker =
            AppCompatResources.getDrawable(context, R.drawable.step_marker_2)
        timelineView.setEndLineColor(context.getColor(R.color.gray_e7e7e7), 1)
        timelineView.initLine(lineType)
        //文字
        view.findViewById<TextView>(R.id.tv_title).setTextColor(context.getColor(R.color.gray_aaaaaa))
        view.findViewById<TextView>(R.id.tv_content).setTextColor(context.getColor(R.color.gray_aaaaaa))
        //是否锁
        view.findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
        //tag
        view.findViewById<TextView>(R.id.tv_study).visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_study).visibility = View.GONE
    }
}
