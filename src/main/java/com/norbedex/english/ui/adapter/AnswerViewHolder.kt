/*
 * Bare view holder for an answer row; callers reach its child views through itemView.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
