/*
 * Shows a learner's scored recordings grouped under title rows in one RecyclerView, with playback
 * of each learner recording and of the mentor's feedback audio. The map is flattened into
 * positions: each entry takes one title row followed by one row per record, and getItemViewType
 * and onBindViewHolder both walk the map in the same order to find a position. A single shared
 * AliPlayer plays every clip, so playDataArray keeps the state of each record's two clip slots. A
 * click calls setPlay, which changes the states and rebinds every row; bindContent then reads each
 * slot's state and starts, pauses, loads or idles the player and icons to match.
 */
package com.norbedex.english.ui.adapter

import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.bean.WocoRecord
import com.norbedex.english.ui.view.RatingBar
import com.norbedex.english.utils.DateUtil
import com.norbedex.english.utils.PlayerUtils
import com.norbedex.english.utils.spreadfun.onProgressChanged
import com.google.gson.Gson

/**
 * Row order follows the map's iteration order, and each key is formatted as a date in its title
 * row.
 */
class CorrectSoundRecordAdapter(
    val map: Map<String, List<WocoRecord>>,
    val lifecycle: Lifecycle,
    val onScoreClick: (WocoRecord) -> Unit = {}
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CONTENT = 1
    }

    // Holds the state of one clip slot. A null playState means idle, and progress is written only
    // for the feedback slot (index 1).
    class PlayData(
        var playState: PlayState? = null,
        var progress: Int = 0,
    ) {
        enum class PlayState {
            INIT, PLAY, PAUSE
        }

        fun init() {
            playState = null
            progress = 0
        }
    }

    // Created in onAttachedToRecyclerView, so it is null before attachment and every aliPlayer?.
    // call does nothing until then.
    private var aliPlayer: AliPlayer? = null

    private val gson by lazy {
        Gson()
    }

    // Per record id: index 0 is the learner's own recording, index 1 the mentor's feedback audio
    private val playDataArray = SparseArray<List<PlayData>>()

    init {
        // Releases the shared player once the owning lifecycle reaches DESTROYED.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                aliPlayer?.release()
            }
        })
        for ((_, list) in map) {
            for (data in list) {
                // Records without an id get no slots, and the binding code skips them through
                // record.id?.let.
                val id = data.id ?: continue
                playDataArray.put(id, arrayListOf(PlayData(), PlayData()))
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        aliPlayer = AliPlayerFactory.createAliPlayer(recyclerView.context)
    }

    // Each group adds its records plus one title row; groups of 2 and 3 records give 3 + 4 = 7
    // rows.
    override fun getItemCount(): Int {
        var count = 0
        for ((_, list) in map) {
            count += list.size + 1
        }
        return count
    }

    // With groups of 2 and 3, position 3 is the second title and position 4 is content, since 4 <
    // 7 but 4 != 3.
    override fun getItemViewType(position: Int): Int {
        var temp = 0
        for ((_, list) in map) {
            val tempCount = temp + list.size + 1
            if (position < tempCount) {
                return if (position == temp) {
                    return TYPE_TITLE
                } else {
                    TYPE_CONTENT
                }
            }
            temp = tempCount
        }
        // Reached only for a position past the last group's rows.
        return TYPE_TITLE
    }

    class CorrectSoundRecordTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class CorrectSoundRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_TITLE) {
            CorrectSoundRecordTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_correct_sound_record_title, parent, false)
            )
        } else {
            CorrectSoundRecordViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_correct_sound_record_content, parent, false)
            )
        }
    }

    // Uses the same walk as getItemViewType; position 4 with groups of 2 and 3 binds the second
    // group's list[4 - 3 - 1] = list[0].
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var temp = 0
        for (entry in map) {
            val list = entry.value
            val tempCount = temp + list.size + 1
            if (position < tempCount) {
                if (position == temp) {
                    bindTitle(holder.itemView, entry)
                } else {
                    bindContent(holder.itemView, list[position - temp - 1])
                }
                return
            }
            temp = tempCount
        }
    }

    private fun bindTitle(view: View, data: Map.Entry<String, List<WocoRecord>>) {
        view.findViewById<TextView>(R.id.tv_date).text =
            DateUtil.getDateCN(data.key)
        view.findViewById<TextView>(R.id.tv_count).text =
            String.format("共%d条", data.value.size)
    }

    private fun bindContent(view: View, record: WocoRecord) {
        // The record's remark holds the scoring result as JSON and is parsed again on every bind.
        val sentssBean = gson.fromJson(record.remark, SentssBean::class.java)
        setSentColor(view, sentssBean)

        val duration = sentssBean.result.duration
        // 1000000 / 1000 is integer division giving 1000, so a duration of 2.5 becomes 2500 before
        // formatting.
        val d = duration.toDouble().times(1000000 / 1000).toLong()
        view.findViewById<TextView>(R.id.tv_time).text = PlayerUtils.converLongTimeToStr(d)
        view.findViewById<TextView>(R.id.tv_cn).text = record.chStem
        view.findViewById<TextView>(R.id.tv_name).text = "${record.mentorEnname}"
        view.findViewById<TextView>(R.id.tv_nick_name).text = "${record.mentorNickname}"
        // Rows are recycled, so the rating views are hidden first and shown again only for a
        // record that has starNum.
        view.findViewById<RatingBar>(R.id.start).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_start_desc).visibility = View.GONE
        record.starNum?.let {
            view.findViewById<RatingBar>(R.id.start).visibility = View.VISIBLE
            view.findViewById<RatingBar>(R.id.start).setStar(it)
            if (it == 5) {
                view.findViewById<TextView>(R.id.tv_start_desc).visibility = View.VISIBLE
            }
        }
        view.findViewById<TextView>(R.id.tv_feedback).text = "${record.mentorFeedback}"
        // Shows the stored feedback length until prepare replaces it with the player's own
        // duration.
        record.mentorFeedbackAudSize?.let {
            view.findViewById<TextView>(R.id.tv_end_time).text =
                PlayerUtils.converLongTimeToStr(it.toLong())
        }
        view.findViewById<LinearLayout>(R.id.ll_start).setOnClickListener {
            setPlay(record, 0)
        }

        // Slot 0 (learner audio): INIT loads and starts the clip, PLAY and PAUSE reapply the
        // player and icon, and null shows the idle icon.
        record.id?.let { recordId ->
            when (playDataArray[recordId][0].playState) {
                PlayData.PlayState.INIT -> {
                    // Completion returns the icon to idle and resets the slot, so the next click
                    // starts again from INIT.
                    initPlay("${record.myAud}", {
                        play(view, recordId, 0)
                    }, onCompletion = {
                        init(view, recordId, 0)
                        playDataArray[recordId][0].init()
                    })
                }

                PlayData.PlayState.PLAY -> {
                    play(view, recordId, 0)
                }

                PlayData.PlayState.PAUSE -> {
                    pause(view, recordId, 0)
                }

                else -> {
                    init(view, recordId, 0)
                }
            }
        }
        view.findViewById<LinearLayout>(R.id.ll_result).setOnClickListener {
            onScoreClick(record)
        }
        view.findViewById<ImageView>(R.id.iv_play2).setOnClickListener {
            setPlay(record, 1)
        }

        val sbBar = view.findViewById<SeekBar>(R.id.sb_bar)
        // A drag before the feedback clip is loaded only stores the progress, which is applied as
        // a seek once the clip is prepared.
        sbBar.onProgressChanged { progress, fromUser ->
            if (fromUser) {
                val feedbackState = playDataArray[record.id ?: 0][1].playState
                if (feedbackState == PlayData.PlayState.PLAY || feedbackState == PlayData.PlayState.PAUSE) {
                    // Seeks the shared player only when the feedback slot is the one currently
                    // loaded.
                    aliPlayer?.seekTo(progress.toLong())
                }
                playDataArray[record.id ?: 0][1].progress = progress
            }
            // The thumb drawable shows whether the bar sits at zero.
            if (progress == 0) {
                view.findViewById<SeekBar>(R.id.sb_bar).thumb =
                    ResourcesCompat.getDrawable(
                        view.resources,
                        R.drawable.seekbar_thumb_pause,
                        null
                    )
            } else {
                view.findViewById<SeekBar>(R.id.sb_bar).thumb =
                    ResourcesCompat.getDrawable(view.resources, R.mipmap.play_circle, null)
            }
        }

        // Slot 1 (mentor feedback) follows the same state rules as slot 0 and also drives the seek
        // bar.
        record.id?.let { recordId ->
            when (playDataArray[recordId][1].playState) {
                PlayData.PlayState.INIT -> {
                    initPlay("${record.mentorFeedbackAud}", {
                        play(view, recordId, 1)
                        // Resumes from a position the user dragged to before the clip was
                        // prepared.
                        if (playDataArray[recordId][1].progress > 0) {
                            aliPlayer?.seekTo(playDataArray[recordId][1].progress.toLong())
                        }
                        aliPlayer?.let {
                            val duration2 = it.duration
                            // Sets the bar's max to the player's duration, so the CurrentPosition
                            // values later written to progress use the same scale.
                            view.findViewById<SeekBar>(R.id.sb_bar).max = duration2.toInt()
                            view.findViewById<TextView>(R.id.tv_end_time).text =
                                PlayerUtils.converLongTimeToStr(duration2)
                        }

                    }, {
                        view.findViewById<SeekBar>(R.id.sb_bar).progress = it
                        view.findViewById<TextView>(R.id.tv_start_time).text =
                            PlayerUtils.converLongTimeToStr(it.toLong())
                        // Kept so that a rebind or a later drag starts from the last reported
                        // position.
                        playDataArray[recordId][1].progress = it
                    }, {
                        view.findViewById<SeekBar>(R.id.sb_bar).secondaryProgress = it
                    }, {
                        // Returns the bar, the time label and the slot to their starting values
                        // after the clip ends.
                        init(view, recordId, 1)
                        view.findViewById<SeekBar>(R.id.sb_bar).progress = 0
                        view.findViewById<SeekBar>(R.id.sb_bar).secondaryProgress = 0
                        view.findViewById<TextView>(R.id.tv_start_time).text = "00:00"
                        playDataArray[recordId][1].init()
                    })
                }

                PlayData.PlayState.PLAY -> {
                    play(view, recordId, 1)
                }

                PlayData.PlayState.PAUSE -> {
                    pause(view, recordId, 1)
                }

                else -> {
                    init(view, recordId, 1)
                }
            }
        }
    }

    // Clicking a slot moves its state null → INIT → PLAY ⇄ PAUSE. Every other slot in the adapter
    // becomes null, so at most one clip is active at a time. The new states take effect when the
    // rows rebind.
    private fun setPlay(
        record: WocoRecord,
        playPosition: Int
    ) {
        record.id?.let {
            for ((_, list) in map) {
                for (data in list) {
                    if (record.id == data.id) {
                        val currentState =
                            playDataArray[data.id!!][playPosition].playState
                        val newState = when (currentState) {
                            PlayData.PlayState.INIT -> {
                                PlayData.PlayState.PLAY
                            }

                            PlayData.PlayState.PLAY -> {
                                PlayData.PlayState.PAUSE
                            }

                            PlayData.PlayState.PAUSE -> {
                                PlayData.PlayState.PLAY
                            }

                            else -> {
                                PlayData.PlayState.INIT
                            }
                        }
                        playDataArray[data.id!!][playPosition].playState = newState
                    } else {
                        // The same slot of every other record is cleared.
                        playDataArray[data.id ?: 0]?.get(playPosition)?.playState = null
                    }
                    // The opposite slot is cleared for every record, including the clicked one.
                    if (playPosition == 0) {
                        playDataArray[data.id ?: 0]?.get(1)?.playState = null
                    } else {
                        playDataArray[data.id ?: 0]?.get(0)?.playState = null

                    }
                }
            }
            // Rebinds every row, because any row's slot may have changed to null.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    // Stops playback on the shared player if the given clip slot was active, and shows the idle
    // icon for that slot.
    private fun init(view: View, id: Int, playPosition: Int) {
        // In the idle branch of bindContent the state is already null, so the player is left
        // alone. After completion the state is still PLAY, so the player is reset.
        if (playDataArray[id][playPosition].playState != null) {
            aliPlayer?.reset()
        }
        if (playPosition == 0) {
            (view.findViewById<ImageView>(R.id.iv_play).drawable as AnimationDrawable).run {
                stop()
                selectDrawable(0)
            }
        } else {
            view.findViewById<ImageView>(R.id.iv_play2).setImageResource(R.mipmap.ic_play_shadow)
        }
        playDataArray[id][playPosition].playState = null

    }

    // Also used on rebinds while the state is PLAY, which calls start again and restarts the icon
    // animation.
    private fun play(view: View, id: Int, playPosition: Int) {
        aliPlayer?.start()
        if (playPosition == 0) {
            (view.findViewById<ImageView>(R.id.iv_play).drawable as AnimationDrawable).start()
        } else {
            view.findViewById<ImageView>(R.id.iv_play2).setImageResource(R.mipmap.ic_pause_shadow)
        }
        playDataArray[id][playPosition].playState = PlayData.PlayState.PLAY
    }

    private fun pause(view: View, id: Int, playPosition: Int) {
        aliPlayer?.pause()
        if (playPosition == 0) {
            (view.findViewById<ImageView>(R.id.iv_play).drawable as AnimationDrawable).run {
                stop()
                selectDrawable(0)
            }
        } else {
            view.findViewById<ImageView>(R.id.iv_play2).setImageResource(R.mipmap.ic_play_shadow)
        }
        playDataArray[id][playPosition].playState = PlayData.PlayState.PAUSE
    }

    // Loads a URL into the shared player and routes its events to the given callbacks.
    private fun initPlay(
        url: String,
        onPrepared: () -> Unit = {},
        onCurrentPosition: (Int) -> Unit = {},
        onBufferedPosition: (Int) -> Unit = {},
        onCompletion: () -> Unit = {},
    ) {
        aliPlayer?.run {
            // Stops whatever clip the shared player had before switching to the new source.
            stop()
            setDataSource(
                UrlSource().apply {
                    setUri(url)
                }
            )
            prepare()

            // The listeners are replaced on every call, so only the most recently loaded clip's
            // callbacks fire.
            setOnPreparedListener {
                onPrepared()
            }
            setOnInfoListener {
                // Position reports arrive as info events and are passed on as Int values.
                when (it.code) {
                    InfoCode.CurrentPosition -> {
                        onCurrentPosition(it.extraValue.toInt())
                    }

                    InfoCode.BufferedPosition -> {
                        onBufferedPosition(it.extraValue.toInt())
                    }

                    else -> {}
                }

            }

            setOnCompletionListener {
                onCompletion()
            }
            // Errors are logged and every clip returns to idle.
            setOnErrorListener {
                Log.e("error", "${it.code}>>>${it.msg}")
                for (i in 0 until playDataArray.size()) {
                    playDataArray.valueAt(i).forEach { data -> data.playState = null }
                }
                // Rebinds all rows so every icon returns to idle.
                notifyItemRangeChanged(0, itemCount)
            }
        }

    }

    // Builds the sentence as HTML, with each phonic coloured by its score, and fills the score
    // labels from the same result.
    private fun setSentColor(view: View, sentssBean: SentssBean?) {
        val sb = StringBuffer()
        sentssBean?.result?.let {
            it.words?.forEach { word ->
                word.phonics.forEach { phonic ->
                    val overall = phonic.overall
                    // Scores 0–60 get the first colour, 61–79 the second, and anything else the
                    // third, including values above 79 or below 0; a score of 65 gets the second.
                    if (overall in 0..60) {
                        sb.append("<font color=\"#ff0000\">")
                            .append("${phonic.spell}").append("</font>")
                        // Returns only from this lambda, which moves on to the next phonic.
                        return@forEach
                    } else if (overall in 61..79) {
                        sb.append("<font color=\"#333333\">")
                            .append("${phonic.spell}").append("</font>")
                        return@forEach
                    } else {
                        sb.append("<font color=\"#5DC991\">")
                            .append("${phonic.spell}").append("</font>")
                        return@forEach
                    }

                }
                // Adds a space after each word's phonics to separate the words.
                sb.append(" ")
            }
            view.findViewById<TextView>(R.id.tv_liu).text = String.format("流畅度: %d", it.fluency)
            view.findViewById<TextView>(R.id.tv_zhunque).text =
                String.format("准确度: %d", it.rhythm)
            view.findViewById<TextView>(R.id.tv_wanzheng).text =
                String.format("完整度: %d", it.integrity)
            // The total score uses the same 0–60, 61–79 and other bands as the phonics, each with
            // its own colour.
            if (it.overall in 0..60) {
                view.findViewById<TextView>(
                    R.id.tv_zong
                ).text = HtmlCompat.fromHtml(
                    String.format("总分: <font color=\"#f75c5c\">%d</font>分", it.overall),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

            } else if (it.overall in 61..79) {
                view.findViewById<TextView>(
                    R.id.tv_zong
                ).text = HtmlCompat.fromHtml(
                    String.format("总分: <font color=\"#fca114\">%d</font>分", it.overall),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else {
                view.findViewById<TextView>(
                    R.id.tv_zong
                ).text = HtmlCompat.fromHtml(
                    String.format("总分: <font color=\"#5dc991\">%d</font>分", it.overall),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }

        }

        // Set even when there is no result, in which case the text becomes empty.
        view.findViewById<TextView>(R.id.tv_en).text =
            HtmlCompat.fromHtml(
                sb.toString(),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
    }
}
