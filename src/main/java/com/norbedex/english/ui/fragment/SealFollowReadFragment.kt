/*
 * Shows one read-aloud question, plays its sample audio, records the learner through SkEgnManager
 * for scoring, and gathers the outcome into a QuesResult. Arguments written by newInstance are
 * read in onCreate, and onViewCreated then builds the player, the views and the upload observer in
 * that order. A tap on ll_start asks for the microphone permission, and the permission callback
 * switches between start and stop using isRecording. Each score from onScore is added to the word
 * list or the sentence list and uploaded through COSViewModel; the accessUrl observer then copies
 * the newest entry's scores and URL into quesResult. onDestroyView posts quesResult as a sticky
 * Video2Event.
 */
package com.norbedex.english.ui.fragment

import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.AppConstants
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.event.Video2Event
import com.norbedex.english.ui.adapter.SentScoreAdapter
import com.norbedex.english.ui.adapter.SentScoreWordAdapter
import com.norbedex.english.ui.view.CircleProgressView
import com.norbedex.english.ui.view.WaveLineView2
import com.norbedex.english.ui.view.expert.CircleWaveView
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.SkEgnUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.viewmodel.COSUiAction
import com.norbedex.english.viewmodel.COSViewModel
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus

/**
 * Bundle keys shared by newInstance and onCreate; ARG_PARAM1 holds the Ques parcelable.
 */
private const val ARG_PARAM1 = "ques"
private const val ARG_CATALOG_ID = "catalog_id"
private const val ARG_TASK_ID = "task_id"

/**
 * 跟读句子，点击开始录音——结束录音——（点击录音播放录音）——跳过/继续
 */
