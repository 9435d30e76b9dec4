/*
 * Shows size copies of the water item layout. Binding sets nothing, so every item looks the same
 * as when it was inflated.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

class WaterAdapter(val size: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count is fixed when the adapter is built, so showing a different count needs a new
     * adapter.
     */
    override fun getItemCount(): Int = size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WaterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_water, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {


        }
    }
}
