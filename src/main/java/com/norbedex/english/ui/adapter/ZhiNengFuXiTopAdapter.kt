/*
 * Shows a single header row built from the whole list of question results. The list given at
 * construction is passed unchanged to TopViewHolder.bindData each time the row is bound.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.CommitXunBean

/**
 * 知能复习/顶部
 */
class ZhiNengFuXiTopAdapter(
    val commitXunBean: List<CommitXunBean.QuesResultsBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopViewHolder(getView(parent, R.layout.item_head_test))

    }

    private fun getView(parent: ViewGroup, layoutId: Int): View {

        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopViewHolder).bindData(commitXunBean)
    }

    override fun getItemCount(): Int {
        // The count is one whatever the list size, so the header still shows when the list is
        // empty.
        return 1
    }
}
