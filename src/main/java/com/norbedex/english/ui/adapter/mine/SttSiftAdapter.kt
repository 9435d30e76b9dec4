/*
 * Shows a list of SiftModel entries as selectable text rows from the sift_stt_item layout and
 * forwards row taps to a registered listener by position. Row styling depends only on isClick:
 * sift_ss_bg with green text when it is set, sift_sst_un_bg with gray text otherwise. Selection
 * state lives in the caller's models, so after changing isClick the caller must notify the adapter
 * before rows restyle.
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

class SttSiftAdapter(private val siftModels: List<SiftModel>) :
    RecyclerView.Adapter<SttSiftAdapter.ViewHolder>() {

    //添加一个公共的接口变量
    var clicklistener: OnClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.sift_stt_item, viewGroup, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = siftModels[position]
        // Both branches set the background and the color, because a recycled holder otherwise
        // keeps the previous row's styling.
        if (model.isClick) {
            viewHolder.tvName.setBackgroundResource(R.drawable.sift_ss_bg)
            viewHolder.tvName.setTextColor(Color.parseColor("#5DC991"))
        } else {
            viewHolder.tvName.setBackgroundResource(R.drawable.sift_sst_un_bg)
            viewHolder.tvName.setTextColor(Color.parseColor("#666666"))
        }
        viewHolder.tvName.setText(model.name)
        viewHolder.itemView.setOnClickListener {
            if (clicklistener != null) {
                clicklistener!!.onclick(position)
            }
        }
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
        val tvName: TextView = view.findViewById(R.id.tv_name)

    }
}
