/*
 * Holds a phrase row; the adapter looks up its views itself.
 */
package com.norbedex.english.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WordPhraseViewHolder( itemView: View) :
    RecyclerView.ViewHolder(itemView) {

}
