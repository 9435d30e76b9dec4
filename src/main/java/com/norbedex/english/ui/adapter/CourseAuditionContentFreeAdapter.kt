/*
 * Shows free audition entries, where title rows are inflated but their views hidden and content
 * rows show a name, a subtitle and a finishFlag status. getItemViewType and onCreateViewHolder
 * split rows by isTitle as in the paid adapter; onBindViewHolder fills content rows in place and
 * hides the title row's root and title views. There is no lock test: every content row click goes
 * straight to onItemClick with the bound position and item.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog

/**
 * 课程试听-免费课程内容
 */
class CourseAuditionContentFreeAdapter(
    val list: List<Catalog>,
    val onItemClick: (position: Int, item: Catalog) -> Unit = { position, item -> }
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Row kind codes shared by getItemViewType and onCreateViewHolder.
    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CONTENT = 1
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Uses the same isTitle split as CourseAuditionContentAdapter, so one Catalog list can feed
    // either adapter.
    override fun getItemViewType(position: Int): Int {
        return if (list[position].isTitle) {
            TYPE_TITLE
        } else {
            TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == TYPE_TITLE) {//标题类型
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_audition_title2, parent, false)
            holder = ContentTitleViewHolder(view)
        } else {//内容类型
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_audition_content, parent, false)
            holder = ContentViewHolder(view)
        }
        return holder
    }

    // Dispatches on holder class; each class is tied to one layout in onCreateViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentTitleViewHolder -> {
                // Title rows are hidden rather than removed, so they still count in getItemCount
                // and keep their positions.
                holder.itemView.findViewById<LinearLayout>(R.id.root).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
            }

            is ContentViewHolder -> {
                holder.itemView.findViewById<TextView>(R.id.tv_title).text =
                    list[position].catalogName
                holder.itemView.findViewById<TextView>(R.id.tv_content).text =
                    list[position].catalogDeputyName
                // Status by finishFlag: 1 shows "学习中", 2 shows "已完成" with the success icon, and 0
                // shows "去学习"; other values leave the status views as last bound.
                when (list[position].finishFlag) {
                    0 -> {//0：未完成，1：已学习，2：已完成
                        // This case sets neither tv_study nor iv_study visibility, so they keep
                        // what the layout or a recycled row left.
                        holder.itemView.findViewById<TextView>(R.id.tv_study).text = "去学习"
                        holder.itemView.findViewById<ImageView>(R.id.iv_lock).visibility =
                            View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_success).visibility =
                            View.GONE
                    }

                    1 -> {
                        holder.itemView.findViewById<TextView>(R.id.tv_study).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_study).text = "学习中"
                        holder.itemView.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_lock).visibility =
                            View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_success).visibility =
                            View.GONE
                    }

                    2 -> {
                        holder.itemView.findViewById<TextView>(R.id.tv_study).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_study).text = "已完成"
                        holder.itemView.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_lock).visibility =
                            View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_success).visibility =
                            View.VISIBLE
                    }
                }
                // Only content rows get a listener, and position is the index from this bind.
                holder.itemView.setOnClickListener(View.OnClickListener {
                    onItemClick(position, list[position])
                })
            }
        }
    }

    // Marker holders only; views are looked up on each bind.
    class ContentTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
