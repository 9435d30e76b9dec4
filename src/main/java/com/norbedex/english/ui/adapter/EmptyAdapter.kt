/*
 * Provides a list that always has a single placeholder row, inflated from view_data_empty. Binding
 * that row makes its rl_data container visible, so the placeholder shows whatever visibility the
 * layout gives it.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

/**
 * 项目中公用的 item 用于显示没有数据的情况
 */
class EmptyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_data_empty, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_data).visibility = View.VISIBLE
    }

    /**
     * The count is fixed at one and does not depend on any data.
     */
    override fun getItemCount() = 1
}
