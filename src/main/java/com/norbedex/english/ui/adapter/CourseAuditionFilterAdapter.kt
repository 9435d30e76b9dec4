/*
 * Shows a strip of filter tabs, each a Data with a title, its Catalog list and a selected flag.
 * The selected tab gets 14sp green text on the selected background, and the others get 12sp gray
 * text on the plain background. A click on an unselected tab sends its position, title and list to
 * onItemSelectedListener. The adapter never changes selected itself, so the look changes only when
 * the caller updates the flags and rebinds.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog

/**
 * 课程试听标题adapter
 */
class CourseAuditionFilterAdapter(
    var list: List<Data>,
    val onItemSelectedListener: (pos: Int, title: String, list: List<Catalog>) -> Unit = { pos, title, list ->

    }
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_course_audition_filter, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        with(holder.itemView) {
            // textSize takes scaled pixels, so the selected tab is 14sp and the others 12sp.
            findViewById<TextView>(R.id.tv_title).textSize = if (list[position].selected) 14F else 12F
            findViewById<TextView>(R.id.tv_title).text = list[position].title
            findViewById<TextView>(R.id.tv_title).setTextColor(
                if (list[position].selected) context.getColor(R.color.color_5DC991) else context.getColor(
                    R.color.gray_999999
                )
            )
            findViewById<TextView>(R.id.tv_title).background = ResourcesCompat.getDrawable(
                context.resources,
                if (list[position].selected) R.drawable.course_title_filter_selected_bg else R.drawable.course_title_filter_select_bg,
                null
            )
            setOnClickListener {
                // A click on the selected tab is ignored, so the listener only fires when the
                // selection would change.
                if (!list[position].selected) {
                    onItemSelectedListener(position, list[position].title, list[position].list)
                }
            }
        }

    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    // selected is mutable so the caller can move the selection between items and then refresh this
    // adapter.
    class Data(val title: String, val list: List<Catalog>, var selected: Boolean = false)
}
