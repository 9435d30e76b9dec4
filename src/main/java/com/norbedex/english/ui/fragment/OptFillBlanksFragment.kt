/*
 * Shows one fill-in-the-blank question: the stem is split into word chips and blank slots in a
 * wrapping flex list, and tapping an option chip fills the first empty blank. The question arrives
 * as a Parcelable in the arguments, and its media is a video, an audio clip with an image, or an
 * image alone. The submit button is enabled only once every blank is filled; submitting grades the
 * blanks in order against the comma-separated correct options, records the outcome in quesResult
 * and shows the analysis. Continue posts that result as a sticky event, and the fragment stays on
 * the EventBus from onCreate to onDestroy.
 */
package com.norbedex.english.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.jzvd.Jzvd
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
import com.norbedex.english.ui.adapter.FillAnswerAdapter
import com.norbedex.english.ui.adapter.OptFillQuestionAdapter
import com.norbedex.english.ui.adapter.QuestionBean
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.setPadWidth
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.android.synthetic.main.fragment_opt_fill_blanks.view.*
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key under which newInstance stores the Ques and onCreate reads it back.
 */
private const val ARG_PARAM1 = "ques"

class OptFillBlanksFragment : Fragment(), View.OnClickListener {


    /**
     * Gets quesId and quesType in initView and isTrue and the answer in submit, then travels
     * inside the ScrollNextEvent posted by the continue button.
     */
    private var quesResult: QuesResult = QuesResult()

