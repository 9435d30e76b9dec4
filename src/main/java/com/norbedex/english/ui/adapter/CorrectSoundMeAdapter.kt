/*
 * Shows a list of practice sentences as rows with the sentence text, a per-phonic coloured score
 * breakdown, a record button and up to three audio players. The players are the reference stem
 * audio (aliPlayer), the learner's own recording (aliPlayer2) and the mentor feedback audio
 * (aliPlayer3). Each row's playback and recording state lives on its Sentence, in the
 * initPlayingN, isPlayingN and isRecording flags. Click handlers change those flags across the
 * whole list and call notifyItemRangeChanged, and onBindViewHolder then reads them to reset,
 * prepare, start or pause each shared player. The players are created on attach and released once
 * the lifecycle reaches DESTROYED, and a StopEvent2 pauses and resets them.
 */
package com.norbedex.english.ui.adapter

import android.graphics.drawable.AnimatedVectorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.bean.Sentence
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.event.StopEvent
import com.norbedex.english.event.StopEvent2
import com.norbedex.english.ui.view.CircleProgressView
import com.norbedex.english.ui.view.MultiClickListener
import com.norbedex.english.ui.view.RatingBar
import com.norbedex.english.ui.view.expert.CircleWaveView
import com.norbedex.english.utils.PlayerUtils
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.spreadfun.loadIconUrl
import com.google.gson.Gson
import com.stkouyu.SkEgnManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Adapter whose callbacks receive the row position and its Sentence, and onRecordingClick also
 * receives true when recording starts and false when it stops. For each player the isPlaying flag
 * has three states: null means nothing is prepared, so the next bind prepares it; false means
 * paused; true means playing.
 */
