/*
 * Bare view holder for a download row; the adapter binds its views through itemView.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ChooseDownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
