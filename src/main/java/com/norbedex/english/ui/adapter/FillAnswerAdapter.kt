/*
 * Lists the answer words for a fill-in exercise, and a checked word is shown disabled. Callers
 * react to onItemClick and then change that state through setChecked and setUnCheck.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

class FillAnswerAdapter(
    val list: List<AnswerBean>,
    val onItemClick: (Int, AnswerBean) -> Unit = { i, answer -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_answer, parent, false)
        return AnswerViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.title).text = list[position].title
            findViewById<TextView>(R.id.title).isEnabled = !list[position].checked

            findViewById<TextView>(R.id.title).setOnClickListener {
                onItemClick.invoke(position, list[position])
            }
        }
    }

    // Changes the shared AnswerBean and then redraws every row. An index out of range throws
    // before any refresh happens.
    fun setChecked(answerIndex: Int) {
        list[answerIndex].checked = true

        notifyDataSetChanged()
    }

    fun setUnCheck(value: String) {  //有相同答案时，逐个刷新
        // Every answer whose title equals value is reset. So if two options are both titled "cat",
        // setUnCheck("cat") re-enables both.
        list.forEachIndexed { index, answerBean ->
            if (value == answerBean.title) {
                list[index].checked = false

                notifyItemChanged(index)
            }
        }
    }

}
