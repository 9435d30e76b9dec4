/*
 * Holder that stores only its item view and caches no child views.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
