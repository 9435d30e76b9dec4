/*
 * Always supplies exactly one row from item_new_feature_details. Tapping its tv_detail view calls
 * onItemClick with position 0 and an empty string.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import kotlinx.android.synthetic.main.item_new_feature_details.view.*

class NewFeatureDetailsAdapter constructor(
    val onItemClick: (Int, String) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewFeatureDetailsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_feature_details, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            // The string argument is always empty, so callers can only act on the tap itself.
            tv_detail.setOnClickListener { onItemClick(position, "") }
        }
    }

    override fun getItemCount() = 1
}
