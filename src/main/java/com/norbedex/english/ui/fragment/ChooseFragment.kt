/*
 * Shows one multiple-choice question passed in as a Parcelable, with optional video, audio or
 * image media, and records the learner's answer in a QuesResult. onCreate reads the question and
 * registers with EventBus. onViewCreated fills in the text and options, picks the media branch and
 * wires the clicks. onResume, and a tap on iv_start, prepare the AliPlayer for quesAud1, which
 * starts once prepared if the fragment is still resumed. Picking an option marks the correct
 * answer and reveals the continue button, which posts a sticky ScrollNextEvent carrying
 * quesResult.
 */
package com.norbedex.english.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.ScrollNextEvent
import com.norbedex.english.event.SubmitEvent
import com.norbedex.english.ui.adapter.AnswerBean
import com.norbedex.english.ui.adapter.ChooseAdapter
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.setPadWidth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key for the question: newInstance writes it and onCreate reads it.
 */
private const val ARG_PARAM1 = "ques"

/**
 * A simple [Fragment] subclass.
 * Use the [ChooseFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChooseFragment : Fragment(), View.OnClickListener {

    /**
     * Every later read goes through ?., so a missing argument leaves these lookups null rather
     * than throwing.
     */
    var ques: Ques? = null
    /**
     * Gets its id and type in initView and its chosen option and correctness in the adapter
     * callback, then is handed on through ScrollNextEvent.
     */
    var quesResult = QuesResult()
    var chooseAdapter: ChooseAdapter? = null

    /**
     * Created lazily on the first initAiPlayer call, reused on later resumes and released only in
     * onDestroy.
     */
    private var aliPlayer: AliPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so SubmitEvent can arrive while the view is gone,
        // which is why onMessageEvent uses view?.
        EventBus.getDefault().register(this)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume sets the audio source and prepares it again, and the prepared listener then
        // starts playback.
        initAiPlayer()
    }

    private var isPlaying = false

    /**
     * Listeners are set on every call. Only when quesAud1 is non-null is a source set and prepare
     * started, so playback begins later, in the prepared listener.
     */
    private fun initAiPlayer() {

        var totalDuration = 0
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        }
        aliPlayer?.setOnPreparedListener {
            aliPlayer?.apply {
                val formatTime = Utils.formatMillSecondClock(this.duration);
                totalDuration = this.duration.toInt()
                // The isResumed check stops a prepare that finishes after onPause from starting
                // sound. start() also needs the view for the iv_start icon.
                if (isResumed) this@ChooseFragment.start()
            }
        }

        aliPlayer?.setOnInfoListener {
            if (it.code == InfoCode.CurrentPosition) {
            } else if (it.code == InfoCode.BufferedPosition) {
            }

        }

        aliPlayer?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
            }

            override fun onLoadingProgress(progress: Int, speed: Float) {
            }

            override fun onLoadingEnd() {
            }
        })
        // After playback ends, the player is reset and the icon goes back to frame 0. A later tap
        // on iv_start calls initAiPlayer to set the source and prepare again.
        aliPlayer?.setOnCompletionListener {
            aliPlayer?.reset()
            isPlaying = false
            // The cast requires iv_start's drawable to be an AnimationDrawable; start and pause
            // make the same cast.
            val drawable = requireView().findViewById<ImageView>(R.id.iv_start).drawable as AnimationDrawable
            drawable.stop()
            drawable.selectDrawable(0)
        }

        ques?.quesAud1?.let { it ->
            val source = UrlSource()
            source.uri = it
            aliPlayer?.setDataSource(source)
            aliPlayer?.prepare()
        }


    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cardView = requireView().findViewById<CardView>(R.id.cardView)
        cardView.setPadWidth()

        // Sets up the text and option list, then the media, then the click handlers.
        initView()
        loadCheck()
        initListener()

    }

    /**
     * Video takes precedence. Without video, audio shows iv_start over the image, and otherwise
     * only the image loads. Example: empty quesVid, quesAud1 set and quesImg empty hides iv_bg and
     * shows iv_start.
     */
    private fun loadCheck() {
        if (!ques?.quesVid.isNullOrEmpty()) {
            loadVideo(ques?.quesVid.toString())

        } else {
            if (ques?.quesImg.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
            }
            if (!ques?.quesAud1.isNullOrEmpty()) {
                loadAudio()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
            }
        }

        // Runs after the branch above, so the whole card is hidden only when all three media
        // fields are empty.
        if (ques?.quesImg.isNullOrEmpty() && ques?.quesAud1.isNullOrEmpty() && ques?.quesVid.isNullOrEmpty()) {
            requireView().findViewById<CardView>(R.id.cardView).visibility = View.GONE
        }
    }

    /**
     * Shows the JzvdStd player without the fullscreen and tv_yinsu controls and passes the video
     * URL to the thumbnail loader as well.
     */
    private fun loadVideo(urls: String) {
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).visibility = View.VISIBLE
        Jzvd.setVideoImageDisplayType(JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setUp(urls, "", JzvdStd.SCREEN_NORMAL)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).fullscreenButton.visibility = View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).tv_yinsu.visibility = View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoFullShow(false)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoYinShow(false)
        // The params are changed in place. Because this runs from onViewCreated, before the first
        // layout, the 60dp square takes effect when the view is laid out.
        val layoutParams = requireView().findViewById<JzvdStd>(R.id.videoPlayer).startButton.layoutParams
        val size = DisplayUtil.dp2px(requireContext(), 60)
        layoutParams.height = size
        layoutParams.width = size
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).thumbImageView.loadUrl(urls)
    }

    private fun loadAudio() {
        requireView().findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
    }

    private fun initView() {
        // Id and type are stored before any answer, so the result identifies its question even
        // when it is unanswered.
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        quesResult.ques = ques
        requireView().findViewById<TextView>(R.id.titles).text = ques?.stem.toString()
        // Falls back to a fixed placeholder when analysis is null.
        requireView().findViewById<TextView>(R.id.tv_parse).text = StringUtil.replaceHtmlEnter(ques?.analysis ?: "无")
        requireView().findViewById<TextView>(R.id.tv_ques_source).text = ques?.quesSource.toString()


        // Compared against each AnswerBean.optionX when an option is picked.
        val trueOption = ques?.trueOption.toString()
        val picAnswers = StringUtil.getOptionXList(ques)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = getAdapter(trueOption, picAnswers)
    }

    private fun getAdapter(trueOption: String, picAnswers: MutableList<AnswerBean>): ChooseAdapter {
        // A correct pick marks the tapped row as selected and true. Example for a wrong pick, with
        // options A, B, C, true answer B and a tap on C: C gets selected=false, B gets
        // selected=true and isTrue=false, the phone vibrates, isTrue becomes "0" and quesResult
        // becomes "C".
        chooseAdapter = ChooseAdapter(picAnswers) { position, s ->
            if (s.optionX == trueOption) {
                picAnswers[position].selected = true
                picAnswers[position].isTrue = true
                Utils.showRight()
                quesResult.isTrue = "1"
            } else {
                picAnswers[position].selected = false
                picAnswers.forEachIndexed { index, bean ->
                    if (bean.optionX == trueOption) {
                        picAnswers[index].selected = true
                        picAnswers[index].isTrue = false
                    }
                }
                SystemUtil.vibrate()
                quesResult.isTrue = "0"

            }
            quesResult.quesResult = s.optionX
            chooseAdapter?.setItemClickDisable()
            // Refreshes every row, since a wrong pick changes both the tapped row and the correct
            // one.
            chooseAdapter?.notifyItemRangeChanged(0, picAnswers.size)

            // The analysis panel appears only when there is analysis text. Continue appears after
            // any answer.
            if (!TextUtils.isEmpty(ques?.analysis)) {
                requireView().findViewById<RelativeLayout>(R.id.rl_parse).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_continue).visibility = View.VISIBLE
        }
        // The !! holds because chooseAdapter was assigned just above.
        return chooseAdapter!!
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_continue).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_start -> {
                initAiPlayer()
            }
            R.id.tv_continue -> {
                val event = ScrollNextEvent()
                event.result = quesResult
                // Posted as sticky so a subscriber that registers later still receives the latest
                // result.
                EventBus.getDefault().postSticky(event)
            }

        }
    }

    /**
     * Reached only from the prepared listener. It runs the iv_start animation together with
     * playback.
     */
    private fun start() {

        aliPlayer?.start()
        val drawable = requireView().findViewById<ImageView>(R.id.iv_start).drawable as AnimationDrawable
        drawable.start()
        isPlaying = true
    }

    /**
     * Safe to call before any audio exists: the player call is null-guarded, and the icon simply
     * returns to its first frame.
     */
    private fun pause() {
        aliPlayer?.pause()
        val drawable = requireView().findViewById<ImageView>(R.id.iv_start).drawable as AnimationDrawable
        drawable.stop()
        drawable.selectDrawable(0)
        isPlaying = false
    }

    override fun onPause() {
        super.onPause()
        pause()
        // Stops any video this fragment started when it leaves the foreground.
        Jzvd.releaseAllVideos()
    }


    /**
     * The MAIN thread mode is needed because the handler changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(submitEvent: SubmitEvent) {
        view?.findViewById<TextView>(R.id.tv_continue)?.text = getString(R.string.submit)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Released here rather than in onPause, so the same player serves each resume.
        aliPlayer?.release()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         *
         * @param ques The question to show.
         * @return A new instance of fragment ChooseFragment.
         */
        @JvmStatic
        fun newInstance(ques: Ques?) =
                ChooseFragment().apply {
                    // Stored in arguments, which the framework restores when the fragment is
                    // recreated.
                    arguments = Bundle().apply {
                        putParcelable(ARG_PARAM1, ques)
                    }
                }
    }
}
