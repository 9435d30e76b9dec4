/*
 * Shows exactly one title row. It inflates the title layout into a TitleViewHolder and calls its
 * bindData with no arguments, so the row's content depends only on that holder.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

/**
 * 知能复习/标题
 */
class ZhiNengFuXiTitleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return TitleViewHolder(getView(parent, R.layout.item_zhineng_title))
    }

    private fun getView(parent: ViewGroup, layoutId: Int): View {

        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TitleViewHolder).bindData()
    }

    override fun getItemCount(): Int {
        // The count is fixed, so the only position bound is 0.
        return 1
    }
}
