/*
 * Plain holder wrapping a word explanation item view, with nothing more.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WordExplainAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