class SealFollowReadFragment : Fragment(), View.OnClickListener {
    /**
     * Filled in onCreate from the arguments; all three stay null when the fragment has no
     * arguments.
     */
    private var ques: Ques? = null
    private var taskId: String? = null
    private var catalogId: String? = null
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. The same launcher serves both the first tap and the second, so each
     * tap on ll_start asks for the permission again and only the callback decides whether to start
     * or stop.
     */
    private val registerPermission: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        pause()
        // Sample playback is paused first so the sample cannot play into the microphone;
        // isRecording then turns this tap into start or stop.
        if (isGranted) {
            if (!isRecording) {
                start()
            } else {
                stop()
            }
        } else {
            // No rationale after a denial means the system will not show the prompt again, so the
            // dialog sends the user to the system settings instead.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                DialogUtils.nativeDialog(
                    requireContext(),
                    lifecycle,
                    "温馨提示",
                    "使用此功能需要打开麦克风权限",
                    "取消",
                    "去设置",
                    object : DialogUtils.IDialogButtonClickListener {
                        override fun onConfirmClick() {
                            SystemUtil.intentSystemSettingActivity()
                        }

                        override fun onCancelClick() {
                        }

                    }
                )
            }
        }
    }
    /**
     * Created in initAiPlayer; onDestroyView stops it, releases it and sets it back to null.
     */
    private var aliPlayer: AliPlayer? = null
    private lateinit var cosViewModel: COSViewModel
    /**
     * Filled by initView, sayNum by the adapter setters, the score fields by the accessUrl
     * observer and isTrue by ll_jump; it is posted once in onDestroyView.
     */
    private  var quesResult = QuesResult()
    /**
     * isPlaying tracks the sample player only; isRecording tracks the scoring engine and chooses
     * the branch in the permission callback.
     */
    private var isPlaying = false
    private var isRecording = false

    private var skEgnManager: SkEgnManager? = null
    /**
     * One entry per scored attempt, appended in order. Only one of the two lists fills up for a
     * given question, picked by SkEgnUtil.isWord(refText()).
     */
    private val listSent = mutableListOf<SentssBean>()
    private val listWord = mutableListOf<SentssBean>()
    private var sentScoreAdapter: SentScoreAdapter? = null
    private var sentScoreWordAdapter: SentScoreWordAdapter? = null
    /**
     * Set in initView and reused for every upload, so each attempt of the same question is
     * uploaded under the same name.
     */
    private lateinit var fileName: String
    private val recorderListener = object : OnRecorderListener {
        override fun onStart() {
        }

        override fun onStartRecordFail(p0: String?) {
            ToastUtils.showToast("录音失败，请重试:$p0")
        }

        override fun onPause() {
        }

        override fun onRecording(vad_status: Int, sound_intensity: Int) {
            // Engine callbacks can arrive after the fragment is detached, and requireView would
            // throw then.
            if (isAdded) {
                // The engine's sound intensity is multiplied by 10 before it reaches the wave
                // view.
                requireView().findViewById<WaveLineView2>(R.id.waveLineView)
                    .setVolume(sound_intensity * 10)
            }
        }

        override fun onTick(time: Long, level: Double) {
        }

        override fun onRecordEnd() {
        }

        override fun onScore(result: String) {
            Log.e("result", ">>>$result")
            // Scores can arrive after stop() was called from onDestroyView, when there is no view
            // left to update.
            if (!isAdded || view == null){
                return
            }
            // Once a score exists the compact title replaces the larger title and subtitle block.
            requireView().findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_content).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.sub_title_content).visibility =
                View.GONE
            // A result that cannot be parsed shows a toast and adds nothing to either list, so
            // sayNum and the uploads do not change.
            val sentssBean = SkEgnUtil.convertSentBean(result)
            if (ObjectUtils.isEmpty(sentssBean)) {
                ToastUtils.showToast("获取评分结果失败，请重试")
                return
            }
            // The path of the latest recording goes with the score, so the list row and the upload
            // both use this attempt's audio.
            sentssBean?.localAudioUrl = skEgnManager?.lastRecordPath
            // refText falls back to the shown title when trueOption is absent. The same check chooses the list
            // here, in initData and in start, so they must stay in agreement.
            if (SkEgnUtil.isWord(refText())) {
                setWordAdapter(sentssBean)
            } else {
                setSentAdapter(sentssBean)
            }

            requireView().findViewById<RelativeLayout>(R.id.rl_bottom)
                .setBackground(ResourcesCompat.getDrawable(resources,R.drawable.voice_bg,null))


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // skEgnManager is only fetched when arguments exist; without it, startRecord and
        // stopRecord are skipped through the safe calls.
        arguments?.let {
            ques = it.getParcelable<Ques>(ARG_PARAM1)
            taskId = it.getString(ARG_TASK_ID)
            catalogId = it.getString(ARG_CATALOG_ID)
            skEgnManager = SkEgnManager.getInstance(requireContext())
        }
    }

    /**
     * durations is a local captured by both listeners below; it stays 0 until the player reports
     * that it is prepared.
     */
    private fun initAiPlayer() {
        var durations = 0

        aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        aliPlayer?.setOnPreparedListener {
            aliPlayer?.let {
                val formatMillSecondClock = Utils.formatMillSecondClock(it.duration)
                durations = it.duration.toInt()
            }
        }
        aliPlayer?.setOnInfoListener { infoBean: InfoBean ->
            when (infoBean.code) {
                // Position and duration are both in milliseconds, and their ratio becomes a
                // percentage: position 1500 of a 6000 duration gives 25.
                InfoCode.CurrentPosition -> {
                    requireView().findViewById<CircleProgressView>(R.id.progress)
                        .setProgress((infoBean.extraValue.toFloat() / durations * 100).toInt())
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

        // Preparing again after completion lets the next playSample start from the beginning; the
        // flag and the animation are reset the same way pause() resets them.
        aliPlayer?.setOnCompletionListener {
            aliPlayer?.prepare()
            isPlaying = false
            val drawable = requireView().findViewById<ImageView>(R.id.iv_oral_sound)
                .drawable as AnimationDrawable
            drawable.stop()
            drawable.selectDrawable(0)
            requireView().findViewById<FrameLayout>(R.id.fl_oral_sound)
                .setBackgroundResource(R.drawable.tran_circle_bg)
        }

        // The data source is set only when the question has sample audio; otherwise the player is
        // created but has nothing to play, and ll_oral_sound stays hidden.
        ques?.quesAud1?.let {
            val urlSource = UrlSource()
            urlSource.uri = it
            aliPlayer?.setDataSource(urlSource)
            aliPlayer?.prepare()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_seal_follow_read, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, so its upload state lasts only as long as the
        // fragment.
        cosViewModel = ViewModelProvider(this)[COSViewModel::class.java]
        // initView must run before initData and before any score arrives: it sets title_content,
        // which refText reads, and the lateinit fileName used by uploads.
        initAiPlayer()
        initView()
        initData()
    }

    private fun initView() {
        // A null ques or quesId becomes the string "null" here through toString.
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType.toString()
        quesResult.isTrue = "0"
        quesResult.timeAxisInfo = ques?.timeAxisInfo
        // With USER_ID u1, catalogId c2, taskId t3 and quesId 7 this gives
        // u1_catalogId-c2_taskId-t3_quesId-7.mp3.
        fileName =
            StringBuffer().append("${AppConstants.USER_ID}_")
                .append("catalogId-${catalogId}_")
                .append("taskId-${taskId}_")
                .append("quesId-${ques?.quesId}")
                .append(".mp3").toString()
        ques?.stem?.let {
            // A stem such as "apple|a fruit" puts "apple" in both titles and shows "a fruit" in
            // the subtitle; text after a second pipe is not shown.
            if (it.contains("|")) {
                val split = it.split("|")
                if (split.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.title).text = split[0]
                    requireView().findViewById<TextView>(R.id.title_content).text = split[0]
                }
                if (split.size > 1) {
                    requireView().findViewById<TextView>(R.id.sub_title_content).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.sub_title_content).text = split[1]
                }
            } else {
                // Without a pipe, the stem is rendered as HTML with newlines turned into line
                // breaks, and the same text goes into both titles.
                requireView().findViewById<TextView>(R.id.title_content).text =
                    HtmlCompat.fromHtml(
                        ques?.stem.toString().replace("\n", "<br/>"),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                requireView().findViewById<TextView>(R.id.title).text = HtmlCompat.fromHtml(
                    ques?.stem.toString().replace("\n", "<br/>"),
                    Html.FROM_HTML_MODE_COMPACT
                )

            }
        }
        // The sample button is shown only when the question has sample audio; start and stop apply
        // the same check when they hide and restore it.
        ques?.let {
            if (it.quesAud1 != null) {
                requireView().findViewById<LinearLayout>(R.id.ll_oral_sound).visibility =
                    View.VISIBLE
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_start).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_jump).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_oral_sound).setOnClickListener(this)
    }

    private fun initData() {
        // Each uploaded URL is paired with the newest attempt in whichever list refText selects.
        // Scores are copied only when that attempt has a non-empty result; the accuracy field
        // takes the rhythm value.
        cosViewModel.uiState.accessUrl.observe(viewLifecycleOwner) { url ->
            val sentssBean = if (SkEgnUtil.isWord(refText())) {
                //是单词
                listWord.lastOrNull()
            } else {
                listSent.lastOrNull()
            }
            sentssBean?.let {
                if (ObjectUtils.isNotEmpty(it.result)) {
                    quesResult.score = it.result.overall.toString()
                    quesResult.fluency = it.result.fluency.toString()
                    quesResult.accuracy = it.result.rhythm.toString()
                    quesResult.integrity = it.result.integrity.toString()
                    quesResult.myAud = url
                }

            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_start->{
                requestRecordTask()
            }
            // Closing acts exactly like the jump button, including its skip-or-continue handling.
            R.id.iv_close->  requireView().findViewById<LinearLayout>(R.id.ll_jump).performClick()
            R.id.ll_jump -> {
                // The label reads 跳过 until the first score changes it to 继续, so leaving before any
                // attempt sets isTrue to null, while leaving after one keeps the "0" set in
                // initView.
                if (requireView().findViewById<TextView?>(R.id.tv_jump).text == "跳过") {
                    quesResult.isTrue = null
                }
                // With no listener set, the tap changes quesResult but nothing continues.
                mOnContinueListener?.onContinue()
            }
            R.id.ll_oral_sound -> {
                // Toggles the sample audio; while recording, the button is hidden by start().
                if (aliPlayer != null) {
                    if (!isPlaying) {
                        playSample()
                    } else {
                        pause()
                    }
                }
            }
        }
    }

    /**
     * playSample and pause keep the player, the frame animation, the button background and
     * isPlaying in step.
     */
    private fun playSample() {
        aliPlayer?.start()
        val animation = requireView().findViewById<ImageView>(R.id.iv_oral_sound)
            .drawable as AnimationDrawable
        animation.start()
        requireView().findViewById<FrameLayout>(R.id.fl_oral_sound)
            .setBackgroundResource(R.drawable.circle_bg)
        isPlaying = true
    }

    private fun pause() {
        aliPlayer?.pause()
        val animation = requireView().findViewById<ImageView>(R.id.iv_oral_sound)
            .drawable as AnimationDrawable
        animation.stop()
        animation.selectDrawable(0)
        requireView().findViewById<FrameLayout>(R.id.fl_oral_sound)
            .setBackgroundResource(R.drawable.tran_circle_bg)
        isPlaying = false
    }

    private fun requestRecordTask() {
        registerPermission.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The text the engine scores against: trueOption when present, otherwise the title as it is
     * shown.
     */
    private fun refText(): String =
        if (ques?.trueOption.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.title_content).text.toString()
        else ques?.trueOption.toString()

    /**
     * Hides the sample-audio and jump buttons for the duration of the recording. judgeWordOrSent
     * chooses the engine mode from trueOption, or from the shown title when trueOption is absent.
     */
    private fun start() {
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).visibility = View.VISIBLE
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).startAnim()
        requireView().findViewById<CircleWaveView>(R.id.circle).visibility = View.VISIBLE
        requireView().findViewById<CircleWaveView>(R.id.circle).start()
        requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.luing)
        requireView().findViewById<TextView>(R.id.tv_start).text = "点击结束"
        ques?.let { if (it.quesAud1 != null) requireView().findViewById<LinearLayout>(R.id.ll_oral_sound).visibility = View.GONE }
        requireView().findViewById<LinearLayout>(R.id.ll_jump).visibility = View.GONE
        // Set before recording starts, so the next permission callback stops the recording instead
        // of starting a new one.
        isRecording = true
        skEgnManager?.startRecord(
            SkEgnUtil.judgeWordOrSent(refText()),
            recorderListener
        )
    }

    /**
     * Undoes every view change made by start(); the score is not ready yet and arrives later
     * through onScore.
     */
    private fun stop() {
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).setVolume(0)
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).stopAnim()
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).visibility = View.GONE
        requireView().findViewById<CircleWaveView>(R.id.circle).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.luyin)
        // The label changes to 再读一遍 so that further attempts can be recorded; each adds another
        // row.
        requireView().findViewById<TextView>(R.id.tv_start).text = "再读一遍"
        ques?.let { if (it.quesAud1 != null) requireView().findViewById<LinearLayout>(R.id.ll_oral_sound).visibility = View.VISIBLE }
        requireView().findViewById<LinearLayout>(R.id.ll_jump).visibility = View.VISIBLE
        isRecording = false
        skEgnManager?.stopRecord()
    }


    /**
     * Appends the attempt, starts its upload and sets sayNum to the number of attempts: the third
     * scored attempt gives sayNum "3" and inserts row 2.
     */
    private fun setWordAdapter(sentssBean: SentssBean?) {
        sentssBean?.let {
            listWord.add(sentssBean)
            val locallyStringPath = it.localAudioUrl.toString()
            cosViewModel.handleAction(COSUiAction.UploadFile(fileName, locallyStringPath))
        }
        requireView().findViewById<TextView>(R.id.tv_jump).text = "继续"
        quesResult.sayNum = listWord.size.toString()
        // The adapter is created on the first score only; later scores notify one inserted row
        // instead of rebinding the whole list.
        if (ObjectUtils.isNotEmpty(sentScoreWordAdapter)) {
            sentScoreWordAdapter?.notifyItemInserted(listWord.size - 1)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .smoothScrollToPosition(listWord.size - 1)
            return
        }
        // The new adapter also disables change animations and scrolls to the newest row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .also { it.adapter = SentScoreWordAdapter(listWord).apply { sentScoreWordAdapter = this } }
            .also { (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false }.smoothScrollToPosition(listWord.size - 1)
    }

    /**
     * Same steps as setWordAdapter, but for the sentence list and its adapter.
     */
    private fun setSentAdapter(sentssBean: SentssBean?) {

        sentssBean?.let {
            listSent.add(sentssBean)
            val locallyStringPath = it.localAudioUrl.toString()
            cosViewModel.handleAction(COSUiAction.UploadFile(fileName, locallyStringPath))
        }
        requireView().findViewById<TextView>(R.id.tv_jump).text = "继续"
        quesResult.sayNum = listSent.size.toString()
        if (ObjectUtils.isNotEmpty(sentScoreAdapter)) {
            sentScoreAdapter?.notifyItemInserted(listSent.size - 1)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .smoothScrollToPosition(listSent.size - 1)
            return
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .also { it.adapter = SentScoreAdapter(listSent).apply { sentScoreAdapter = this } }
            .also { (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false }
            .smoothScrollToPosition(listSent.size - 1)
    }

    companion object {
        @JvmStatic
        fun newInstance(ques: Ques?,taskId:String,catalogId:String) =
            SealFollowReadFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, ques)
                    putString(ARG_TASK_ID,taskId)
                    putString(ARG_CATALOG_ID,catalogId)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping here restores the views and ends the engine recording before the wave view is
        // released.
        if (isRecording) stop()
        requireView().findViewById<CircleWaveView>(R.id.circle).stop()
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).release()
        // Releasing the player and clearing the reference also makes the aliPlayer null check in
        // onClick fail from here on.
        aliPlayer?.let {
            it.stop()
            it.release()
            aliPlayer = null
            isPlaying = false
        }
        // The event is sticky, so a subscriber that registers later still receives this question's
        // final result.
        EventBus.getDefault().postSticky(Video2Event().apply { result = quesResult })
    }

    /**
     * Set by the host; ll_jump and iv_close call it to move on.
     */
    private var mOnContinueListener: OnContinueListener? = null
    fun setOnContinueListener(mOnContinueListener: OnContinueListener) {
        this.mOnContinueListener = mOnContinueListener
    }

    interface OnContinueListener {
        fun onContinue()
    }
}
