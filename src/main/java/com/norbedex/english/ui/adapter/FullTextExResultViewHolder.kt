/*
 * Wraps one inflated result row for a RecyclerView, adding no fields or binding.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FullTextExResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
