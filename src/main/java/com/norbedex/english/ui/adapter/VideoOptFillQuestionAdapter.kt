/*
 * Shows a sentence split into QuestionBean pieces, using two view types: plain text pieces and
 * blanks (isSpace). A blank is tinted green or the error color once isRight is set, and it reports
 * taps through onSpaceItemClick until setItemClickDisable() is called. setSpace() turns a piece
 * into an empty blank. getAnswer() reads the blanks back as one comma-joined string.
 */
package com.norbedex.english.ui.adapter

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

class VideoOptFillQuestionAdapter(
    val list: List<QuestionBean>, private val isWhiteTextColor: Boolean = false,
    val onSpaceItemClick: (Int, String) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int = list.size

    // When false, new binds attach no click listener to blanks. setItemClickDisable() sets it and
    // then rebinds everything.
    private var isClickEnable = true

    override fun getItemViewType(position: Int): Int {
        return if (list[position].isSpace) TYPE_SPACE else TYPE_TEXT
    }

    // The API level M requirement comes from Resources.getColor(id, theme), which onBindViewHolder
    // calls.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_TEXT -> {
                FillQuestionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_video_question, parent, false)
                )
            }
            else -> {
                FillQuestionSpaceViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_video_opt_question_space, parent, false)
                )
            }
        }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder stays tied to the item it was bound to and is not reused for another
        // position.
        holder.setIsRecyclable(false)
        if (holder is FillQuestionViewHolder) {
            holder.itemView.let {
                it.findViewById<TextView>(R.id.title).text = list[position].title.trim()
                // If a text piece has a line break, its row container is set to full width with a
                // height of 0.
                if (list[position].title.contains("\n")) {
                    val lp = it.findViewById<LinearLayout>(R.id.ll).layoutParams
                    lp.width = MATCH_PARENT
                    lp.height = 0
                }
                // Replaces the text set above. It trims first and then removes line breaks, so "
                // go\nhome " becomes "gohome".
                it.findViewById<TextView>(R.id.title).text =
                    list[position].title.trim().replace("\n", "")
                if (isWhiteTextColor) {
                    it.findViewById<TextView>(R.id.title)
                        .setTextColor(
                            ResourcesCompat.getColor(
                                it.resources,
                                R.color.white,
                                null
                            )
                        )
                }
            }
        } else if (holder is FillQuestionSpaceViewHolder) {
            holder.itemView.let {
                //去掉下划线并去除首尾空白
                it.findViewById<TextView>(R.id.title_space).text =
                    list[position].title.replace("_", "").trim()

                // A null isRight keeps the layout's default look. true gives white text on
                // color_5DC991, and false gives white text on score_3.
                list[position].isRight?.let { b ->
                    if (b) {//如果正确，设置绿色背景 白色文字
                        it.findViewById<TextView>(R.id.title_space).setTextColor(
                            it.resources.getColor(
                                R.color.white,
                                null
                            )
                        )
                        it.findViewById<TextView>(R.id.title_space).backgroundTintList =
                            ColorStateList.valueOf(
                                it.resources.getColor(R.color.color_5DC991, null)
                            )
                    } else {//错误时设置错误背景色 白色文字
                        it.findViewById<TextView>(R.id.title_space).setTextColor(
                            it.resources.getColor(
                                R.color.white,
                                null
                            )
                        )
                        it.findViewById<TextView>(R.id.title_space).backgroundTintList =
                            ColorStateList.valueOf(
                                it.resources.getColor(R.color.score_3, null)
                            )
                    }
                }

                if (isClickEnable) {
                    it.setOnClickListener {
                        // Passes the raw title, underscores included, together with the position
                        // captured at bind time.
                        onSpaceItemClick(position, list[position].title)
                    }
                }
            }
        }
    }

    fun setItemClickDisable() {
        isClickEnable = false
        notifyDataSetChanged()
    }

    fun getLists(): List<QuestionBean> = list

    // Joins each blank's title, with underscores removed and trimmed, using commas. For example,
    // "__am__" and "go" give "am,go". With no blanks the string stays empty, and dropLast keeps it
    // empty.
    fun getAnswer(): String {
        var string = ""
        list.forEach {
            if (it.isSpace) {
                string += "${it.title.replace("_", "").trim()},"
            }
        }
        return string.dropLast(1)
    }

    // Writes to the item objects in place. The list is read-only, but its QuestionBean items are
    // mutable, and the full rebind then shows the piece as a blank.
    fun setSpace(position: Int) {
        list[position].title = ""
        list[position].isSpace = true
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_SPACE = 1
    }
}
