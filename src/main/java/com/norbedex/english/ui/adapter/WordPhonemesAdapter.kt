/*
 * Shows one line per phonics result in the form "/ phonemes / score". The score is colored by
 * band, and the markup is built as HTML text and then rendered into spans by HtmlCompat.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.SentssBean

class WordPhonemesAdapter(
    val list: List<SentssBean.ResultBean.WordsBean.PhonicsBean>,
    val onItemClick: (Int, AnswerBean) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WordPhonemesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_word_phonemes, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            val sb = StringBuffer()
            // Tab characters separate the slashes from the phonemes and the score.
            sb.append("/\t")
            // The phoneme list is joined without separators, so ["θ","ɪ"] shows as "θɪ" in dark
            // gray.
            sb.append("<font color='#333333'>${list[position].phoneme.joinToString("")}</font>")
            sb.append("\t/\t")
            val score = list[position].overall
            // Scores of 0–59 are red, 60–79 dark gray and 80–100 green, so 72 shows gray. A score
            // outside 0..100 matches no branch and adds nothing, leaving only "/ phonemes /".
            when {
                score in 0..59 -> {//0-59
                    sb.append("<font color='#F75C5C'>").append(list[position].overall)
                        .append("</font>")
                }
                score in 60..79 -> {//60-79
                    sb.append("<font color='#333333'>").append(list[position].overall)
                        .append("</font>")
                }
                score in 80..100 -> {//80-100
                    sb.append("<font color='#5DC991'>").append(list[position].overall)
                        .append("</font>")
                }
            }
            // Compact mode turns each font tag into a colored span in the TextView.
            findViewById<TextView>(R.id.tv_word_phoneme).text =
                HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }
}
