package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 选择或填空题空白
 */
class OptFillQuestionSpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
