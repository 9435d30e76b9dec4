/*
 * Plain holder; the adapter reaches child views through itemView.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LineQuestionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
