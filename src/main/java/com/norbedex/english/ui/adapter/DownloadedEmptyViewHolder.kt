package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 下载完成空数据ViewHolder
 */
class DownloadedEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
