/*
 * Shows a fixed list of SiftModel entries as single-label rows and reports taps back by adapter
 * position. Each row's look comes only from the model's isClick flag: selected rows get the
 * sift_bg background and green text, others get sift_un_bg and gray text. The adapter never
 * changes isClick itself, so a caller that toggles selection in its listener must update the
 * models and notify the adapter before the new colors show.
 */
package com.norbedex.english.ui.adapter.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.SiftModel

class SiftAdapter(private val siftModels: List<SiftModel>) :
    RecyclerView.Adapter<SiftAdapter.ViewHolder>() {

    /**
     * Optional, and taps do nothing while it is null; bound rows read this field at tap time, so
     * replacing it affects rows that are already on screen.
     */
    var clicklistener: OnClickListener? = null

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.sift_item, viewGroup, false)
        return ViewHolder(itemView)
    }

    /**
     * 数据的绑定
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = siftModels[position]
        if (model.isClick){
            viewHolder.tvName.setBackgroundResource(R.drawable.sift_bg)
            viewHolder.tvName.setTextColor(Color.parseColor("#5DC991"))
        }else{
            viewHolder.tvName.setBackgroundResource(R.drawable.sift_un_bg)
            viewHolder.tvName.setTextColor(Color.parseColor("#666666"))
        }
        viewHolder.tvName.setText(model.name)
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            if (clicklistener != null) {
                // The position passed is the one captured when the row was bound, not one looked
                // up at tap time.
                clicklistener!!.onclick(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return siftModels.size
    }

    fun setOnItemClickListener(listener: OnClickListener) {
        clicklistener = listener
    }

    interface OnClickListener {
        fun onclick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView

        init {
            tvName = view.findViewById(R.id.tv_name)
        }
    }

}
