/*
 * Plain holder for blank rows inflated from item_question_space.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FillQuestionSpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