    private var isPlaying = false
    private var ques: Ques? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so events can arrive while no view exists;
        // onMessageEvent therefore reaches the view through view?.
        EventBus.getDefault().register(this)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
        }
    }

    private var aliPlayer: AliPlayer? = null
    /**
     * Runs on every onResume and on each tap of iv_start: it creates the player only once, sets
     * its listeners again and prepares quesAud1 again, so playback starts anew once preparation
     * ends.
     */
    private fun initAiPlayer() {
        var duration = 0
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        }
        aliPlayer?.setOnPreparedListener {
            aliPlayer?.let {
                val time = Utils.formatMillSecondClock(it.duration)
                duration = it.duration.toInt()
                // The isResumed check stops audio from starting when preparation finishes after
                // the fragment has been paused.
                if (isResumed) start()
            }
        }
        aliPlayer?.setOnInfoListener {
            when (it.code) {
                InfoCode.CurrentPosition -> {
                }
                InfoCode.BufferedPosition -> {
                }
                else -> {
                }
            }
        }
        aliPlayer?.setOnLoadingStatusListener(object :
            IPlayer.OnLoadingStatusListener {

            override fun onLoadingBegin() {}

            override fun onLoadingProgress(p0: Int, p1: Float) {
            }

            override fun onLoadingEnd() {
            }
        })
        aliPlayer?.setOnCompletionListener {

            // Resetting after completion means the next tap must prepare the URL again; the play
            // icon animation is stopped and set back to its first frame, which needs iv_start's
            // drawable to be an AnimationDrawable.
            aliPlayer?.reset()
            isPlaying = false
            val drawable: Drawable = requireView().iv_start.drawable
            val animationDrawable = drawable as AnimationDrawable
            animationDrawable.stop()
            animationDrawable.selectDrawable(0)
        }
        // 加载题目音频
        ques?.quesAud1?.let {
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
        return inflater.inflate(R.layout.fragment_opt_fill_blanks, container, false)
    }


    override fun onResume() {
        super.onResume()
        initAiPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadCheck()
        initListener()
    }

    private fun loadCheck() {
        // Media order of preference: video first; if there is no video, audio with the image as
        // background; otherwise the image alone. An empty image hides iv_bg but keeps its space
        // because the view is INVISIBLE.
        if (!this.ques?.quesVid.isNullOrEmpty()) {
            loadVideo(ques?.quesVid.toString())
        } else {
            if (ques?.quesImg.isNullOrEmpty()) {
                requireView().iv_bg.visibility = View.INVISIBLE
            }
            if (!this.ques?.quesAud1.isNullOrEmpty()) {
                loadAudio()
            } else {
                requireView().iv_bg.loadUrl(ques?.quesImg.toString())
            }
        }

        // With no image, audio or video at all, the whole media card is removed from the layout.
        if (this.ques?.quesImg.isNullOrEmpty() && ques?.quesAud1.isNullOrEmpty() && ques?.quesVid.isNullOrEmpty()) {
            requireView().cardView.visibility = View.GONE
        }

    }

    // 视频
    private fun loadVideo(url: String) {
        requireView().videoPlayer.visibility = View.VISIBLE
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        // The title is empty, and the thumbnail is loaded from the video URL itself.
        requireView().videoPlayer.setUp(url, "", Jzvd.SCREEN_NORMAL)
        requireView().videoPlayer.fullscreenButton.visibility = View.GONE
        requireView().videoPlayer.tv_yinsu.visibility = View.GONE
        requireView().videoPlayer.setVideoFullShow(false)
        requireView().videoPlayer.setVideoYinShow(false)
        val layoutParams = requireView().videoPlayer.startButton.layoutParams
        // The start button is resized to a 60dp square.
        val dp = DisplayUtil.dp2px(requireContext(), 60)
        layoutParams.height = dp
        layoutParams.width = dp
        requireView().videoPlayer.thumbImageView.loadUrl(url)
    }

    // 音频
    private fun loadAudio() {
        requireView().iv_start.visibility = View.VISIBLE
        requireView().iv_bg.loadUrl(ques?.quesImg.toString())
    }

    private fun initListener() {
        requireView().tv_submit.setOnClickListener(this)
        requireView().tv_continue.setOnClickListener(this)
        requireView().iv_start.setOnClickListener(this)
    }

    var questionAdapter: OptFillQuestionAdapter? = null
    var answerAdapter: FillAnswerAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        // If the fragment is detached or has no question, it returns early, leaving both lists
        // without adapters.
        if (!isAdded) {
            return
        }
        if (ObjectUtils.isEmpty(ques)) return
        requireView().cardView.setPadWidth()
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        requireView().tv_ques_source.text = ques?.quesSource.toString()
        val quesStem = ques?.stem.toString()
        // Makes each underscore its own space-separated token so that the split below isolates it;
        // for example "I_apple" becomes "I _ apple" before symbolAddSpace, while a stem that
        // already holds " _ " is passed through as it is.
        val chineseSpaceStem: String = if (quesStem.contains(" _ ")) {
            StringUtil.symbolAddSpace(quesStem)
        } else {
            val replace = quesStem.replace("_", " _ ")
            StringUtil.symbolAddSpace(replace)
        }
        val quesSplit = chineseSpaceStem.split(" ")
        val mutableList = quesSplit.toMutableList()
        val filter = mutableList.filter {
            ObjectUtils.isNotEmpty(it)
        }

        val questionList = ArrayList<QuestionBean>()
        filter.forEach {
            questionList.add(
                QuestionBean(
                    if (it.contains("_")) "" else it,
                    it.contains("_")
                )
            )
        }
        val answerList = StringUtil.getOptionXList(ques, true)

        // Tapping a filled blank empties it, unchecks the matching option chip by its text and
        // checks again whether submit is allowed.
        requireView().rv_question.also {
            val layoutManager = FlexboxLayoutManager(requireContext())
            //设置主轴排列方式
            layoutManager.flexDirection = FlexDirection.ROW
            //设置是否换行
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            it.layoutManager = layoutManager
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            //设置适配器
            questionAdapter = OptFillQuestionAdapter(
                questionList,
                onSpaceItemClick = { positionId, string ->
                    questionAdapter?.setSpace(positionId)
                    answerAdapter?.setUnCheck(string)
                    btnSubmitEnable(questionList)
                })
            it.adapter = questionAdapter
            DisplayUtil.dp2px(context, 16)
        }
        requireView().rv_answer.also {
            val layoutManager = FlexboxLayoutManager(requireContext())
            //设置主轴排列方式
            layoutManager.flexDirection = FlexDirection.ROW
            //设置是否换行
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            it.layoutManager = layoutManager
            //设置适配器
            answerAdapter = FillAnswerAdapter(answerList, onItemClick = { position, answer ->
                // 填入第一个空白位置
                for (index in questionList.indices) {
                    // Finds the first blank that is still empty. With blanks at positions 2 and 5
                    // and position 2 filled, position 5 gets the answer. The break fills only one
                    // blank per tap, and if every blank is full the tap neither checks the option
                    // nor changes the list.
                    if (questionList[index].isSpace && questionList[index].title.isEmpty()) {
                        answerAdapter?.setChecked(position)
                        // The blank is replaced by a new bean that carries the option text for
                        // display and optionX, which submit compares against the correct options.
                        questionList[index] = QuestionBean(answer.title, true, null, answer.optionX)
                        questionAdapter?.notifyDataSetChanged()
                        btnSubmitEnable(questionList)
                        break
                    }
                }

            })
            it.adapter = answerAdapter
        }

    }


    /**
     * Enables submit only when the number of blanks equals the number of filled blanks. For
     * example, 3 blanks with 2 filled stay disabled; a stem with no blanks gives 0 == 0, so submit
     * is enabled.
     */
    fun btnSubmitEnable(questionList: List<QuestionBean>) {
        val filter = questionList.filter { it.isSpace }
        val size = filter.size
        var textCount = 0
        questionList.forEach {
            if (it.isSpace) {
                if (it.title.isNotEmpty()) {
                    textCount++
                }
            }
        }
        requireView().tv_submit.isEnabled = size == textCount
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submit -> {
                submit()
            }
            R.id.tv_continue -> {
                val event = ScrollNextEvent()
                event.result = quesResult
                // Posting it sticky keeps the event for subscribers that register later.
                EventBus.getDefault().postSticky(event)
            }
            R.id.iv_start -> {
                // This tap does not toggle pause; it prepares the audio again, and it plays once
                // ready if the fragment is resumed.
                initAiPlayer()
            }
        }
    }

    private fun start() {
        aliPlayer?.start()
        // Needs iv_start to hold an AnimationDrawable, or the cast throws.
        val drawable: Drawable = requireView().iv_start.drawable
        val animationDrawable = drawable as AnimationDrawable
        animationDrawable.start()
        isPlaying = true
    }

    private fun pause() {
        aliPlayer?.pause()
        val drawable: Drawable = requireView().iv_start.drawable
        val animationDrawable = drawable as AnimationDrawable
        animationDrawable.stop()
        animationDrawable.selectDrawable(0)
        isPlaying = false
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the audio and its animation, and releases every Jzvd video
        // player.
        pause()
        Jzvd.releaseAllVideos()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SubmitEvent) {
        view?.tv_continue?.text = getString(R.string.submit)
    }


    override fun onDestroy() {
        super.onDestroy()
        aliPlayer?.release()
        Jzvd.releaseAllVideos()
        EventBus.getDefault().unregister(this)
    }

    private fun submit() {
        // Correct options are taken from the head of the list, one for each filled blank in screen
        // order, so the nth filled blank is compared with the nth trimmed entry. For example, with
        // trueOption "A, C" and answers B then C, the first is wrong and the second right.
        val trueOption = ques?.trueOption?.split(",")?.toMutableList()
        var filledCount = 0
        var rightCount = 0
        questionAdapter?.getLists()?.forEachIndexed { index, questionBean ->
            if (questionBean.isSpace && questionBean.title.isNotEmpty()) {
                questionBean.isRight = (questionBean.optionX == trueOption?.get(0).toString().trim())
                filledCount++
                if (questionBean.isRight == true) {
                    rightCount++
                }
                trueOption?.removeAt(0)
            }
        }
        // The question counts as correct only if every filled blank matched; with 2 filled and 1
        // right, isTrue becomes "0" and the device vibrates.
        if (filledCount == rightCount) {
            Utils.showRight()
            quesResult.isTrue = "1"
        } else {
            SystemUtil.vibrate()
            quesResult.isTrue = "0"
        }
        quesResult.quesResult = questionAdapter?.getAnswer()
        questionAdapter?.let { adapter ->
            adapter.getLists()?.apply {
                questionAdapter?.notifyItemRangeChanged(0, this.size)
            }
        }
        // After grading, the blanks no longer respond to taps, so the answer cannot change.
        questionAdapter?.setItemClickDisable()
        // A missing analysis shows the placeholder text, but the parse panel becomes visible only
        // when the analysis is non-empty.
        val s = ques?.analysis ?: "无"
        requireView().tv_parse.text = StringUtil.replaceHtmlEnter(s)
        if (!TextUtils.isEmpty(ques?.analysis)) {
            requireView().rl_parse.visibility = View.VISIBLE
        }
        // Swapping submit for continue allows only one submission per question.
        requireView().tv_submit.visibility = View.GONE
        requireView().tv_continue.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Puts the question into the arguments, where onCreate reads it.
         */
        @JvmStatic
        fun newInstance(ques: Ques?) =
            OptFillBlanksFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, ques)

                }
            }

    }
}
