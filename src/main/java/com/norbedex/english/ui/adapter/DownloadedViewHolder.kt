package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 下载完成ViewHolder
 */
class DownloadedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
