/*
 * Plain holder for item_feedback rows, whose views FeedbackAdapter reads through itemView.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
