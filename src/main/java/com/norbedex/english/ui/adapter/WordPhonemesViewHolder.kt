/*
 * Holds one inflated phoneme item view with no extra fields.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WordPhonemesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
