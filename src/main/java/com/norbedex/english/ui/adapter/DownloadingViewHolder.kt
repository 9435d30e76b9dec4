/*
 * A plain holder for download rows; the adapter looks views up itself.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DownloadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
