/*
 * Holds one inflated water item view with no extra fields.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WaterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
