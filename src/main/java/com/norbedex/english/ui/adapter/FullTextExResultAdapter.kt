/*
 * Lists result sentences in a RecyclerView using the same item_full_text_ex row layout as the
 * exercise list. For each position, the words in the sentence's details are joined with spaces and
 * set on both of the row's TextViews.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.SentenceX

class FullTextExResultAdapter(
    val list: MutableList<SentenceX?>,
    val onItemClick:(Int,String)->Unit={_,_->})
    :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int =list.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return FullTextExResultViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_full_text_ex,parent,false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // A null detail or word prints as "null" through toString. A null sentence or details list
        // sets null text, which leaves the view empty.
        view.findViewById<TextView>(R.id.tv_en).text =list[position]?.details?.joinToString(" "){it?.word.toString()}
        view.findViewById<TextView>(R.id.tv_cn).text = list[position]?.details?.joinToString(" "){it?.word.toString()}

    }
}
