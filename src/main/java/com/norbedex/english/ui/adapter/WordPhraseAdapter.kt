/*
 * Shows a list of phrases that contain a given word. Each title is the phrase key with every
 * case-insensitive match of the word wrapped in a green font tag and rendered as HTML. Each
 * subtitle is the phrase's value items joined together.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Phrase

class WordPhraseAdapter(val word: String, val list: MutableList<Phrase?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The word is escaped so characters such as "." match literally, and (?i) makes the match
     * ignore case.
     */
    private var regex: String = "(?i)" + Regex.escape(word)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_word_phrase,
            parent, false
        )
        return WordPhraseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // A null phrase or null key becomes the text "null" through Kotlin's nullable toString.
        val key = list[position]?.key.toString()
        // 取短语中第一次匹配到的单词原文（保留大小写），用于高亮
        val patternStr: ArrayList<String> = arrayListOf()
        Regex(regex).findAll(key).toList().forEach {
            patternStr.addAll(it.groupValues)
        }
        // With no match, the key itself is used, but the replace below then finds nothing, so the
        // title is left as the plain key.
        if (patternStr.isEmpty()) {
            patternStr.add(key)
        }
        val pStr = patternStr.first()
        // Every match takes the case of the first match: for the word "run", the key "Run and run"
        // shows "Run" highlighted twice.
        val value = key.replace(
            Regex(regex),
            String.format("<font color = '#5DC991'>%s</font>", pStr)
        )
        itemView.findViewById<TextView>(R.id.tv_title).text =
            HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // joinToString uses its default ", " separator, and a null phrase or value list leaves the
        // subtitle null.
        itemView.findViewById<TextView>(R.id.tv_sub_title).text =
            list[position]?.value?.joinToString(transform = { t -> "$t" })
    }

}
