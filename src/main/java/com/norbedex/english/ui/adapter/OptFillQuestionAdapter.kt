/*
 * Shows a fill-in question as a run of rows, where each QuestionBean's isSpace flag makes its row
 * either plain text or a blank. Blank rows get a background picked by isTrain and a tint once
 * isRight is set, and they report taps through onSpaceItemClick. The caller changes the same list
 * through setSpace and reads the blanks back with getAnswer as one comma-joined string.
 * setItemClickDisable stops blanks from getting new tap handlers. Every mutator here redraws all
 * rows.
 */
package com.norbedex.english.ui.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

/**
 * setSpace changes the list passed in here, and getLists hands back that same list object.
 */
class OptFillQuestionAdapter(
    val list: MutableList<QuestionBean>,
    private val isTrain: Boolean = false,
    private val isWhiteTextColor: Boolean = false,
    val onSpaceItemClick: (Int, String) -> Unit = { _: Int, _: String -> },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_SPACE = 1
    }

    // This is read only at bind time; once it is false, later binds no longer attach click
    // listeners to blank rows.
    private var isClickEnable = true

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position].isSpace) TYPE_SPACE else TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_TEXT) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
            holder = FillQuestionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_opt_question_space, parent, false)
            holder = FillQuestionSpaceViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are marked non-recyclable, so a bound row's view is not reused for another
        // position.
        holder.setIsRecyclable(false)
        if (holder is FillQuestionViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.title).text =
                list[position].title.trim()
            // When a title holds a line break, the row's ll container is set to match the parent
            // width with zero height, and the break is then removed from the shown text.
            if (list[position].title.contains("\n")) {
                val params = holder.itemView.findViewById<LinearLayout>(R.id.ll).layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = 0
            }
            holder.itemView.findViewById<TextView>(R.id.title).text =
                list[position].title.trim().replace("\n", "")
            // Only the white case is set here; otherwise the text keeps the color given by the
            // layout.
            if (isWhiteTextColor) {
                holder.itemView.findViewById<TextView>(R.id.title).setTextColor(
                    ResourcesCompat.getColor(
                        holder.itemView.resources,
                        R.color.white,
                        null
                    )
                )
            }
        } else if (holder is FillQuestionSpaceViewHolder) {
            // Underscores are stripped before trimming, so a blank titled "__cat__" shows "cat"
            // and an untouched "____" shows nothing.
            holder.itemView.findViewById<TextView>(R.id.title_space).text =
                list[position].title.replace("_", "").trim()
            holder.itemView.findViewById<TextView>(R.id.title_space).background =
                ResourcesCompat.getDrawable(
                    holder.itemView.resources,
                    if (isTrain) R.drawable.question_bg2 else R.drawable.question_bg,
                    null
                )
            // isRight stays null until graded. Null leaves only the base background, true gives
            // white text on the color_5DC991 tint, and false gives white text on the score_3 tint.
            list[position].isRight?.let {
                if (it) {
                    holder.itemView.findViewById<TextView>(R.id.title_space).setTextColor(
                        holder.itemView.resources.getColor(
                            R.color.white,
                            null
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.title_space).backgroundTintList =
                        ColorStateList.valueOf(
                            holder.itemView.resources.getColor(
                                R.color.color_5DC991,
                                null
                            )
                        )
                } else {
                    holder.itemView.findViewById<TextView>(R.id.title_space).setTextColor(
                        holder.itemView.resources.getColor(
                            R.color.white,
                            null
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.title_space).backgroundTintList =
                        ColorStateList.valueOf(
                            holder.itemView.resources.getColor(
                                R.color.score_3,
                                null
                            )
                        )
                }
            }
            if (isClickEnable) {
                // The callback gets the raw title with underscores included, not the stripped text
                // that is shown.
                holder.itemView.setOnClickListener {
                    onSpaceItemClick(position, list[position].title)
                }
            }
        }
    }

    fun setItemClickDisable() {
        isClickEnable = false
        notifyDataSetChanged()
    }

    fun getLists(): List<QuestionBean> {
        return list
    }

    // Only blank rows are joined, in list order, with each stripped title followed by a comma, and
    // then the last character is dropped. Example: blanks "_cat_" and " dog " give "cat,dog,",
    // which is returned as "cat,dog". With no blanks the string stays empty, and dropLast(1)
    // returns it empty.
    fun getAnswer(): String {
        var str = ""
        list.forEach {
            if (it.isSpace) {
                str += it.title.replace("_", "").trim() + ","
            }
        }
        return str.dropLast(1)
    }

    // The row becomes an empty blank. Because isSpace decides the view type, the full refresh
    // rebinds it with the blank layout. A position outside the list throws.
    fun setSpace(position: Int) {
        list[position].title = ""
        list[position].isSpace = true
        notifyDataSetChanged()
    }
}
