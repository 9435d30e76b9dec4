/*
 * Lists answer options for a listening question. Each row shows its letter and either the option
 * text or, when the title is an https link, an animated play icon. Rows take their colours, tick
 * and animation from each AnswerBean's selected, isTrue and isPlaying fields. One AliPlayer serves
 * every row: player callbacks go through setPlaying, which marks at most one row as playing and
 * redraws them all. Row taps reach onItemClick until setItemClickDisable is called.
 */
package com.norbedex.english.ui.adapter

import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.ui.view.MultiClickListener
import com.norbedex.english.utils.StringUtil

import org.apache.commons.lang3.ObjectUtils

class ChooseListenAdapter(val list: List<AnswerBean>,
                          val layout: Int = R.layout.item_choose_listen,
                          val onItemClick: (Int,AnswerBean) -> Unit = {_,_->}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var aliPlayer: AliPlayer? = null
    private var isClickEnable = true

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This runs once per created holder, but aliPlayer is only created for the first one, so
        // play() always uses that single player.
        if (aliPlayer == null) aliPlayer = AliPlayerFactory.createAliPlayer(parent.context)
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ChooseListenViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position read here is captured by both click listeners below, so a tap reports the
        // position the row had when it was bound.
        val bindingAdapterPosition = holder.bindingAdapterPosition

        // Options whose title is an audio link show the player instead of the text
        val contains = list[bindingAdapterPosition].title.contains("https://", true)
        holder.itemView.apply {

            // Example: optionX "A" with title "apple" gives "A", two tabs, then the title after
            // StringUtil.replaceHtmlEnter; an audio title gives just "A".
            findViewById<TextView>(R.id.tv_title).text=StringBuffer().apply {
                append(list[bindingAdapterPosition].optionX)
                if(contains.not()){
                    append("\t\t")
                    append(StringUtil.replaceHtmlEnter(list[bindingAdapterPosition].title))
                }
            }

            findViewById<ImageView>(R.id.player).visibility = if (contains) View.VISIBLE else View.GONE

            // ObjectUtils.isNotEmpty is false for a null selected, so unanswered rows skip this
            // styling; true picks color_5DC991 and false picks score_3.
            if (ObjectUtils.isNotEmpty(list[bindingAdapterPosition].selected)) {
                holder.itemView.findViewById<TextView>(R.id.tv_title)
                    .setTextColor(resources.getColor(R.color.white, null))
                holder.itemView.findViewById<RelativeLayout>(R.id.rl_bg).backgroundTintList =
                    context.getColorStateList(
                        if (list[bindingAdapterPosition].selected == true) R.color.color_5DC991 else R.color.score_3
                    )
                // The tick shows only when isTrue is true, and is left untouched when isTrue is
                // null.
                if (ObjectUtils.isNotEmpty(list[bindingAdapterPosition].isTrue)) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_right).visibility =
                            if (list[bindingAdapterPosition].isTrue == true) View.VISIBLE else View.GONE

                }
                findViewById<ImageView>(R.id.player).imageTintList = resources.getColorStateList(
                    R.color.white, null
                )
            }

            // The player icon's drawable must be an AnimationDrawable or this cast throws;
            // stopping also rewinds to frame 0 so an idle icon shows its first frame.
            val animation = findViewById<ImageView>(R.id.player).drawable as AnimationDrawable
            if (list[bindingAdapterPosition].isPlaying == true) {
                animation.start()
            } else {
                animation.stop()
                animation.selectDrawable(0)
            }

            findViewById<ImageView>(R.id.player).setOnClickListener(object : MultiClickListener(
                1,
                1500L
            ) {
                override fun onClickValid(v: View?) {
                    play(bindingAdapterPosition, list[bindingAdapterPosition].title)
                }
            })

            // After setItemClickDisable has run, row taps stop here; the play icon keeps working
            // because its listener has no such check.
            setOnClickListener(object : MultiClickListener(1, 1500L) {
                override fun onClickValid(v: View?) {
                    if(isClickEnable){
                        onItemClick.invoke(bindingAdapterPosition,list[bindingAdapterPosition])
                    }
                }
            })
        }
    }

    // Loads uris into the shared player and prepares it; playback starts in the prepared callback,
    // which also marks this row playing, while completion or error clear the mark so the icon
    // stops animating.
    private fun play(position: Int, uris: String) {
        aliPlayer?.apply {
            val urlSource = UrlSource()
            urlSource.uri = uris
            dataSource = urlSource
            prepare()
            setOnPreparedListener {
                start()
                setPlaying(position, true)
            }
            setOnCompletionListener {
                stop()
                setPlaying(position)
            }
            setOnErrorListener {
                Log.e("error", "${it.code}>>>${it.msg}")
                setPlaying(position)
            }
        }

    }

    // Example: position 2 with true sets item 2 playing and every other item false, while the
    // default false clears all rows; notifyDataSetChanged then rebinds each row so the animations
    // follow.
    private fun setPlaying(position: Int, isPlaying: Boolean = false) {
        list.forEachIndexed { index, _ ->
            if (index == position) {
                list[index].isPlaying = isPlaying
            } else {
                list[index].isPlaying = false
            }
        }
        notifyDataSetChanged()
    }

    fun pause() {
        aliPlayer?.pause()
    }

    // Frees the player when the screen goes away; a later holder makes a new one.
    fun release() {
        aliPlayer?.release()
        aliPlayer = null
    }

    // Nothing sets isClickEnable back to true.
    fun setItemClickDisable() {
        isClickEnable=false
    }

}
