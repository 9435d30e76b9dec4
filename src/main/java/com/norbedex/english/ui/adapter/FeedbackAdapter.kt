/*
 * Shows feedback screenshots: every entry except the last shows an image from its URL with a close
 * button, and the last entry is an add tile. Clicks go out through the three constructor callbacks
 * with the bound position. The adapter never adds images itself. removePosition drops an entry and
 * rebinds the rows after it.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.google.android.material.imageview.ShapeableImageView

/**
 * The caller can change the list from outside. The string at the last index is never loaded,
 * because that row always draws the add tile.
 */
class FeedbackAdapter(
    var list: ArrayList<String>,
    val onAddClick: (Int) -> Unit = {},
    val onCloseClick: (Int) -> Unit = {},
    val onPreviewClick: (Int, String) -> Unit = { i, url -> },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_feedback, parent, false)
        return FeedbackViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<View>(R.id.iv_add).visibility =
                if (position == list.size - 1) View.VISIBLE else View.GONE

            findViewById<View>(R.id.iv_close).visibility =
                if (position != list.size - 1) View.VISIBLE else View.GONE

            if (position != list.size - 1) {
                findViewById<ShapeableImageView>(R.id.iv_screen).loadUrl(list[position])
                findViewById<ShapeableImageView>(R.id.iv_screen).setOnClickListener {
                    onPreviewClick.invoke(position, list[position])
                }
            } else {
                findViewById<ShapeableImageView>(R.id.iv_screen).setImageResource(R.drawable.feedback_bg)
                findViewById<ShapeableImageView>(R.id.iv_screen).setOnClickListener {
                    // The add tile counts toward the size, so a size of 6 means five images are
                    // already present. In that case the toast is shown and onAddClick is not
                    // called.
                    if (list.size >= 6) {
                        ToastUtils.showToast("最多选择5张图片")
                        return@setOnClickListener
                    }
                    onAddClick.invoke(position)
                }
            }

            findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                onCloseClick.invoke(position)
            }
        }
    }

    fun removePosition(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one are rebound so their click listeners get their new positions,
        // and the new last row becomes the add tile.
        notifyItemRangeChanged(position, itemCount)
    }
}
