/*
 * Holder for ChooseListenAdapter rows that keeps only the inflated item view.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ChooseListenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