class CorrectSoundMeAdapter(
    val list: MutableList<Sentence?>,
    lifecycle: Lifecycle,
    val onRecallClick: (Int,Sentence?) -> Unit = { _, _ -> },
    val onRecordingClick: (Boolean,Int,Sentence?) -> Unit = { _, _ , _-> },
    val onScoreClick: (Int,Sentence?) -> Unit = { _, _ -> },
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // One player shared by every row for the stem audio, so only one row can use it at a time;
    // setPlaying and setPlaying2 clear the other rows' flags for that reason.
    private var aliPlayer: AliPlayer? = null
    private var aliPlayer2: AliPlayer? = null
    private var aliPlayer3: AliPlayer? = null
    // Both hold the row and sentence bound most recently, which onMessageEvent resets; they are
    // overwritten on every bind.
    private var view: View? = null
    private var sentence: Sentence? = null
    // Read once at construction and loaded into every row's iv_head image.
    private var pic: String = SPUtils.getParam("pic","") as String
    init {
        // The observer is called on every lifecycle event but only acts once the state is
        // DESTROYED, releasing all three players.
        lifecycle.addObserver(LifecycleEventObserver { _, _ ->
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                EventBus.getDefault().unregister(this)
                aliPlayer?.release()
                aliPlayer2?.release()
                aliPlayer3?.release()
            }
        })

        // Parses each sentence's remark JSON into one SentssBean and stores it as a one-element
        // list. Every sentence whose remark parses then has a non-empty sentssBeanList, so the
        // check before setSentColor passes for those rows; other sentences get an empty list.
        for (sentence in list) {
            // Gson returns null for a null remark, which leads to the empty list below; remark
            // text that is not valid JSON makes fromJson throw out of the constructor.
            val bean = Gson().fromJson(sentence?.remark, SentssBean::class.java)
            sentence?.sentssBeanList = if (bean != null) arrayListOf(bean) else arrayListOf()
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // All three players use the RecyclerView's context and exist only after the adapter is
        // attached; before that, every aliPlayer call is skipped by the safe-call.
        aliPlayer = AliPlayerFactory.createAliPlayer(recyclerView.context)
        aliPlayer2 = AliPlayerFactory.createAliPlayer(recyclerView.context)
        aliPlayer3 = AliPlayerFactory.createAliPlayer(recyclerView.context)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops any recording SkEgnManager has running so it does not outlive the list.
        SkEgnManager.getInstance(recyclerView.context).stopRecord()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // onCreateViewHolder runs once per holder, and EventBus throws if the same subscriber
        // registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return CorrectSoundMeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_correct_sound_me, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is captured here and reused by every click lambda set below, so a lambda
        // always acts on the row it was bound for.
        val pos = holder.bindingAdapterPosition
        sentence = list[pos]
        // 标题
        val view = holder.itemView
        this.view = view
        // The title block is shown only above the first row.
        view?.findViewById<LinearLayout>(R.id.ll_title)?.visibility =
            if (pos == 0) View.VISIBLE else View.GONE
        // 已练几次
        list[pos]?.exerNum?.toInt()?.let {
            view?.findViewById<TextView>(R.id.tv_count)?.text = String.format("已练 %d 次", it)
            if (it > 0) {
                view?.findViewById<TextView>(R.id.tv_count)?.visibility = View.VISIBLE
            }
        }
        // 是否提交
        list[pos]?.submitFlag?.let {
            // A submitFlag of 1 shows the recall control; a click sends this position and sentence
            // to onRecallClick.
            view?.findViewById<LinearLayout>(R.id.submitFlag)?.visibility=if (it.toInt()==1) View.VISIBLE else View.GONE
            view?.findViewById<LinearLayout>(R.id.submitFlag)
                ?.setOnClickListener(object : MultiClickListener(1, 1500L) {
                    override fun onClickValid(v: View?) {
                        onRecallClick.invoke(pos,list[pos])
                    }
                })
        }

        // 文本
        view?.findViewById<TextView>(R.id.tv_en)?.text = list[pos]?.enStem.toString()
        view?.findViewById<TextView>(R.id.tv_cn)?.text = list[pos]?.chStem.toString()
        // A row with a parsed result gets the coloured sentence, the score views and a
        // ready-to-play button for the learner's recording; otherwise the score views are hidden
        // and the play button is cleared.
        if (list[pos]?.sentssBeanList?.isNotEmpty() == true) {
            // 有录音数据
            setSentColor(view, list[pos], list[pos]?.sentssBeanList?.toMutableList())
            // 播放按钮设置为播放态
            view?.findViewById<ImageView>(R.id.iv_head_play)?.also {
                it.setImageResource(R.mipmap.play)
                it.foreground = ResourcesCompat.getDrawable(it.resources, R.drawable.play_bo_bg, null)
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_result)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_en)?.text = list[pos]?.enStem.toString()
            view?.findViewById<ImageView>(R.id.iv_head_play)?.also {
                it.setImageDrawable(null)
                it.foreground = null
                it.setOnClickListener(null)
            }
        }

        // Clicking the stem play button toggles it through setPlaying, which rebinds the rows so
        // the when below acts on the new flags.
        view?.findViewById<ImageView>(R.id.iv_play)?.setOnClickListener {
            setPlaying(pos)
        }

        when {
            // This works as a toggle for the stem audio. Example: after setPlaying marks this row,
            // initPlaying is true and isPlaying is null, so the audio is prepared and started and
            // isPlaying becomes true. The next click falls to else and pauses it (false), and the
            // click after that starts it again.
            list[pos]?.initPlaying == false -> {
                initPlay(view, list[pos])
            }

            list[pos]?.isPlaying == null -> {
                play(view, list[pos]) {
                    started(view, list[pos])
                }
            }

            list[pos]?.isPlaying == false -> {
                started(view, list[pos])
            }

            else -> {
                pause(view, list[pos])
            }
        }

        // 评分
        view?.findViewById<LinearLayout>(R.id.ll_result)?.setOnClickListener {
            onScoreClick.invoke(pos,list[pos])
        }


        // 录音
        view?.findViewById<ImageView>(R.id.iv_record)?.setOnClickListener {
            // Tapping while this row records stops it and shows the play controls again. Otherwise
            // any playback is halted, this row becomes the only recording row, and the play
            // controls are hidden.
            if (list[pos]?.isRecording == true) {
                stopRecording(pos)
                onRecordingClick.invoke(false,pos,list[pos])
                view?.findViewById<RelativeLayout>(R.id.rl_left)?.visibility=View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.rl_play)?.visibility=View.VISIBLE

            } else {
                aliPlayer?.pause()
                // No index equals -1, so every row gets initPlaying, initPlaying2 and initPlaying3
                // set to false, and the other players are stopped.
                setPlaying(-1)
                startRecording(pos)
                onRecordingClick.invoke(true,pos,list[pos])
                view?.findViewById<RelativeLayout>(R.id.rl_left)?.visibility=View.GONE
                view?.findViewById<FrameLayout>(R.id.rl_play)?.visibility=View.GONE
            }
        }
        // A null isRecording leaves the record icon and wave view as the layout or the previous
        // binding left them.
        list[pos]?.isRecording?.let {
            recordOrStop(it, pos, view)
        }

        view?.findViewById<ImageView>(R.id.iv_head)?.also {
            loadIconUrl(it,pic)
        }
        // Toggles playback of the learner's own recording through setPlaying2.
        view?.findViewById<ImageView>(R.id.iv_head_play)?.setOnClickListener {
            setPlaying2(pos)
        }
        when {
            list[pos]?.initPlaying2 == false -> {
                initPlay2(view, list[pos])
            }

            // The learner audio is prepared only when this row has no state for it and none for
            // the stem player; isPlaying2 false resumes it, and the remaining cases pause it.
            list[pos]?.isPlaying2 == null && list[pos]?.isPlaying == null -> {
                play2(view, list[pos]) {
                    started2(view, list[pos])
                }
            }

            list[pos]?.isPlaying2 == false -> {
                started2(view, list[pos])
            }

            else -> {
                pause2(view, list[pos])
            }
        }

        // The mentor feedback block appears only when there is feedback text, and then the third
        // player is driven the same way as the other two.
        if (list[pos]?.mentorFeedback.isNullOrEmpty()) {
            view?.findViewById<LinearLayout>(R.id.ll_feedback_sound)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_feedback_sound)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_name)?.text = list[pos]?.mentorEnname.toString()
            view?.findViewById<TextView>(R.id.tv_nick_name)?.text = list[pos]?.mentorNickname.toString()
            // Stars and their caption are hidden first, so a recycled view does not keep old
            // values. They are shown only when starNum converts to an Int, and the caption only
            // for exactly 5.
            view?.findViewById<RatingBar>(R.id.start)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_start_desc)?.visibility = View.GONE
            list[pos]?.starNum?.toInt()?.let {
                view?.findViewById<RatingBar>(R.id.start)?.visibility = View.VISIBLE
                view?.findViewById<RatingBar>(R.id.start)?.setStar(it)
                if (it == 5) {
                    view?.findViewById<TextView>(R.id.tv_start_desc)?.visibility = View.VISIBLE
                }
            }

            view?.findViewById<TextView>(R.id.tv_feedback)?.text = list[pos]?.mentorFeedback.toString()
            // The feedback audio size becomes the seek bar maximum and the end time. The bar's
            // progress is set straight from player positions in play3, so this value must use the
            // same unit.
            list[pos]?.mentorFeedbackAudSize?.toInt()?.also {
                view?.findViewById<SeekBar>(R.id.sb_bar)?.max = it
                view?.findViewById<TextView>(R.id.tv_end_time)?.text = PlayerUtils.converLongTimeToStr(it.toLong())
            }
            view?.findViewById<ImageView>(R.id.iv_play3)?.setOnClickListener {
                setPlaying3(pos)
            }
            view?.findViewById<SeekBar>(R.id.sb_bar)?.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only drags seek the player; progress that play3 sets from the player arrives
                    // with fromUser false, so it does not loop back into seekTo.
                    if (fromUser) {
                        aliPlayer3?.seekTo(seekBar.progress, IPlayer.SeekMode.Accurate)
                    }
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {
                }

                override fun onStopTrackingTouch(p0: SeekBar?) {
                }
            })
            // Same toggle as the stem player, using initPlaying3 and isPlaying3.
            when {
                list[pos]?.initPlaying3 == false -> {
                    initPlay3(view, list[pos])
                }

                list[pos]?.isPlaying3 == null -> {
                    play3(view, list[pos]) {
                        started3(view, list[pos])
                    }
                }

                list[pos]?.isPlaying3 == false -> {
                    started3(view, list[pos])
                }

                else -> {
                    pause3(view, list[pos])
                }
            }
        }

    }

    // Builds an HTML string for the sentence where each phonic is coloured by its score, and fills
    // the score labels from the parsed result.
    private fun setSentColor(
        view: View?,
        bean: Sentence?,
        sentssBeanList: MutableList<SentssBean>?
    ) {
        val buffer = StringBuffer()
        // findLast with an always-true predicate takes the last element; the init block stores at
        // most one.
        val words: List<SentssBean.ResultBean.WordsBean>? = sentssBeanList?.findLast { true }?.result?.words
        words?.let {
            for (word in it) {
                for (phonic in word.phonics) {
                    // Bands: 0..60, 61..79, and everything else, which includes negative values.
                    // Example: a phonic scored 72 gets the middle colour.
                    when (phonic.overall) {
                        in 0..60 -> buffer.append("<font color=\"#ff0000\">")
                            .append(phonic.spell)
                            .append("</font>")

                        in 61..79 -> buffer.append("<font color=\"#333333\">")
                            .append(phonic.spell)
                            .append("</font>")

                        else -> buffer.append("<font color=\"#5DC991\">")
                            .append(phonic.spell)
                            .append("</font>")
                    }
                }
                // A space after each word's phonics restores the word gaps in the rebuilt
                // sentence.
                buffer.append(" ")
            }
        }

        val result: SentssBean.ResultBean? = sentssBeanList?.findLast { true }?.result
        result?.let {
            view?.findViewById<TextView>(R.id.tv_zong)?.text =
                String.format("总分: %d", it.overall)
            view?.findViewById<TextView>(R.id.tv_liu)?.text =
                String.format("流畅度: %d", it.fluency)
            view?.findViewById<TextView>(R.id.tv_zhunque)?.text =
                String.format("准确度: %d", it.rhythm)
            view?.findViewById<TextView>(R.id.tv_wanzheng)?.text =
                String.format("完整度: %d", it.integrity)
            view?.findViewById<TextView>(R.id.tv_right)?.text = it.overall.toString()

            // The same bands pick the tick drawable and the colour of the total; for example, an
            // overall of 85 falls to else and uses ic_score_tick_1.
            when (it.overall) {
                in 0..60 -> {
                    view?.findViewById<TextView>(R.id.tv_right)?.setBackgroundResource(R.drawable.ic_score_tick_3)
                    view?.findViewById<TextView>(R.id.tv_zong)?.text =
                        HtmlCompat.fromHtml(
                            String.format("总分: <font color=\"#f75c5c\">%d</font>分", it.overall),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                }
                in 61..79 -> {
                    view?.findViewById<TextView>(R.id.tv_right)?.setBackgroundResource(R.drawable.ic_score_tick_2)
                    view?.findViewById<TextView>(R.id.tv_zong)?.text =
                        HtmlCompat.fromHtml(
                            String.format("总分: <font color=\"#fca114\">%d</font>分", it.overall),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                }
                else -> {
                    view?.findViewById<TextView>(R.id.tv_right)?.setBackgroundResource(R.drawable.ic_score_tick_1)
                    view?.findViewById<TextView>(R.id.tv_zong)?.text =
                        HtmlCompat.fromHtml(
                            String.format("总分: <font color=\"#5dc991\">%d</font>分", it.overall),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                }
            }
            view?.findViewById<TextView>(R.id.tv_right)?.visibility = View.VISIBLE
        }

        // The coloured sentence and result panel are applied only when the sentence has a score;
        // otherwise tv_en keeps the plain text set during binding.
        if (bean?.score != null) {
            view?.findViewById<TextView>(R.id.tv_en)?.text = HtmlCompat.fromHtml(buffer.toString(),HtmlCompat.FROM_HTML_MODE_COMPACT)
            view?.findViewById<LinearLayout>(R.id.ll_result)?.visibility = View.VISIBLE
        }
    }

    // Marks only this position as recording and clears the flag everywhere else, then rebinds
    // every row so recordOrStop refreshes each row's icon.
    private fun startRecording(position: Int) {
        for (i in list.indices) {
            list[i]?.isRecording = position == i
        }
        notifyItemRangeChanged(0, list.size)
    }

    // Only this row changes, so only it is rebound.
    private fun stopRecording(position: Int) {
        list[position]?.isRecording = false
        notifyItemChanged(position)
    }

    // Swaps the record icon, shows the end label and wave animation while recording, and hides the
    // play controls during it.
    private fun recordOrStop(
        record: Boolean,
        position: Int,
        view: View?,
    ) {
        view?.findViewById<ImageView>(R.id.iv_record)?.setImageResource(
            if (record) {
                R.mipmap.recording
            } else {
                R.mipmap.luyin
            }
        )
        view?.findViewById<TextView>(R.id.tv_over)?.visibility = if (record) View.VISIBLE else View.GONE
        view?.findViewById<RelativeLayout>(R.id.rl_left)?.visibility = if (record) View.GONE else View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.rl_play)?.visibility = if (record) View.GONE else View.VISIBLE
        view?.findViewById<CircleWaveView>(R.id.circle)?.visibility =
            if (record) View.VISIBLE else View.GONE
        view?.findViewById<CircleWaveView>(R.id.circle)?.let {
            if (record) it.start() else it.stop()
        }
    }

    // initPlaying is set first so that a rebind during preparation does not fall into the reset
    // branch. The prepared listener runs the callback, which starts playback. Listeners are
    // replaced on each call because the player is shared.
    private fun play(view: View?, sentence: Sentence?, callback: () -> Unit = {}) {
        sentence?.initPlaying = true
        aliPlayer?.apply {
            setDataSource(UrlSource().also {
                it.uri = sentence?.stemAud.toString()
            })
            prepare()
            setOnPreparedListener {
                callback.invoke()
            }
            setOnInfoListener {
                if (it.code == InfoCode.CurrentPosition) {
                    // The position is turned into a percentage of the duration; for example, 1500
                    // of 6000 gives 25.
                    view?.findViewById<CircleProgressView>(R.id.cp_play)?.setProgress((it.extraValue.toFloat() / duration * 100).toInt())
                }
            }
            setOnCompletionListener {
                pause(view, sentence)
                view?.findViewById<CircleProgressView>(R.id.cp_play)?.setProgress(0)
                // With initPlaying still true and isPlaying null, the next bind of this row
                // prepares the audio again from the start.
                sentence?.isPlaying = null
            }
            setOnErrorListener {
                Log.e("error", it.code.toString() + ">>>" + it.msg)
                // An error puts the row back into the reset state, so the next click prepares the
                // audio afresh.
                initPlay(view, sentence)
            }
        }
    }

    private fun play2(view: View?, sentence: Sentence?, callback: () -> Unit = {}) {
        sentence?.initPlaying2 = true
        aliPlayer2?.apply {
            setDataSource(UrlSource().also {
                it.uri = sentence?.myAud
            })
            prepare()
            setOnPreparedListener {
                callback.invoke()
            }
            // Completion pauses and sets isPlaying2 to null, so a later bind prepares the
            // recording again.
            setOnCompletionListener {
                pause2(view, sentence)
                sentence?.isPlaying2 = null
            }
            setOnErrorListener {
                Log.e("error", it.code.toString() + ">>>" + it.msg)
                initPlay2(view, sentence)
            }
        }
    }

    private fun play3(view: View?, sentence: Sentence?, callback: () -> Unit = {}) {
        sentence?.initPlaying3 = true
        aliPlayer3?.apply {
            setDataSource(UrlSource().also {
                it.uri = sentence?.mentorFeedbackAud
            })
            prepare()
            setOnPreparedListener {
                callback.invoke()
            }
            setOnInfoListener {
                when(it.code) {
                    // Buffered position drives the seek bar's secondary progress, and current
                    // position drives its progress and the elapsed-time text.
                    InfoCode.BufferedPosition -> {
                        view?.findViewById<SeekBar>(R.id.sb_bar)?.secondaryProgress = it.extraValue.toInt()
                    }
                    InfoCode.CurrentPosition -> {
                        view?.findViewById<TextView>(R.id.tv_start_time)?.text = PlayerUtils.converLongTimeToStr(it.extraValue)
                        view?.findViewById<SeekBar>(R.id.sb_bar)?.progress = it.extraValue.toInt()
                    }
                    else -> {
                    }
                }
            }
            setOnCompletionListener {
                // Unlike the other two players, completion here does a full reset, clearing
                // initPlaying3 as well.
                initPlay3(view, sentence)
            }
            setOnErrorListener {
                Log.e("error", it.code.toString() + ">>>" + it.msg)
                initPlay3(view, sentence)
            }
        }
    }

    // Makes the stem player the only active one. The clicked row keeps or gains initPlaying true,
    // other rows drop it, and every row drops the learner and feedback flags while players 2 and 3
    // are stopped. A row already marked true stays true, so its rebind toggles play and pause.
    private fun setPlaying(position: Int) {
        for (i in list.indices) {
            if (position == i) {
                if (list[i]?.initPlaying == false) {
                    list[i]?.initPlaying = true
                }
            } else {
                list[i]?.initPlaying = false
            }
            list[i]?.initPlaying2 = false
            list[i]?.initPlaying3 = false
            aliPlayer2?.stop()
            aliPlayer3?.stop()
        }
        // Posted as sticky, so a subscriber registering later still receives the last StopEvent.
        EventBus.getDefault().postSticky(StopEvent())
        notifyItemRangeChanged(0, list.size)
    }

    // Mirror of setPlaying for the learner-recording player: it clears the stem and feedback flags
    // and stops players 1 and 3.
    private fun setPlaying2(position: Int) {
        for (i in list.indices) {
            if (position == i) {
                if (list[i]?.initPlaying2 == false) {
                    list[i]?.initPlaying2 = true
                }
            } else {
                list[i]?.initPlaying2 = false
            }
            list[i]?.initPlaying = false
            list[i]?.initPlaying3 = false
            aliPlayer?.stop()
            aliPlayer3?.stop()
        }
        EventBus.getDefault().postSticky(StopEvent())
        notifyItemRangeChanged(0, list.size)
    }

    // Mirror of setPlaying for the feedback player: it clears the stem and learner flags and stops
    // players 1 and 2.
    private fun setPlaying3(position: Int) {
        for (i in list.indices) {
            if (position == i) {
                if (list[i]?.initPlaying3 == false) {
                    list[i]?.initPlaying3 = true
                }
            } else {
                list[i]?.initPlaying3 = false
            }
            list[i]?.initPlaying = false
            list[i]?.initPlaying2 = false
            aliPlayer?.stop()
            aliPlayer2?.stop()
        }
        EventBus.getDefault().postSticky(StopEvent())
        notifyItemRangeChanged(0, list.size)
    }

    // The button drawable is an animated vector that is run on each switch; the cast relies on the
    // resource being an AnimatedVectorDrawable.
    private fun started(view: View?, sentence: Sentence?) {
        aliPlayer?.start()
        view?.findViewById<ImageView>(R.id.iv_play)?.apply {
            setImageResource(R.drawable.avd_anim_play_to_pause)
            (drawable as AnimatedVectorDrawable).start()
        }
        sentence?.isPlaying = true
    }

    private fun pause(view: View?, sentence: Sentence?) {
        aliPlayer?.pause()
        view?.findViewById<ImageView>(R.id.iv_play)?.apply {
            setImageResource(R.drawable.avd_anim_pause_to_play)
            (drawable as AnimatedVectorDrawable).start()
        }
        sentence?.isPlaying = false
    }

    // Sets the learner-recording icon to its playing image and marks it playing.
    private fun started2(view: View?, sentence: Sentence?) {
        aliPlayer2?.start()
        view?.findViewById<ImageView>(R.id.iv_head_play)?.setImageResource(R.mipmap.bai_zan)
        sentence?.isPlaying2 = true
    }

    private fun pause2(view: View?, sentence: Sentence?) {
        aliPlayer2?.pause()
        view?.findViewById<ImageView>(R.id.iv_head_play)?.setImageResource(R.mipmap.play)
        sentence?.isPlaying2 = false
    }

    // Sets the feedback play icon to its pause image and marks it playing.
    private fun started3(view: View?, sentence: Sentence?) {
        aliPlayer3?.start()
        view?.findViewById<ImageView>(R.id.iv_play3)?.setImageResource(R.mipmap.ic_pause_shadow)
        sentence?.isPlaying3 = true
    }

    private fun pause3(view: View?, sentence: Sentence?) {
        aliPlayer3?.pause()
        view?.findViewById<ImageView>(R.id.iv_play3)?.setImageResource(R.mipmap.ic_play_shadow)
        sentence?.isPlaying3 = false
    }

    // Returns the stem player and this row to the state that the first branch of the bind checks
    // for: player reset, progress zero, initPlaying false and isPlaying null.
    private fun initPlay(view: View?, sentence: Sentence?) {
        aliPlayer?.reset()
        view?.findViewById<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.avd_anim_play_to_pause)
        view?.findViewById<CircleProgressView>(R.id.cp_play)?.setProgress(0)
        sentence?.initPlaying = false
        sentence?.isPlaying = null
    }

    // Same reset for the learner recording, restoring the play icon and its foreground.
    private fun initPlay2(view: View?, sentence: Sentence?) {
        aliPlayer2?.reset()
        view?.findViewById<ImageView>(R.id.iv_head_play)?.also {
            it.setImageResource(R.mipmap.play)
            it.foreground = ResourcesCompat.getDrawable(it.resources, R.drawable.play_bo_bg, null)
        }
        sentence?.initPlaying2 = false
        sentence?.isPlaying2 = null
    }

    // Same reset for the feedback audio, also zeroing the time text and both seek bar progress
    // values.
    private fun initPlay3(view: View?, sentence: Sentence?) {
        aliPlayer3?.reset()
        view?.findViewById<ImageView>(R.id.iv_play3)?.setImageResource(R.mipmap.ic_play_shadow)
        view?.findViewById<TextView>(R.id.tv_start_time)?.text = "00:00"
        view?.findViewById<SeekBar>(R.id.sb_bar)?.progress = 0
        view?.findViewById<SeekBar>(R.id.sb_bar)?.secondaryProgress = 0
        sentence?.initPlaying3 = false
        sentence?.isPlaying3 = null
    }

    // Runs on the main thread because it touches views. It pauses all three players but resets the
    // UI and flags of the last bound row only.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(stopEvent: StopEvent2) {
        aliPlayer?.pause()
        aliPlayer2?.pause()
        aliPlayer3?.pause()
        view?.also { view ->
            initPlay(view, sentence)
            initPlay2(view, sentence)
            initPlay3(view, sentence)
        }
    }

    // A plain holder; every child view is looked up with findViewById during binding.
    class CorrectSoundMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
