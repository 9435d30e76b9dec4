/*
 * Supplies a single placeholder row for an empty download list, inflating the empty-state layout
 * and making its rl_data container visible on each bind.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

/**
 * Description: 下载完成空数据适配器
 */
class DownloadedEmptyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_data_downloaded_empty, parent, false)
        return DownloadedEmptyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_data).visibility = View.VISIBLE
    }

    /**
     * Always exactly one row, so when this placeholder appears is left to whoever attaches the
     * adapter.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
