/*
 * Shows one fixed row inflated from item_correct_sound_more. The row count is always one and
 * binding sets nothing, so the row shows only what the layout itself defines.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R

class CorrectSoundMoreAdapter(val list: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nothing to bind: the inflated layout is shown as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_correct_sound_more, parent, false)
        return CorrectSoundMoreViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 1
    }

    class CorrectSoundMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
