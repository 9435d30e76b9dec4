package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 选择或填空题
 */
class OptFillQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
