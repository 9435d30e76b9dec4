/*
 * A plain holder for the empty placeholder row, holding no state.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
