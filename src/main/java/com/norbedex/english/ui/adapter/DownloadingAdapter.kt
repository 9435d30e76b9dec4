/*
 * Shows download records as RecyclerView rows with a cover, a split course title, the download
 * state, progress and size, and supports a multi-select edit mode. ListAdapter diffs submitted
 * lists by taskId. onBindViewHolder fills each row and adds a checkMap entry keyed by taskId, so
 * checked state survives rebinds and list updates. editItem switches edit mode and clears checks
 * when leaving it, and selectAll sets the flag for every current row. A row or checkbox click
 * either toggles the flag and reports through onItemChecked, or, outside edit mode, goes to
 * onItemClick.
 */
package com.norbedex.english.ui.adapter

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.utils.db.entity.DownloadEntity
import com.norbedex.english.utils.spreadfun.formatFileSize
import com.norbedex.english.utils.spreadfun.loadUrl
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator

class DownloadingAdapter(
    val onItemClick: (Int, DownloadEntity) -> Unit = { _, _ -> },
    val onItemChecked: (checkNum: Int) -> Unit = { _ -> }
) : ListAdapter<DownloadEntity, RecyclerView.ViewHolder>(DIFF_CALLBACK2) {

    // Edit mode shows each row's checkbox and turns row clicks into check toggles; only editItem
    // changes it.
    private var isEdit = false

    // <taskId, 选中状态>
    @get:JvmName("getCheckedMap")
    val checkMap = ArrayMap<String, CheckMapBean>()

    // Value type of checkMap, which is keyed by taskId; vid and size are copied from the entity
    // when the entry is first created, and nothing in this adapter removes entries.
    data class CheckMapBean(
        var checked: Boolean = false,
        val vid: String?,
        val size: Long?
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_downloaded, parent, false)

        return DownloadingViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 第一次把新增的加到 checkMap
        if (checkMap[getItem(position).taskId] == null) {
            // The entry is added only once, so a later rebind of the same taskId keeps its checked
            // flag instead of resetting it to false.
            checkMap[getItem(position).taskId] =
                CheckMapBean(
                    false,
                    getItem(position).vid,
                    getItem(position).fileSize
                )
        }

        holder.itemView.apply {
            val ivCover = findViewById<ShapeableImageView>(R.id.tv_cover)
            // The course name is split on single spaces; for example "Book1 Unit2 Lesson3" puts
            // "Book1" here and "Unit2 Lesson3 <catalogName>" in the catalog line, while a single
            // word leaves the second and third parts empty.
            ivCover.loadUrl(getItem(position).coverURL.toString())
            // 格式化课程名称
            val split = getItem(position).courseName.toString().split(" ")
            findViewById<TextView>(R.id.tv_course_name).text = if (split.isNotEmpty()) split[0] else ""
            // 第二个与第三个名称可能为空
            val secondName = if (split.size > 1) split[1] else ""
            val thirdName = if (split.size > 2) split[2] else ""
            findViewById<TextView>(R.id.tv_catalog_name).text = String.format(
                "%s %s %s",
                secondName,
                thirdName,
                getItem(position).catalogName
            )

            // Finished rows hide the state text, and their progress value is not set; the
            // indicator is hidden by the visibility rule below.
            if (getItem(position).downloadState == ChooseDownloadAdapter.DOWN_STATE_DOWNLOADED) {
                findViewById<TextView>(R.id.tv_state).visibility = View.GONE
                findViewById<TextView>(R.id.tv_state).text = ""
            } else {
                // A null percent counts as 0, so the indicator starts empty.
                findViewById<CircularProgressIndicator>(R.id.progress).progress =
                    (getItem(position).downloadedFilePercent ?: 0L).toInt()
                findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
                // getDownStateDesc also recolours tv_state and swaps the iv_state icon as side
                // effects.
                findViewById<TextView>(R.id.tv_state).text =
                    getDownStateDesc(
                        getItem(position).downloadedFilePercent,
                        getItem(position).downloadState,
                        findViewById<TextView>(R.id.tv_state),
                        findViewById<ImageView>(R.id.iv_state)
                    )
            }

            // 只有下载中才显示进度条
            findViewById<CircularProgressIndicator>(R.id.progress).isVisible = getItem(position).downloadState == ChooseDownloadAdapter.DOWN_STATE_DOWNLOADING

            // （downloadedSize）已下载 /（size）总大小
            val totalSize = getItem(position).fileSize
            // A null fileSize shows a dash for both the total and the downloaded size.
            val totalSizeDesc = if (totalSize == null) {
                "—"
            } else {
                formatFileSize(totalSize)
            }
            // 已下载大小
            val downloadedSize =
                if (totalSize == null) {
                    "—"
                } else {
                    // The downloaded amount is derived from the percent; for example, percent 40
                    // and fileSize 2000000 give 40 * 0.01 * 2000000 = 800000, which is passed to
                    // formatFileSize.
                    formatFileSize(((getItem(position).downloadedFilePercent ?: 0L) * 0.01 * totalSize).toLong())
                }

            findViewById<TextView>(R.id.tv_progress).text =
                String.format("%s / %s", downloadedSize, totalSizeDesc)

            // The checkbox is checked only when an entry exists for this taskId and its flag is
            // true.
            findViewById<CheckBox>(R.id.checkbox).isVisible = isEdit
            findViewById<CheckBox>(R.id.checkbox).isChecked = checkMap[getItem(position).taskId]?.checked == true
            findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
                // The click uses the position captured at bind time and is ignored once that index
                // is past the current list.
                if (position >= currentList.size) return@setOnClickListener
                // A missing entry is skipped by the safe call. notifyItemChanged rebinds the row
                // so the checkbox matches the new flag, and the row position is then passed to
                // onItemChecked.
                checkMap[getItem(position).taskId]?.apply { checked = !(checkMap[getItem(position).taskId]?.checked ?: false) }
                notifyItemChanged(position)
                onItemChecked.invoke(position)
            }

            setOnClickListener {
                if (position >= currentList.size) return@setOnClickListener
                // In edit mode, a tap anywhere on the row toggles the same flag as the checkbox
                // does.
                if (isEdit) {
                    checkMap[getItem(position).taskId]?.apply { checked = !(checkMap[getItem(position).taskId]?.checked ?: false) }
                    notifyItemChanged(position)
                    onItemChecked.invoke(position)
                } else {
                    onItemClick.invoke(position, getItem(position))
                }
            }
        }
    }

    // 切换多选编辑模式
    fun editItem(isEdit: Boolean) {
        // With an empty list this does nothing, and isEdit keeps its old value.
        if (currentList.isEmpty()) return
        this.isEdit = isEdit
        // All rows are rebound so their checkboxes appear or hide.
        notifyItemRangeChanged(0, currentList.size)
        if (!isEdit) resetChecked()
    }

    //  重置全部为未选中
    private fun resetChecked() {
        // Only entries for taskIds in the current list are cleared; entries left from earlier
        // lists keep their flags.
        currentList.forEach { checkMap[it.taskId]?.apply { checked = false } }
    }

    //  全选
    fun selectAll(isSelect: Boolean) {
        // This sets the flag for all current rows, or clears it when isSelect is false, then
        // rebinds them.
        currentList.forEach { checkMap[it.taskId]?.apply { checked = isSelect } }
        notifyItemRangeChanged(0, currentList.size)
    }

    // 获取下载状态描述：1 下载中，2 暂停，4 失败
    private fun getDownStateDesc(
        percent: Long?,
        downState: Int?,
        tvState: TextView,
        ivState: ImageView
    ): String {
        // Sets the matching icon and text colour and returns the label, for example "下载中 40%". Any
        // other state returns an empty string and leaves both views unchanged.
        return when (downState) {
            ChooseDownloadAdapter.DOWN_STATE_DOWNLOADING -> {
                ivState.foreground = ResourcesCompat.getDrawable(
                    ivState.resources,
                    R.drawable.ic_download_pause,
                    null
                )
                tvState.setTextColor(tvState.resources.getColor(R.color.score_2, null))
                "下载中 ${percent ?: 0L}%"
            }
            ChooseDownloadAdapter.DOWN_STATE_STOP -> {
                ivState.foreground =
                    ResourcesCompat.getDrawable(ivState.resources, R.drawable.ic_download_play, null)
                tvState.setTextColor(tvState.resources.getColor(R.color.score_1, null))
                "暂停下载"
            }

            ChooseDownloadAdapter.DOWN_STATE_ERROR -> {
                ivState.foreground = ResourcesCompat.getDrawable(
                    ivState.resources,
                    R.drawable.ic_download_retry,
                    null
                )
                tvState.setTextColor(tvState.resources.getColor(R.color.score_3, null))
                "下载失败"
            }
            else -> ""
        }
    }
}

/** Rows are the same download when their taskId is; their content when every field is. */
private val DIFF_CALLBACK2 = object : androidx.recyclerview.widget.DiffUtil.ItemCallback<DownloadEntity>() {
    override fun areItemsTheSame(oldItem: DownloadEntity, newItem: DownloadEntity) = oldItem.taskId == newItem.taskId
    override fun areContentsTheSame(oldItem: DownloadEntity, newItem: DownloadEntity) = oldItem == newItem
}
