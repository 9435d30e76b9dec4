/*
 * Shows the downloadable Catalog entries of one course, with each row giving the course and
 * catalog names, a duration and size line, and a download indicator. The downloadState picks which
 * of two panels is visible: downloading and downloaded each have their own panel, and any other
 * state hides both. A tap passes the row position and its Catalog to onItemClick.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.formatFileSize

import kotlinx.android.synthetic.main.item_choose_download.view.*

class ChooseDownloadAdapter(
    val courseName: String?,
    val catalogName: String?,
    val list: List<Catalog>,
    val onItemClick: (Int, Catalog) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Codes for Catalog.downloadState; only DOWNLOADING and DOWNLOADED change the row here, so
    // NONE, STOP and ERROR all look the same.
    companion object{
        const val DOWN_STATE_NONE = 0
        const val DOWN_STATE_DOWNLOADING = 1
        const val DOWN_STATE_STOP = 2
        const val DOWN_STATE_DOWNLOADED = 3
        const val DOWN_STATE_ERROR = 4
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_download, parent, false)
        return ChooseDownloadViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every row repeats the same course and catalog header; a null name prints as "null"
        // because toString is called on it.
        holder.itemView.tv_course_name.text = String.format("%s %s",courseName.toString(),catalogName.toString())
        holder.itemView.tv_catalog_name.text = list[position].catalogName.toString()

        // A null duration or fileSize shows a dash on its side of the "duration / size" text
        // instead of a value.
        val duration = if(list[position].duration == null){
            "—"
        }else{
            // The duration is scaled by 1000 into milliseconds before formatting, so 90 becomes
            // 90000.
            Utils.formatMillSecondClock((list[position].duration!! * 1000).toLong())
        }
        val fileSize = if(list[position].fileSize == null){
            "—"
        }else{
            formatFileSize(list[position].fileSize!!)
        }
        holder.itemView.tv_progress.text = String.format("%s / %s",duration,fileSize)
        when(list[position].downloadState){
            DOWN_STATE_DOWNLOADING->{
                holder.itemView.ll_downloading.visibility = View.VISIBLE
                holder.itemView.ll_downloaded.visibility = View.GONE
            }
            DOWN_STATE_DOWNLOADED->{
                holder.itemView.ll_downloading.visibility = View.GONE
                holder.itemView.ll_downloaded.visibility = View.VISIBLE
            }
            else->{
                holder.itemView.ll_downloading.visibility = View.GONE
                holder.itemView.ll_downloaded.visibility = View.GONE
            }
        }


        holder.itemView.setOnClickListener {
            onItemClick.invoke(position,list[position])
        }
    }
}
