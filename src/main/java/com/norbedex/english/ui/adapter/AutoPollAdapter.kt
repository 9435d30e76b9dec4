/*
 * Feeds a looping ticker of Barrage entries, each row showing the nickname and buy-time text
 * beside a circle-cropped avatar that Glide loads. It reports Integer.MAX_VALUE items and maps
 * every position back onto the list with a modulo, so the same entries repeat for as long as the
 * view keeps scrolling.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.norbedex.english.R
import com.norbedex.english.bean.Barrage
import com.norbedex.english.ui.view.HeadView

import kotlinx.android.synthetic.main.item_auto_poll.view.*

class AutoPollAdapter(val list: List<Barrage>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_auto_poll, parent, false)
        return AutoPollViewHolder(view)
    }

    // Effectively endless list; positions wrap around the backing data
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Needs a non-empty list, since the modulo by list.size would throw on zero; with 3
        // entries, position 7 maps to index 1.
        val barrage = list[position % list.size]
        holder.itemView.tv_title.text = String.format("%s\t%s",barrage.nickName,barrage.buyTimeContent)
        // The placeholder and the error image each come from their own call to
        // HeadView.getRandomHeadIcon, and the pic value is turned into a string before loading.
        Glide.with(holder.itemView.iv_icon).load(barrage.pic.toString())
            .placeholder(HeadView.getRandomHeadIcon())
            .error(HeadView.getRandomHeadIcon())
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.itemView.iv_icon)
    }
}
