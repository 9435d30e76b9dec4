/*
 * Holds one inflated star item view with no extra fields.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
