/*
 * Lists scored recordings of spoken sentences, one card per SentssBean, with the user's avatar and
 * VIP badge, a band-colored overall score, sub-scores, speed, sentence-end tone and a nested word
 * list. Avatar, user id and VIP level are read once, at construction. A tap on the user's row
 * plays that item's local audio through one shared AliPlayer. The player's listeners call
 * setPlaying, which rewrites every item's isPlaying flag and redraws, so bind can start or stop
 * the icon animation. Detaching from the RecyclerView stops and releases the player.
 */
package com.norbedex.english.ui.adapter

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.norbedex.english.R
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.ui.adapter.expert.OralWordsAdapter
import com.norbedex.english.ui.view.HeadView
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.StringUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class SentScoreAdapter(val list: List<SentssBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is null before the first onCreateViewHolder and again after detach, and play does
     * nothing while it is null.
     */
    private var aliPlayer: AliPlayer? = null
    private var pic: String
    private var userId: String
    private var vip: String

    /**
     * The keys "pic", "userId" and "vipNew" are read with defaults "", "" and "0". toString turns
     * whatever SPUtils returns into text.
     */
    init {
        pic = SPUtils.getParam("pic", "").toString()
        userId = SPUtils.getParam("userId", "").toString()
        vip = SPUtils.getParam("vipNew", "0").toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first created holder makes aliPlayer, and play uses that one player for every row.
        if (aliPlayer == null) aliPlayer = AliPlayerFactory.createAliPlayer(parent.context)
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sent_score, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Nulling the field after release means that if the adapter is attached again, the next
     * onCreateViewHolder builds a new player.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        aliPlayer?.stop()
        aliPlayer?.release()
        aliPlayer = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sentssBean: SentssBean = list[position]
        // An item without a result is skipped entirely, so its row keeps whatever content and
        // listeners it already had.
        if (sentssBean.result == null) {
            return
        }
        val itemView = holder.itemView
        // The ll_xin section is hidden on the first row only.
        itemView.findViewById<LinearLayout>(R.id.ll_xin)
            .setVisibility(if (position == 0) View.GONE else View.VISIBLE)
        // duration is passed through toString and then toFloat before StringUtil.timeParse, so a
        // value whose text is not numeric throws here.
        itemView.findViewById<TextView>(R.id.tv_duration)
            .setText(StringUtil.timeParse(sentssBean.result.duration.toString().toFloat()))

        // 我的
        itemView.findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener { v: View? ->
            play(position, sentssBean, itemView.findViewById(R.id.iv_mine))
        }

        // If loading pic fails, Glide shows the image HeadView.getHead gives for userId instead.
        Glide.with(itemView.context)
            .load(pic)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(HeadView.getHead(userId))
            .into(itemView.findViewById<ImageView>(R.id.iv_head))
        itemView.findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
        if (vip != null) {
            // Levels "1" to "5" and "9" each pick their own badge. "0" and any other value hide
            // the badge that was made visible just above.
            when (vip) {
                "1" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(R.mipmap.vip_1)

                "2" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(R.mipmap.vip_2)

                "3" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(R.mipmap.vip_3)

                "4" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(R.mipmap.vip_4)

                "5" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(R.mipmap.vip_5)

                "9" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .setImageResource(R.mipmap.vip_9)

                "0" -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .visibility = View.GONE

                else -> itemView.findViewById<ImageView>(R.id.iv_vip)
                    .visibility = View.GONE
            }
        } else {
            itemView.findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        }
        // 分数
        itemView.findViewById<TextView>(R.id.tv_score).text =
            sentssBean.result.overall.toString()
        setTextScoreColor(
            sentssBean.result.overall,
            itemView.findViewById(R.id.tv_score)
        )
        itemView.findViewById<TextView>(R.id.tv_liu_chang).text =
            StringBuffer().append("流畅\t\t" + sentssBean.result.fluency)
                .append("\t\t准确\t\t" + sentssBean.result.rhythm)
                .append("\t\t完整\t\t" + sentssBean.result.integrity)


        //口语 连读 重读 尾音
        val rlList = itemView.findViewById<RecyclerView>(R.id.rl_list)
        // A Flexbox layout in row direction, with wrapping and start alignment, lets the nested
        // word items flow onto as many lines as they need.
        val manager = FlexboxLayoutManager(rlList.context)
        manager.setFlexDirection(FlexDirection.ROW)
        manager.setFlexWrap(FlexWrap.WRAP)
        manager.setJustifyContent(JustifyContent.FLEX_START)
        rlList.setLayoutManager(manager)
        // A new OralWordsAdapter is built on every bind from this item's tone, liaison and word
        // data, and it is also handed the card's liaison and stress text views.
        rlList.adapter = OralWordsAdapter(
            sentssBean.result.rear_tone,
            sentssBean.result.liaison,
            itemView.findViewById(R.id.tv_liandu),
            itemView.findViewById(R.id.tv_lian_du_1),
            rlList.context,
            sentssBean.result.words,
            itemView.findViewById(R.id.tv_zhong_du),
            itemView.findViewById(R.id.tv_zhong_du_1),
            ""
        )

        //语速
        itemView.findViewById<TextView>(R.id.tv_yu_su_1).text =
            StringBuffer().append("您的语速是").append(sentssBean.result.speed).append("词/分")
        //语调
        itemView.findViewById<TextView>(R.id.tv_yu_diao_1).text =
            StringBuffer().append("您在句末用了").append(if (sentssBean.result.rear_tone == "rise") "升调" else "降调")

        // 我的播放
        if (sentssBean.isPlaying) {
            (itemView.findViewById<ImageView>(R.id.iv_mine).drawable as AnimationDrawable).start()
        } else {
            (itemView.findViewById<ImageView>(R.id.iv_mine).drawable as AnimationDrawable).stop()
            // Setting a new resource replaces the stopped animation with play_animations_2, and
            // later binds cast that drawable.
            itemView.findViewById<ImageView>(R.id.iv_mine)
                .setImageResource(R.drawable.play_animations_2)
        }
    }

    /**
     * Does nothing if no holder has been created yet. Once prepared, the item is marked playing,
     * and the flag is cleared on completion or on an error.
     */
    private fun play(position: Int, sentssBean: SentssBean, iv_mine: ImageView) {
        // The item's localAudioUrl is wrapped in a UrlSource and the shared player is prepared.
        // Its prepared, completion and error listeners are replaced on each call, so only the
        // latest tapped position is reported.
        aliPlayer?.let {
            val localSource = UrlSource()
            localSource.setUri(sentssBean.localAudioUrl)
            it.setDataSource(localSource)
            it.prepare()
            // Once prepared, playback starts and only this position is marked playing.
            it.setOnPreparedListener {
                it.start()
                setPlaying(position, true)
            }
            // Completion and error both clear every row's flag through setPlaying's default of
            // false.
            it.setOnCompletionListener {
                it.stop()
                setPlaying(position)
            }
            it.setOnErrorListener { p0 ->
                Log.e("error", "${p0.code}>>>${p0.msg}")
                setPlaying(position)
            }
        }
    }

    /**
     * @param position 数据脚标
     * @param isPlaying 是否播放的 默认false没有播放
     * */
    private fun setPlaying(position: Int, isPlaying: Boolean = false) {
        // Every item's flag is rewritten: the item at position gets isPlaying and all the others
        // get false. Example: with three items, setPlaying(1, true) gives false, true, false, and
        // setPlaying(1) gives all false.
        list.forEachIndexed { index, sentssBean ->
            if (index == position) list[index].isPlaying = isPlaying
            else list[index].isPlaying = false
        }
        notifyDataSetChanged()
    }

    /**
     * The bands are 0 to 59, 60 to 79 and 80 to 100, each with its own color, so a score of 75
     * takes the second color. A score below 0 or above 100 matches no band and leaves the text
     * color as it was.
     */
    private fun setTextScoreColor(score: Int, tv_score: TextView) {
        if (score >= 0 && score < 60) {
            tv_score.setTextColor(Color.parseColor("#F75C5C"))
        } else if (60 <= score && score < 80) {
            tv_score.setTextColor(Color.parseColor("#FCA114"))
        } else if (80 <= score && score < 101) {
            tv_score.setTextColor(Color.parseColor("#5DC991"))
        }
    }

    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
