/*
 * Bare view holder for a ticker row; the adapter binds its views through itemView.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AutoPollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
