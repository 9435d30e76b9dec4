/*
 * Shows finished downloads as list rows and adds an edit mode in which tapping a row or its
 * checkbox toggles a checked flag kept on the DownloadEntity itself. Binding reads the cover,
 * course name, catalog, duration and size from the current list item. A tap outside edit mode
 * hands the item to onItemClick; inside edit mode it flips the flag, redraws that row and reports
 * the position to onItemChecked. editItem and selectAll change the shared isEdit flag or every
 * item's flag, then redraw all rows.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.db.entity.DownloadEntity
import com.norbedex.english.utils.spreadfun.formatFileSize
import com.norbedex.english.utils.spreadfun.loadUrl
import com.google.android.material.imageview.ShapeableImageView

/**
 * Description: 下载完成适配器
 */
class DownloadedAdapter(val onItemClick: ((position: Int, item: DownloadEntity) -> Unit) = { _, _ -> }, val onItemChecked: ((position: Int) -> Unit) = { }) :
    ListAdapter<DownloadEntity, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    // Read only while binding, to show the checkbox and to pick what a row tap does, so any change
    // must be followed by a redraw.
    private var isEdit = false // 是否编辑状态

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_downloaded, parent, false)
        return DownloadedViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<ShapeableImageView>(R.id.tv_cover).loadUrl("${getItem(position).coverURL}")
            // Words of courseName are split on spaces: "Book 1 Unit3 X" puts "Book" in the title
            // and "1 Unit3" before catalogName; any words after the third are dropped.
            val list = "${getItem(position).courseName}".split(" ")
            findViewById<TextView>(R.id.tv_course_name).text = if (list.isNotEmpty()) list[0] else ""
            val listString = if (list.size > 1) list[1] else ""
            val listString1 = if (list.size > 2) list[2] else ""
            val catalogName = getItem(position).catalogName
            findViewById<TextView>(R.id.tv_catalog_name).text = String.format("%s %s %s", listString, listString1, catalogName)
            val duration = getItem(position).duration
            // Duration is scaled by 1000 before formatting, so 90 becomes 90000; a null duration
            // or size shows a dash instead.
            val time = if (duration == null) "—" else Utils.formatMillSecondClock(duration * 1000)
            val size = getItem(position).fileSize?.formatFileSize() ?: "—" // 大小格式化
            findViewById<TextView>(R.id.tv_progress).text = String.format("%s | %s", time, size)
            findViewById<CheckBox>(R.id.checkbox).let {
                it.visibility = if (!isEdit) View.GONE else View.VISIBLE
                it.isChecked = getItem(position).checked
                it.setOnClickListener {
                    // Position is read at click time, not taken from bind time, because rows may
                    // have moved; NO_POSITION means the holder no longer maps to a row.
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The flag lives on the shared entity, so the redraw makes the checkbox match
                    // it before the caller is told.
                    getItem(pos).checked = !getItem(pos).checked
                    notifyItemChanged(pos)
                    onItemChecked(pos)
                }
            }
            setOnClickListener {
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                if (isEdit) {
                    getItem(pos).checked = !getItem(pos).checked
                    notifyItemChanged(pos)
                    onItemChecked(pos)
                } else {
                    onItemClick(pos, getItem(pos))
                }
            }
        }
    }

    /**
     * 编辑
     */
    fun editItem(isEdit: Boolean) {
        // With no rows, edit mode is not entered at all.
        if (currentList.isEmpty()) return
        this.isEdit = isEdit
        notifyItemRangeChanged(0, currentList.size)
        // Leaving edit mode clears every flag, so the next session starts with nothing selected.
        if (!isEdit) resetChecked() // 重置选中状态
    }

    /**
     * 重置选中状态
     */
    private fun resetChecked() {
        for (i in currentList) {
            i.checked = false
        }
    }

    /**
     * 全选
     */
    fun selectAll(isSelect: Boolean) {
        // Sets every flag, whether or not edit mode is on.
        for (i in currentList) {
            i.checked = isSelect
        }
        notifyItemRangeChanged(0, currentList.size)
    }

}

/** Rows are the same download when their taskId is; their content when every field is. */
private val DIFF_CALLBACK = object : androidx.recyclerview.widget.DiffUtil.ItemCallback<DownloadEntity>() {
    override fun areItemsTheSame(oldItem: DownloadEntity, newItem: DownloadEntity) = oldItem.taskId == newItem.taskId
    override fun areContentsTheSame(oldItem: DownloadEntity, newItem: DownloadEntity) = oldItem == newItem
}
