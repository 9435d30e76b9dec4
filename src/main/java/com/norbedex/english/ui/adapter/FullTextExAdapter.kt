/*
 * Shows a list of sentences in a RecyclerView, each row inflated from item_full_text_ex.
 * onBindViewHolder fills the row's two TextViews from the sentence at that position: the English
 * line goes through getBlackEn to get its blanks, and the Chinese text is shown as is.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norbedex.english.R
import com.norbedex.english.bean.Sentences

class FullTextExAdapter(val list: MutableList<Sentences?>, val onItemClick:(Int,String)->Unit={_,_->})
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int =list.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return FullTextExViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_full_text_ex,parent,false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // A null sentence still reaches getBlackEn, which then returns a single space.
        view.findViewById<TextView>(R.id.tv_en).text = list[position].let { getBlackEn(it)}
        view.findViewById<TextView>(R.id.tv_cn).text = list[position]?.textCn
    }

    // Builds the English text after the last "]", replacing words that differ from the blank template with underscores
    private fun getBlackEn(sentences: Sentences?):String{
        // When the text has no "]", lastIndexOf gives -1, so the slice below starts at 0 and keeps
        // the whole text.
        val lastIndex = sentences?.textEn?.lastIndexOf("]") ?:0
        val num:CharSequence = sentences?.textEn?.subSequence(lastIndex + 1,sentences.textEn!!.length) ?: ""
        val list = sentences?.wordBlanks?:""

        val split = num.split(" ")
        val split1 = list.split(" ")
        val arrayList = mutableListOf<String>()

        split.forEachIndexed { index, s ->
            if (s==split1[index]){
                arrayList.add(s)
            }else{
                // The blank is s.length + 2 underscores wide, so "like" becomes six underscores.
                var text = "_"
                repeat(s.length + 1) {
                    text += "_"
                }
                // Every "_" in the template word is widened, so letters around it in the template
                // stay.
                arrayList.add(split1[index].replace("_",text))
            }
        }
        // Each word is followed by a space, so the result ends with one, e.g. "I ______ tea ".
        var res ="";
        arrayList.forEach {
            res +="$it "
        }
        return res
    }
}
