/*
 * Wraps one inflated row view for a RecyclerView, adding no fields or binding.
 */
package com.norbedex.english.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FillQuestionViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView)
