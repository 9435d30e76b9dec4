/*
 * Shows one audio card for a JyTaskInfo, with a picture, a duration label, a play button and a
 * seek bar that all drive one AliPlayer. The player is created when the adapter attaches to a
 * RecyclerView. Once the lifecycle reaches DESTROYED it is released and the adapter leaves
 * EventBus. The first button tap hands the wocoAud URL to the player and prepares it. Later taps
 * toggle through playOrPause until completion, an error or a StopEvent calls initPlay, which
 * resets the player and the row.
 */
package com.norbedex.english.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.bean.JyTaskInfo
import com.norbedex.english.event.StopEvent
import com.norbedex.english.event.StopEvent2
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.google.android.material.imageview.ShapeableImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CorrectSoundTopAdapter(private val jyTaskInfo: JyTaskInfo, lifecycle: Lifecycle) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var aliPlayer: AliPlayer? = null
    /**
     * True once a source has been handed to the player; decides whether a tap calls play or
     * playOrPause.
     */
    private var initPlay: Boolean = false
    private var isPlaying: Boolean = false
    /**
     * Last bound row, kept so onMessageEvent can reset the UI without a holder.
     */
    private var view: View? = null

    init {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Checking the current state rather than the event means this runs on ON_DESTROY,
                // the only event that leaves the lifecycle DESTROYED.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    aliPlayer?.release()
                    EventBus.getDefault().unregister(this@CorrectSoundTopAdapter)
                }
            }
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        aliPlayer = AliPlayerFactory.createAliPlayer(recyclerView.context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Registering here means StopEvent is delivered only after the row has been created;
        // unregistration happens in the lifecycle observer above.
        EventBus.getDefault().register(this)
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_correct_sound_top, parent, false)
        return CorrectSoundTopViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.run {
            view = this
            // Until the player reports its real duration, the label treats size as milliseconds; a
            // null size is shown as 0.
            findViewById<TextView>(R.id.tv_end_time).text =
                Utils.formatMillSecondClock(jyTaskInfo.size?.toLong() ?: 0L)
            findViewById<ImageView>(R.id.iv_play).setOnClickListener {
                if (!initPlay) {
                    play(this, jyTaskInfo.wocoAud.toString())
                    initPlay = true
                } else {
                    playOrPause(this)
                }
            }
            findViewById<SeekBar>(R.id.sb_bar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Progress set from CurrentPosition updates also arrives here, with fromUser
                    // false, so only user drags seek and playback updates never feed back into
                    // seekTo.
                    if (fromUser) {
                        aliPlayer?.seekTo(seekBar.progress, IPlayer.SeekMode.Accurate)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
            val roundedImageView = findViewById<ShapeableImageView>(R.id.iv)
            roundedImageView.loadUrl(jyTaskInfo.wocoPic.toString())
        }
    }

    private fun play(view: View, uris: String) {
        aliPlayer?.apply {
            val urlSource = UrlSource()
            urlSource.uri = uris
            dataSource = urlSource
            prepare()
            // The end label and the seek bar max switch to the player's duration, so progress and
            // seekTo use the same millisecond scale. playOrPause then starts playback, since
            // isPlaying is false after any reset.
            setOnPreparedListener {
                view.findViewById<TextView>(R.id.tv_end_time).text =
                    Utils.formatMillSecondClock(duration)
                view.findViewById<SeekBar>(R.id.sb_bar).max = duration.toInt()
                playOrPause(view)
            }
            setOnInfoListener { infoBean ->
                when (infoBean.code) {
                    // extraValue is the position in milliseconds, on the same scale as the seek
                    // bar max.
                    InfoCode.CurrentPosition -> {
                        view.findViewById<TextView>(R.id.tv_start_time).text =
                            Utils.formatMillSecondClock(infoBean.extraValue)
                        view.findViewById<SeekBar>(R.id.sb_bar).progress =
                            infoBean.extraValue.toInt()
                    }
                    // Secondary progress is set to the buffered position.
                    InfoCode.BufferedPosition -> {
                        view.findViewById<SeekBar>(R.id.sb_bar).secondaryProgress =
                            infoBean.extraValue.toInt()
                    }
                    else -> {}
                }
            }
            // Finished or failed playback returns to the idle state, so the next tap prepares the
            // URL again.
            setOnCompletionListener {
                initPlay(view)
            }
            setOnErrorListener {
                Log.e("error", "${it.code}>>>${it.msg}")
                initPlay(view)
            }
        }
    }

    /**
     * postSticky keeps StopEvent2 in EventBus, so subscribers that register later also receive it.
     */
    private fun playOrPause(view: View) {
        if (isPlaying) {
            aliPlayer?.pause()
            view.findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.ic_play_white_bg)
            isPlaying = false
        } else {
            aliPlayer?.start()
            view.findViewById<ImageView>(R.id.iv_play)
                .setImageResource(R.mipmap.ic_pause_white_bg)
            isPlaying = true
            EventBus.getDefault().postSticky(StopEvent2())
        }
    }

    /**
     * reset drops the player's source, which is why initPlay must also go false: the next tap has
     * to call play and prepare again.
     */
    private fun initPlay(view: View) {
        aliPlayer?.reset()
        view.findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.ic_play_white_bg)
        view.findViewById<TextView>(R.id.tv_start_time).text = "00:00"
        view.findViewById<SeekBar>(R.id.sb_bar).progress = 0
        view.findViewById<SeekBar>(R.id.sb_bar).secondaryProgress = 0
        initPlay = false
        isPlaying = false
    }

    /**
     * MAIN delivery is needed because the handler changes views; if no row has been bound yet,
     * only the player is paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(stopEvent: StopEvent) {
        aliPlayer?.pause()
        isPlaying = false
        view?.let {
            initPlay(it)
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    class CorrectSoundTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
