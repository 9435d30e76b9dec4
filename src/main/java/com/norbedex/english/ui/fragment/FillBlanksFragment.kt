/*
 * Shows a fill-in-the-blank question from a parcelled Ques. The stem is split into word tokens and
 * blanks, laid out by a flexbox RecyclerView, and each blank is paired with its expected answer
 * from trueOption. Optional media is a Jzvd video, audio played through AliPlayer with an animated
 * icon, or an image. The finish button moves focus blank by blank; once no blank is empty, it
 * grades them into quesResult and reveals the analysis. The continue button posts quesResult in a
 * sticky ScrollNextEvent, and SubmitEvent relabels that button.
 */
package com.norbedex.english.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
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
import com.norbedex.english.ui.adapter.FillQuestionAdapter
import com.norbedex.english.ui.adapter.QuestionBean
import com.norbedex.english.ui.view.ImmFocus
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.setPadWidth
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key for the parcelled question; newInstance writes it and onCreate reads it.
 */
private const val ARG_PARAM1 = "ques"

/**
 * A simple [Fragment] subclass.
 * Use the [FillBlanksFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FillBlanksFragment : Fragment(), View.OnClickListener {
    private var ques: Ques? = null
    private var questionAdapter: FillQuestionAdapter? = null
    private var aliPlayer: AliPlayer? = null

    /**
     * Collects this question's id, type, correctness flag and answers, and is sent as the result
     * of ScrollNextEvent.
     */
    private var quesResult = QuesResult()
    private val gson: Gson by lazy { Gson() }
    /**
     * Set by start, pause and the completion listener to follow the audio playback state.
     */
    private var isPlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the subscription spans the fragment's whole
        // lifetime, not only its view.
        EventBus.getDefault().register(this)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
        }
    }

    /**
     * Creates the player once but reattaches every listener on each call. When the question has
     * audio, each call sets the source and prepares, and the prepared listener starts playback;
     * this happens from onResume and from every tap on iv_start.
     */
    private fun initAiPlayer() {
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        }
        var duration = 0
        aliPlayer?.setOnPreparedListener {
            aliPlayer?.let {
                Utils.formatMillSecondClock(it.duration)
                duration = it.duration.toInt()
                start()
            }
        }
        aliPlayer?.setOnInfoListener {
            when (it.code) {
                InfoCode.CurrentPosition -> {
                }

                else -> {
                    when (it.code) {
                        InfoCode.BufferedPosition -> {
                        }

                        else -> {
                        }
                    }
                }
            }
        }
        aliPlayer?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {}
            override fun onLoadingProgress(percent: Int, kbps: Float) {}
            override fun onLoadingEnd() {}
        })
        // After completion the player is reset and the icon animation stops on its first frame.
        // The next initAiPlayer call supplies the source again.
        aliPlayer?.setOnCompletionListener {
            aliPlayer?.reset()
            isPlaying = false
            (requireView().findViewById<ImageView>(R.id.iv_start).drawable as AnimationDrawable).apply {
                stop()
                selectDrawable(0)
            }
        }

        // Without quesAud1 nothing is prepared, so the prepared listener never fires and playback
        // never starts.
        ques?.quesAud1?.let {
            aliPlayer?.setDataSource(UrlSource().apply {
                uri = it
            })
            aliPlayer?.prepare()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fill_blanks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadCheck()
        initListener()
    }

    /**
     * A video takes priority. Otherwise, audio shows the play icon plus the image, and without
     * audio the image alone is loaded. A missing image makes iv_bg INVISIBLE, and with no image,
     * audio or video the whole card is hidden.
     */
    private fun loadCheck() {
        if (ques?.quesVid.isNullOrEmpty().not()) {
            loadVideo(ques?.quesVid.toString())
        } else {
            if (ques?.quesImg.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.INVISIBLE
            }
            if (ques?.quesAud1.isNullOrEmpty().not()) {
                loadAudio()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
            }
        }

        if (ques?.quesImg.isNullOrEmpty() && ques?.quesAud1.isNullOrEmpty() && ques?.quesVid.isNullOrEmpty()) {
            requireView().findViewById<CardView>(R.id.cardView).visibility = View.GONE
        }
    }

    private fun loadVideo(videoUrl: String) {
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).visibility = View.VISIBLE
        // The display type is set through a static Jzvd method, so it applies to Jzvd players
        // globally, not only to this one.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .setUp(videoUrl, "", Jzvd.SCREEN_NORMAL)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).fullscreenButton.visibility =
            View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).tv_yinsu.visibility =
            View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoFullShow(false)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoYinShow(false)
        // The start button is resized to 60dp square through its existing layout params.
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).startButton.layoutParams.apply {
            height = DisplayUtil.dp2px(requireContext(),60)
            width = DisplayUtil.dp2px(requireContext(),60)
        }
        // The thumbnail is requested with loadUrl from the video URL itself.
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).thumbImageView.loadUrl(videoUrl)
    }

    private fun loadAudio() {
        requireView().findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_continue).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener(this)
    }

    /**
     * Returns early when detached or when the question is empty, leaving questionAdapter null. The
     * adapter-based steps of nextFocus, submit and onResume are then skipped.
     */
    private fun initView() {
        if (!isAdded) {
            return
        }
        if (ObjectUtils.isEmpty(ques)) {
            return
        }
        requireView().findViewById<CardView>(R.id.cardView).setPadWidth()
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        quesResult.ques = ques

        requireView().findViewById<TextView>(R.id.tv_ques_source).text =
            ques?.quesSource.toString()

        // Stems already containing " _ " only get spaces around symbols; others first go through
        // replaceUnderline. Any split token containing an underscore becomes a blank with an empty
        // title, so a processed stem "I _ a cat" yields I, a blank, a and cat.
        ques?.stem.toString().let {
            if (it.contains(" _ ")) {
                StringUtil.symbolAddSpace(it)
            } else {
                StringUtil.symbolAddSpace(StringUtil.replaceUnderline(it))
            }
        }.split(" ")
            .filter { s -> s.isNotEmpty() }
            .map { s ->
                val isSpace = s.contains("_")
                QuestionBean(if (isSpace) "" else s, isSpace)
            }.toMutableList().let { lists ->
                ques?.trueOption.toString().let {
                    // An invalid trueOption shows a toast and returns from initView before the
                    // RecyclerView gets an adapter.
                    if (StringUtil.isJSONListValid(it).not()) {
                        ToastUtils.showToast(getString(R.string.fill_true_option_err))
                        return
                    }
                    // A trueOption containing [ is read as a list of string lists, and each blank
                    // in turn takes the next inner list stored as JSON. For example,
                    // [["is","'s"],["a"]] gives the first blank ["is","'s"] and the second ["a"];
                    // blanks beyond the list get an empty string.
                    if (it.contains("[")) {
                        val options = gson.fromJson<ArrayList<List<String>>>(
                            it,
                            object : TypeToken<ArrayList<List<String>>>() {}.type
                        )
                        for (list in lists) {
                            if (list.isSpace) {
                                list.optionX =
                                    if (options.isEmpty()) "" else gson.toJson(options[0])
                                // Removing the head moves the next answer to index 0 for the
                                // following blank; on an empty list the call does nothing.
                                options.removeFirstOrNull()
                            }
                        }
                    } else {
                        // Otherwise answers come from getOptionXList, and each blank takes the
                        // next title. Blanks left after the list runs out keep their default
                        // optionX.
                        val options: MutableList<AnswerBean> =
                            ArrayList(StringUtil.getOptionXList(ques,false))
                        for (list in lists) {
                            if (list.isSpace && options.size > 0) {
                                list.optionX = options[0].title
                                options.removeFirstOrNull()
                            }
                        }
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.rv_question).apply {
                    layoutManager = FlexboxLayoutManager(requireContext()).apply {
                        flexDirection = FlexDirection.ROW
                        flexWrap = FlexWrap.WRAP
                        justifyContent = JustifyContent.FLEX_START
                    }
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                    questionAdapter = FillQuestionAdapter(lists) { position, answer ->
                        questionAdapter?.setSpace(position)
                    }
                    adapter = questionAdapter
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Posted sticky so a subscriber that registers later still receives this question's
            // result.
            R.id.tv_continue -> {
                EventBus.getDefault().apply {
                    ScrollNextEvent().apply {
                        result = quesResult
                    }.let { postSticky(it) }
                }
            }

            // Each press moves focus to the next empty blank, or grades the question once every
            // blank is filled.
            R.id.tv_finish -> {
                nextFocus()
            }

            R.id.iv_start -> {
                initAiPlayer()
            }
        }
    }

    private fun start() {
        aliPlayer?.start()
        (requireView().findViewById<ImageView>(R.id.iv_start).drawable as AnimationDrawable).apply {
            start()
        }
        isPlaying = true
    }

    private fun pause() {
        aliPlayer?.pause()
        (requireView().findViewById<ImageView>(R.id.iv_start).drawable as AnimationDrawable).apply {
            stop()
            selectDrawable(0)
        }
        isPlaying = false
    }

    /**
     * Finds the first blank with an empty title. If there is none, it clears focus, hides the
     * keyboard, calls submit and returns. Otherwise that blank gets focus; for tokens word, filled
     * blank, empty blank, focus goes to index 2.
     */
    private fun nextFocus() {
        questionAdapter?.let {
            it.lists.indexOfFirst { ques -> ques.isSpace && ques.title.isEmpty() }.takeIf { index ->
                index == -1
            }?.let { _ ->
                it.setFocusIndex(null)
                ImmFocus.show(false, requireView().findViewById(R.id.rv_question))
                submit()
                return
            }
            it.lists.indexOfFirst { ques -> ques.isSpace && ques.title.isEmpty() }
                .takeIf { index -> index != -1 }?.let { index ->
                    it.setFocusIndex(index)
                }
        }
    }

    /**
     * Each resume prepares the audio again. It also posts focus on the first blank, filled or not,
     * to the RecyclerView so the focus runs after pending view work.
     */
    override fun onResume() {
        super.onResume()
        initAiPlayer()
        questionAdapter?.let {
            it.lists.indexOfFirst { ques -> ques.isSpace }.takeIf { index -> index != -1 }?.let { index ->
                requireView().findViewById<RecyclerView>(R.id.rv_question).post{
                    it.setFocusIndex(index)
                }
            }
        }
    }

    /**
     * Stops the audio and its icon animation, releases every Jzvd player and hides the keyboard
     * when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        pause()
        Jzvd.releaseAllVideos()
        ImmFocus.show(false, requireView().findViewById(R.id.rv_question))
    }

    /**
     * The subscription can outlive the view, so the lookup is null-safe and does nothing when
     * there is no view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(submitEvent: SubmitEvent) {
        view?.findViewById<TextView>(R.id.tv_continue)?.text =
            getString(R.string.submit)
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPlayer?.release()
        Jzvd.releaseAllVideos()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Grades only blanks the user filled, so total counts filled blanks and a correct result needs
     * right == total. A JSON-array optionX matches any trimmed accepted answer: with ["is"," 's"],
     * input "'s " is right. A plain optionX needs an exact trimmed match. With no blanks, both
     * counts are 0 and the question counts as correct.
     */
    private fun submit() {
        questionAdapter?.lists?.let { lists ->
            var total = 0
            var right = 0
            for (list in lists) {
                if (list.isSpace && list.title.isNotEmpty()) {
                    total++
                    if (list.optionX.toString().contains("[")) {
                        // Gson yields a mutable list here, so the trimmed values can be written
                        // back by index.
                        val options = gson.fromJson<MutableList<String>>(
                            list.optionX.toString(),
                            object : TypeToken<List<String>>() {}.type
                        )
                        options.forEachIndexed { i: Int, option: String ->
                            options[i] = option.trim()
                        }
                        options.forEachIndexed { i: Int, option: String ->
                            options[i] = option.trim()
                        }
                        list.isRight = options.contains(list.title.trim())
                    } else {
                        list.isRight = list.optionX.toString().trim() == list.title.trim()
                    }
                    if (list.isRight == true) {
                        right++
                    }
                }
            }
            // All-correct calls Utils.showRight and sets isTrue "1"; any wrong blank vibrates and
            // sets "0".
            if (right == total) {
                Utils.showRight()
                quesResult.isTrue = "1"
            } else {
                SystemUtil.vibrate()
                quesResult.isTrue = "0"
            }
            quesResult.quesResult = questionAdapter?.getAnswer()
            Log.e("list", ">>>" + Gson().toJson(lists))
            // setEnable is applied, then every row is rebound so the grading results reach the
            // item views.
            questionAdapter?.setEnable()
            questionAdapter?.notifyItemRangeChanged(0, lists.size)
        }
        val parseView = requireView().findViewById<TextView>(R.id.tv_parse)
        // A null analysis shows fallback text in tv_parse. However, rl_parse becomes visible only
        // for a non-empty analysis, and the continue button then replaces the bottom bar.
        ques?.analysis.run {
            if (this == null) "无" else this
        }.let { parse ->
            parseView.text = StringUtil.replaceHtmlEnter(parse)
        }
        if (TextUtils.isEmpty(ques?.analysis).not()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_parse).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_continue).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.bottom).visibility = View.GONE
    }

    companion object {

        /**
         * ques may be null, in which case initView returns early and no blanks are built.
         */
        @JvmStatic
        fun newInstance(ques: Ques?) =
            FillBlanksFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, ques)
                }
            }
    }
}
