/*
 * Lists AnswerBean options as tappable rows, rendering each one as HTML built from its option
 * label and title, then recoloring rows whose selected flag is set and toggling iv_right from
 * isTrue. Callers pass a click callback and may call setItemClickDisable to stop further taps.
 * Rows bound after that call get no listener.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.utils.StringUtil

import kotlinx.android.synthetic.main.item_choose.view.*

import org.apache.commons.lang3.ObjectUtils

class ChooseAdapter(
    val list: List<AnswerBean>,
    val layout: Int = R.layout.item_choose,
    val onItemClick: (Int, AnswerBean) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Read only while a row binds, so rows already on screen keep their listeners until they are
    // rebound.
    private var isClickEnable = true

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ChooseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Label and title are joined with two tabs, passed through StringUtil.replaceP, and then
        // parsed as compact HTML.
        val str = StringBuffer().append(list[position].optionX).append("\t\t")
            .append(list[position].title).toString()
        holder.itemView.tv_title.text = HtmlCompat.fromHtml(
            StringUtil.replaceP(str),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // ObjectUtils.isNotEmpty acts as a null check on this Boolean?, so a null selected leaves
        // the row's colors as they were.
        if (ObjectUtils.isNotEmpty(list[position].selected)) {
            holder.itemView.tv_title.setTextColor(
                holder.itemView.resources.getColor(
                    R.color.white,
                    null
                )
            )
            // A selected value of true tints the background color_5DC991, and false tints it
            // score_3.
            holder.itemView.rl_bg.backgroundTintList =
                holder.itemView.context.getColorStateList(if (list[position].selected == true) R.color.color_5DC991 else R.color.score_3)

            // A true isTrue shows iv_right and false hides it; a null isTrue leaves its visibility
            // unchanged.
            if (ObjectUtils.isNotEmpty(list[position].isTrue)) {
                holder.itemView.iv_right.visibility =
                    if (list[position].isTrue == true) View.VISIBLE else View.GONE
            }
        }
        if (isClickEnable) {
            holder.itemView.setOnClickListener {
                onItemClick.invoke(position, list[position])
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    fun setItemClickDisable() {
        isClickEnable = false
    }
}
