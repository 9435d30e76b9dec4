/*
 * Shows each catalog entry as a practice row bearing its catalogName, with no finished or locked
 * states. A tap on the row's ll_class_practice layout passes the bound position and entry to
 * onItemClick.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.Catalog

class CourseTitleDetailPicAdapter(
    val list: List<Catalog>,
    val onItemClick: (Int, Catalog) -> Unit = { _, _ -> }
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    class CourseTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return CourseTitleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_class_practice, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = list[position].catalogName
        // Only taps inside this layout reach the callback. The position is captured when the row
        // is bound, so it is the index from the last bind.
        view.findViewById<LinearLayout>(R.id.ll_class_practice).setOnClickListener {
            onItemClick(position, list[position])
        }
    }

}
