/*
 * Shows one fill-in-the-blank question taken from a Ques argument: a video, an audio clip with an
 * animated play icon, or an image, followed by the stem as a wrapping row of text pieces and
 * blanks, and a row of options below it. Tapping an option fills the first empty blank, and
 * tapping a filled blank hands it back to the question adapter. Submit becomes enabled only when
 * every blank holds text. Submitting compares the blanks in order with the true options and
 * records the outcome in quesResult, which the continue button then posts as a sticky
 * ScrollNextEvent. The EventBus registration and the player live from onCreate/onResume until
 * onDestroy.
 */
package com.norbedex.english.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.AppConst
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.ScrollNextEvent
import com.norbedex.english.event.SubmitEvent
import com.norbedex.english.ui.activity.FeedbackActivity
import com.norbedex.english.ui.adapter.AnswerBean
import com.norbedex.english.ui.adapter.FillAnswerAdapter
import com.norbedex.english.ui.adapter.OptFillQuestionAdapter
import com.norbedex.english.ui.adapter.QuestionBean
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.utils.spreadfun.setPadWidth
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_opt_fill_blanks.view.*
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
private const val ARG_PARAM1 = "ques"
private const val ARG_PARAM2 = "isTrain"
private const val ARG_PARAM3 = "position"

class NewOptFillBlanksFragment : Fragment(), View.OnClickListener {
    /**
     * These three are filled only from the arguments in onCreate; a fragment built without
     * newInstance keeps null, false and 0.
     */
    private var ques: Ques? = null
    private var isTrain: Boolean = false
    private var position: Int = 0
    private val gson: Gson by lazy { Gson() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so a SubmitEvent can arrive while no view
        // exists; onMessageEvent therefore uses view?.
        EventBus.getDefault().register(this)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
            isTrain = it.getBoolean(ARG_PARAM2)
            position = it.getInt(ARG_PARAM3)
        }
    }


    /**
     * onResume runs after onViewCreated, so requireView() is safe inside isShow and the player
     * callbacks. Every resume calls initAiPlayer again, which re-prepares the audio and, through
     * the prepared listener, starts it automatically.
     */
    override fun onResume() {
        super.onResume()
        initAiPlayer()
        isShow()
    }

    /**
     * Creates the player only once but sets its listeners again on each call. When the question
     * has audio, it sets the URL and prepares it, and the prepared listener calls start(), so
     * playback begins as soon as preparation finishes.
     */
    private fun initAiPlayer() {
        if (aliPlayer == null) aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        aliPlayer?.setOnPreparedListener {
            aliPlayer?.let {
                val timeStr: String = Utils.formatMillSecondClock(it.duration)
                var clockTime: Int = it.duration.toInt()
                start()
            }

        }

        aliPlayer?.setOnInfoListener { bean: InfoBean? ->
            when (bean?.code) {
                InfoCode.CurrentPosition -> {
                }
                InfoCode.BufferedPosition -> {
                }
                else -> {
                }
            }
        }

        aliPlayer?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
            }

            override fun onLoadingProgress(p0: Int, p1: Float) {
            }

            override fun onLoadingEnd() {
            }
        })
        // When the clip ends, the player is reset and the icon animation goes back to its first
        // frame. Tapping iv_start then goes through initAiPlayer, which sets the source and
        // prepares it again.
        aliPlayer?.setOnCompletionListener {
            aliPlayer?.reset()
            isPlaying = false
            val drawable: Drawable = requireView().findViewById<ImageView>(R.id.iv_start).drawable
            val animationDrawable = drawable as AnimationDrawable
            animationDrawable.stop()
            animationDrawable.selectDrawable(0)
        }

        // Without quesAud1 nothing is prepared, so the prepared listener and start() never fire.
        ques?.quesAud1?.let {
            val urlSource = UrlSource()
            urlSource.setUri(it)
            aliPlayer?.setDataSource(urlSource)
            aliPlayer?.prepare()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_opt_fill_blanks, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadCheck()
        initListener()
    }

    /**
     * The stored "click_feedback" flag defaults to false, so the hint dot and tip show until
     * onClick on iv_feedback stores true.
     */
    private fun isShow() {
        val isClick = SPUtils.getParam("click_feedback", false) as Boolean
        if (ObjectUtils.isNotEmpty(isClick) && !isClick) {
            requireView().findViewById<ImageView>(R.id.iv_point).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        }
    }

    /**
     * Video takes precedence over everything else. Otherwise audio shows the play icon plus the
     * image, and without audio only the image is loaded. Example: empty vid, img "a.jpg", empty
     * aud, so "a.jpg" loads into iv_bg. With all three empty, the whole card is hidden.
     */
    private fun loadCheck() {
        if (ques?.quesVid.isNullOrEmpty()) {
            if (ques?.quesImg.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
            }
            if (ques?.quesAud1.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
            } else {
                loadAudio()
            }
        } else {
            loadVideo(ques?.quesVid.toString())
        }
        if (ques?.quesImg.isNullOrEmpty() &&
            ques?.quesAud1.isNullOrEmpty() &&
            ques?.quesVid.isNullOrEmpty()
        ) {
            requireView().findViewById<CardView>(R.id.cardView).visibility = View.GONE
        }
    }

    /**
     * Shows the video player in normal (non-fullscreen) mode. The fullscreen and tv_yinsu controls
     * are hidden, the start button becomes a 60dp square, and the thumbnail is loaded from the
     * same URL as the video.
     */
    private fun loadVideo(url: String) {
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).visibility = View.VISIBLE
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setUp(url, "", Jzvd.SCREEN_NORMAL)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).fullscreenButton.visibility = View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).tv_yinsu.visibility = View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoFullShow(false)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoYinShow(false)
        val layoutParams: ViewGroup.LayoutParams = requireView().findViewById<JzvdStd>(R.id.videoPlayer).startButton.layoutParams
        layoutParams.width = DisplayUtil.dp2px(requireContext(), 60)
        layoutParams.height = layoutParams.width
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).thumbImageView.loadUrl(url)
    }

    private fun loadAudio() {
        requireView().findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
    }

    /**
     * The fragment itself is the single click listener; onClick dispatches on the view id.
     */
    private fun initListener() = with(requireView()) {
        tv_submit.setOnClickListener(this@NewOptFillBlanksFragment)
        tv_continue.setOnClickListener(this@NewOptFillBlanksFragment)
        iv_start.setOnClickListener(this@NewOptFillBlanksFragment)
        iv_feedback.setOnClickListener(this@NewOptFillBlanksFragment)
    }

    /**
     * Returns before doing anything if the fragment is not attached or ques is empty, leaving both
     * lists without adapters.
     */
    private fun initView(): Unit = with(requireView()) {
        if (!isAdded) {
            return
        } else if (ObjectUtils.isEmpty(ques)) {
            return
        }
        cardView.setPadWidth()
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        //来源
        if (!ques?.quesSource.isNullOrEmpty()) {
            tv_ques_source.text = ques?.quesSource.toString()
            tv_ques_source.visibility = View.VISIBLE
        }
        // Items are shown in list order by the question adapter; a blank is an item flagged active
        // with an empty title.
        val questionBeans: MutableList<QuestionBean> = ArrayList()
        Log.e("isTrain", ">>>$isTrain")
        //中文题目
        if (isTrain) {
            tv_chStem.visibility = View.VISIBLE
            tv_chStem.text = ques?.chStem.toString()
        } else {
            // Outside train mode, the Chinese stem is placed inline at the top, followed by a " \n
            // " item that breaks the row.
            ques?.chStem?.let { chStem ->
                questionBeans.add(QuestionBean(chStem))
                questionBeans.add(QuestionBean(" \n "))
            }
        }

        //英文题目
        if (ques?.stemList != null) {
            // stemList is a JSON array of {value, active}. An entry containing line breaks is
            // split into separate text items, and each empty piece becomes a "\n" item so the
            // break survives the flex layout. Example: "a\n\nb" becomes "a", "\n", "b". Such
            // entries are added as text whatever their active flag. Other entries become a blank
            // if active, or text if not.
            val list: MutableList<StemList> = gson.fromJson(ques?.stemList, object : TypeToken<MutableList<StemList>>() {}.type)
            list.forEach {
                if (it.value.toString().contains("\n")) {
                    val linesSplit = it.value.toString().split("\n")
                    linesSplit.forEach { line ->
                        var question = line
                        if (question.isEmpty()) {
                            question = "\n"
                        }
                        questionBeans.add(QuestionBean(question))
                    }
                } else {
                    questionBeans.add(QuestionBean(if (it.active) "" else it.value.toString(), it.active))
                }
            }
        }
        val optionList = StringUtil.getNewOptionXList(ques)
        rv_question.apply {
            val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = flexboxLayoutManager
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Called when an item in the question list is clicked, with its index and value; both
            // adapters are updated and the submit state is recomputed.
            questionAdapter = OptFillQuestionAdapter(questionBeans, isTrain, false, { index: Int, value: String ->
                questionAdapter?.setSpace(index)
                answerAdapter?.setUnCheck(value)
                btnSubmitEnable(questionBeans)
            })
            adapter = questionAdapter
        }

        rv_answer.apply {
            val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = flexboxLayoutManager
            // If no blank is empty the loop finds nothing, so the option is not marked checked and
            // nothing changes. The break makes sure one tap fills exactly one blank.
            answerAdapter = FillAnswerAdapter(optionList) { position: Int, option: AnswerBean ->
                // the chosen option goes into the first blank that is still empty
                for ((i, questionBean) in questionBeans.withIndex()) {
                    if (questionBean.isSpace && questionBean.title.isEmpty()) {
                        answerAdapter?.setChecked(position)
                        // The blank keeps its active flag and now carries the option's title and
                        // optionX.
                        questionBeans[i] = QuestionBean(option.title, true, null, option.optionX)
                        questionAdapter?.notifyDataSetChanged()
                        btnSubmitEnable(questionBeans)
                        break
                    }
                }
            }
            adapter = answerAdapter
        }

    }

    /**
     * Enabled only when the blank count equals the filled count. Example: 3 blanks with 2 filled
     * gives 3 != 2, so submit stays disabled; a stem with no blanks gives 0 == 0, so it is
     * enabled.
     */
    internal fun btnSubmitEnable(questionList: MutableList<QuestionBean>) {
        val totalSpace = questionList.filter { it.isSpace }
        val inputSpace = questionList.filter { it.isSpace && it.title.isNotEmpty() }
        requireView().findViewById<TextView>(R.id.tv_submit).isEnabled = totalSpace.size == inputSpace.size
    }

    /**
     * Tracks whether the audio icon is animating; start, pause and completion keep it in step.
     */
    private var isPlaying = false
    private var aliPlayer: AliPlayer? = null
    /**
     * Filled with the question id and type in initView and the verdict and answer in submit, then
     * carried by ScrollNextEvent.
     */
    private var quesResult = QuesResult()

    internal var questionAdapter: OptFillQuestionAdapter? = null

    internal var answerAdapter: FillAnswerAdapter? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_start -> {
                initAiPlayer()
            }
            R.id.tv_submit -> submit()
            R.id.tv_continue -> {
                // Posted sticky so a subscriber that registers later still receives the result.
                EventBus.getDefault().postSticky(ScrollNextEvent().apply { this.setResult(quesResult) })
            }
            R.id.iv_feedback -> {
                // The question id text is parsed to Int, and the position is passed 1-based.
                FeedbackActivity.start(requireContext(), null,
                        AppConst.channel, AppConst.quesCategory,
                        AppConst.courseIndex.toString(), ques?.quesId.toString().toInt(), position + 1)
                // Storing the flag keeps the hint hidden on later questions, because isShow reads
                // it.
                SPUtils.setParam("click_feedback", true)
                requireView().findViewById<ImageView>(R.id.iv_point).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            }
        }
    }

    private fun start() {
        aliPlayer?.start()
        val anim = requireView().findViewById<ImageView>(R.id.iv_start).drawable
        (anim as AnimationDrawable).start()
        isPlaying = true
    }

    private fun pause() {
        aliPlayer?.pause()
        val animationDrawable = requireView().findViewById<ImageView>(R.id.iv_start).drawable
                as AnimationDrawable
        animationDrawable.stop()
        animationDrawable.selectDrawable(0)
        isPlaying = false
    }

    /**
     * Leaving the screen stops the audio and its animation and releases every Jzvd video.
     */
    override fun onPause() {
        super.onPause()
        pause()
        Jzvd.releaseAllVideos()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(submitEvent: SubmitEvent) {
        view?.findViewById<TextView>(R.id.tv_continue)?.text = getString(R.string.submit)
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPlayer?.release()
        Jzvd.releaseAllVideos()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Walks the blanks in order and consumes the true options from the front, so the nth filled
     * blank is checked against the nth true option. Example: true ["is", "are"] and blanks "is",
     * "was" give totalSpace 2 and isTrueNum 1, so isTrue is "0" and the phone vibrates.
     */
    private fun submit() = with(requireView()) {
        val trueOptionList: MutableList<String>? = StringUtil.getTrueOptionList(ques)?.toMutableList()
        Log.e("trueOption", ">>>" + printJson(trueOptionList))
        var totalSpace = 0
        var isTrueNum = 0
        questionAdapter?.getLists()?.forEach {
            if (it.isSpace && it.title.isNotEmpty()) {
                totalSpace++
                it.isRight = it.title == trueOptionList?.get(0).toString().trim()
                if (it.isRight == true) isTrueNum++
                trueOptionList?.removeAt(0)
            }
        }
        // Submit is only enabled when every blank is filled, so totalSpace here counts all blanks.
        if (totalSpace == isTrueNum) {
            Utils.showRight()
            quesResult.isTrue = "1"
        } else {
            SystemUtil.vibrate()
            quesResult.isTrue = "0"
        }
        quesResult.quesResult = questionAdapter?.getAnswer()
        // Rebinds every item so the new isRight marks show, then blocks further edits.
        questionAdapter?.getLists()?.let { list ->
            questionAdapter?.notifyItemRangeChanged(0, list.size)
        }
        questionAdapter?.setItemClickDisable()
        // When analysis is null, a fallback text is set, but the panel is shown only for a
        // non-empty analysis.
        tv_parse.text = StringUtil.replaceHtmlEnter(ques?.analysis ?: "无")
        if (!TextUtils.isEmpty(ques?.analysis)) {
            rl_parse.visibility = View.VISIBLE
        }
        // Swapping the buttons means the answer can be submitted only once; continue takes over.
        tv_submit.visibility = View.GONE
        tv_continue.visibility = View.VISIBLE
    }


    /**
     * Gson target for each stemList entry; active marks the entry as a blank and defaults to
     * false.
     */
    class StemList(
            val value: String?,
            val active: Boolean = false
    )

    companion object {
        @JvmStatic
        fun newInstance(ques: Ques?, isTrain: Boolean = false, position: Int = 0): NewOptFillBlanksFragment {
            return NewOptFillBlanksFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, ques)
                    putBoolean(ARG_PARAM2, isTrain)
                    putInt(ARG_PARAM3, position)
                }
            }
        }
    }
}
