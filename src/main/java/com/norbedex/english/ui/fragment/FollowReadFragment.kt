/*
 * Runs a read-aloud question. It shows the stem as plain text or HTML, with an optional subtitle
 * after |, plus optional video, audio or image, and records the learner through SkEgnManager,
 * which scores each attempt. Each score becomes a SentssBean that goes into a word list or a
 * sentence list, chosen by SkEgnUtil.isWord on trueOption. The bean is shown through a score
 * adapter, and its recording is uploaded via COSViewModel. When an upload reports its access URL,
 * the latest attempt's scores and that URL are copied into quesResult, which the continue button
 * posts in a sticky ScrollNextEvent.
 */
package com.norbedex.english.ui.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.AppConstants
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.event.ScrollNextEvent
import com.norbedex.english.event.SubmitEvent
import com.norbedex.english.ui.adapter.SentScoreAdapter
import com.norbedex.english.ui.adapter.SentScoreWordAdapter
import com.norbedex.english.ui.view.WaveLineView2
import com.norbedex.english.ui.view.expert.CircleWaveView
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SkEgnUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.setPadWidth
import com.norbedex.english.viewmodel.COSUiAction
import com.norbedex.english.viewmodel.COSViewModel
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle keys for the catalog id and task id that newInstance writes and onCreate reads.
 */
private const val ARG_PARAM1 = "catalogId"
private const val ARG_PARAM2 = "taskId"
/**
 * The third argument is stored under the key "ques" and read back into ques.
 */
private const val ARG_PARAM3 = "ques"

/**
 * A simple [Fragment] subclass.
 * Use the [FollowReadFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FollowReadFragment : Fragment() ,View.OnClickListener{
    /**
     * Filled from the question in initView and from the latest scored attempt when its upload
     * returns; posted with ScrollNextEvent.
     */
    private var quesResult = QuesResult()
    private var catalogId: String? = null
    private var taskId: String? = null
    private var ques: Ques? = null
    private var isRecording = false  //是否正在录音
    private var isPlaying = false  //是否正在播放音频
    private var aliPlayer: AliPlayer? = null
    private lateinit var cosViewModel : COSViewModel
    /**
     * Holds every scored sentence attempt in order. SentScoreAdapter is bound to this list, and
     * attempts are only ever appended.
     */
    private val listSent = mutableListOf<SentssBean>()
    /**
     * Counterpart for single-word questions; which of the two lists fills up depends only on
     * trueOption.
     */
    private val listWord = mutableListOf<SentssBean>()
    private var sentScoreAdapter: SentScoreAdapter? = null
    private var sentScoreWordAdapter: SentScoreWordAdapter? = null
    /**
     * Upload name built once in initView; every attempt of this question is uploaded under the
     * same name.
     */
    private lateinit var fileName :String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            catalogId = it.getString(ARG_PARAM1)
            taskId = it.getString(ARG_PARAM2)
            ques = it.getParcelable(ARG_PARAM3)
        }
    }

    /**
     * The player is prepared on every resume, so questions without video replay their audio
     * through the prepared listener.
     */
    override fun onResume() {
        super.onResume()
        initAiPlayer()
    }

    private fun initAiPlayer() {
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        }
        // Playback starts only when the question has no video, so a video question's audio is
        // prepared but not played here.
        aliPlayer?.setOnPreparedListener {
            //准备进度
            var duration = 0
            //准备结束后开始播放
            aliPlayer?.let {
                Utils.formatMillSecondClock(it.duration)
                duration = (it.duration).toInt()
                if (ques?.quesVid.isNullOrEmpty()){
                    startAudio()
                }
            }
        }
        aliPlayer?.setOnInfoListener { infoBean->
            if (infoBean.code === InfoCode.CurrentPosition) {
                // 当前播放的位置，单位毫秒
            } else if (infoBean.code === InfoCode.BufferedPosition) {
                // 当前缓存的位置，单位毫秒
            }
        }
        aliPlayer?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {
            }

            override fun onLoadingEnd() {
            }
        })
        // After completion the player is reset and the icon stops on its first frame; the next
        // initAiPlayer call supplies the source again.
        aliPlayer?.setOnCompletionListener {
            aliPlayer?.reset()
            isPlaying = false
            val drawable = (requireView().findViewById<ImageView>(R.id.iv_start0)
                .drawable)
            (drawable as AnimationDrawable).stop()
            // 显示第一帧图片
            drawable.selectDrawable(0)
        }

        // Questions without quesAud1 never prepare, so the prepared listener stays idle.
        val mUrlSource = UrlSource()
        ques?.quesAud1?.let {
            mUrlSource.uri = it
            aliPlayer?.setDataSource(mUrlSource)
            aliPlayer?.prepare()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_follow_read, container, false)
    }

    /**
     * EventBus registration pairs with unregister in onDestroyView. The ViewModel is obtained
     * before initData, which observes it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        cosViewModel = ViewModelProvider(this).get(COSViewModel::class.java)
        initView()
        loadCheck()
        initData()
    }

    private fun initData() {
        cosViewModel.uiState.netError.observe(viewLifecycleOwner){
        }
        // Each upload result is applied to the newest attempt in the list chosen by trueOption.
        // Its overall, fluency, rhythm and integrity values go into quesResult, with accuracy
        // taking the rhythm value. runCatching drops any exception from the nested result, and
        // fields assigned before the exception are kept.
        cosViewModel.uiState.accessUrl.observe(viewLifecycleOwner) { url ->
            val sent = if (SkEgnUtil.isWord("${ques?.trueOption}")) listWord.lastOrNull() else listSent.lastOrNull()
            sent?.let {
                runCatching {
                    quesResult.score = it.result.overall.toString()
                    quesResult.fluency = it.result.fluency.toString()
                    quesResult.accuracy = it.result.rhythm.toString()
                    quesResult.integrity = it.result.integrity.toString()
                    quesResult.myAud = url  // 存储点评地址
                }
            }
        }
    }

    /**
     * Builds the upload name. For example, user 42, catalog 7, task 9 and question 3 give
     * 42_catalogId-7_taskId-9_quesId-3.mp3; null ids appear as the text null.
     */
    private fun initView() {
        val stringBuilder = StringBuilder()
        fileName = stringBuilder.append(AppConstants.USER_ID + "_")
            .append("catalogId-$catalogId" + "_")
            .append("taskId-$taskId" + "_")
            .append("quesId-${ques?.quesId}")
            .append(".mp3").toString()
        quesResult.quesId = "${ques?.quesId}"
        quesResult.quesType = ques?.quesType
        requireView().findViewById<CardView>(R.id.cardView).setPadWidth() //设置左右边距
        // The text before the first | becomes the title and the text after it the subtitle.
        val split = "${ques?.stem}".split("|")
        if (split.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.titles)
                .text = if (split[0].contains("<")) {// stem属性包含html文本
                    HtmlCompat.fromHtml("${ques?.stem}", HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
                }else{
                    split[0]
                }
        }
        // Only the second segment is shown; text after a second | is not displayed.
        if (split.size > 1) {
            requireView().findViewById<TextView>(R.id.sub_titles)
                .text = split[1]
        }
        requireView().findViewById<ImageView>(R.id.iv_start0)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_start)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_start2)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_continue)
            .setOnClickListener(this)
    }

    /**
     * A video takes priority. Otherwise, a missing image hides iv_bg, audio shows the play icon
     * with the image, and without audio the image is loaded. With no image, audio or video the
     * card is hidden.
     */
    private fun loadCheck() {
        // 超评界面逻辑处理
        val vid = ques?.quesVid
        val img = ques?.quesImg
        val aud1 = ques?.quesAud1
        if (vid?.isNotEmpty() == true){ // 显示视频
            loadVideo("${ques?.quesVid}")
        }else{
            if (img.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_bg)
                    .visibility = View.GONE
            }
            if (aud1?.isNotEmpty() == true){   // 加载音频
                loadAudio()
            }else{ // 加载图片
                requireView().findViewById<ImageView>(R.id.iv_bg)
                    .loadUrl(from = "${ques?.quesImg}")
            }
        }
        if (img.isNullOrEmpty() && aud1.isNullOrEmpty() && vid.isNullOrEmpty()){
            requireView().findViewById<CardView>(R.id.cardView)
                .visibility = View.GONE
        }
    }

    private fun loadVideo(url:String){
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .visibility = View.VISIBLE
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER) // 视频图片显示规则
       requireView().findViewById<JzvdStd>(R.id.videoPlayer).setUp(url,
            "", Jzvd.SCREEN_NORMAL)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .fullscreenButton.visibility = View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .tv_yinsu.visibility = View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .setVideoFullShow(false)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .setVideoYinShow(false)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .startButton.layoutParams.apply {
                this.width = DisplayUtil.dp2px(requireContext(),60)
                this.height = DisplayUtil.dp2px(requireContext(),60)
            }
        requireView().findViewById<JzvdStd>(R.id.videoPlayer)
            .thumbImageView.loadUrl(from = url)
        // Whenever the view lifecycle reaches RESUMED, this observer clicks the player's start
        // button, so the video starts when the screen returns to the foreground. A new observer is
        // added on each load.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (source.lifecycle.currentState == Lifecycle.State.RESUMED){
                    requireView().findViewById<JzvdStd>(R.id.videoPlayer)
                        .startButton.performClick()
                }
            }
        })
    }

    private fun loadAudio(){
        requireView().findViewById<ImageView>(R.id.iv_start0)
            .visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_bg)// 加载背景图
            .loadUrl(from = "${ques?.quesImg}")
    }

    // 监听权限回调
    private val registerPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        // A grant toggles recording: the same press starts it when idle and stops it when active,
        // so either start button can also end a recording.
        if (it){
            if (!isRecording) {
                start()
            } else {
                stop()
            }
        }else{
            // 没有获取到权限 提示用户去打开
            // 已经勾选权限拒绝不再提示，需要弹窗跳转系统设置
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
                // Shown only when the permission is denied and no rationale would be shown, which
                // includes the never-ask-again case; the confirm button opens system settings.
                DialogUtils.nativeDialog(requireContext(),lifecycle,"温馨提示","使用此功能需要打开麦克风权限","取消","去设置",object : DialogUtils.IDialogButtonClickListener{
                    override fun onCancelClick() {
                    }
                    override fun onConfirmClick() {
                        //跳转系统设置
                        SystemUtil.intentSystemSettingActivity()
                    }
                })
            }
        }
    }

    override fun onClick(it: View?) {
        when (it?.id) {
            // Both buttons go through the permission request on every press, and the result
            // callback decides whether to start or stop.
            R.id.ll_start, R.id.ll_start2 -> {//开始
                registerPermission.launch(Manifest.permission.RECORD_AUDIO) //请求录音权限
            }
            R.id.tv_continue ->{
                EventBus.getDefault().postSticky(ScrollNextEvent().apply {
                    result = quesResult
                })
            }
            R.id.iv_start0 -> {  //播放
                // Any recording is stopped and the buttons reset before the audio is prepared and
                // replayed; stop runs even when nothing was recording.
                stop()
                initAiPlayer() // 初始化音频播放
            }
        }
    }

    private fun startAudio() {
        aliPlayer?.start()
        val drawable = (requireView().findViewById<ImageView>(R.id.iv_start0).drawable)
        (drawable as AnimationDrawable).start()
        isPlaying = true
    }

    private fun pauseAudio() {
        aliPlayer?.pause()
        val drawable = (requireView().findViewById<ImageView>(R.id.iv_start0)
            .drawable)
        (drawable as AnimationDrawable).stop()
        // 显示第一帧图片
        drawable.selectDrawable(0)
        isPlaying = false
    }

    /**
     * Pauses the prompt audio, switches the wave and circle animations and both buttons to the
     * recording look, then starts SkEgnManager in a word or sentence mode chosen from trueOption.
     * A playing video is paused by clicking its start button.
     */
    private fun start() {
        //准备录音
        pauseAudio() //暂停播放
        requireView().findViewById<WaveLineView2>(R.id.waveLineView)
            .visibility = View.VISIBLE
        requireView().findViewById<WaveLineView2>(R.id.waveLineView)
            .startAnim()
        requireView().findViewById<CircleWaveView>(R.id.circle)
            .visibility = View.VISIBLE
        requireView().findViewById<CircleWaveView>(R.id.circle)
            .start()
        requireView().findViewById<CircleWaveView>(R.id.circle2)
            .visibility = View.VISIBLE
        requireView().findViewById<CircleWaveView>(R.id.circle2)
            .start()
        requireView().findViewById<ImageView>(R.id.iv_start)
            .setImageResource(R.mipmap.luing)
        requireView().findViewById<ImageView>(R.id.iv_start2)
            .setImageResource(R.mipmap.luing)
        requireView().findViewById<TextView>(R.id.tv_start)
            .text ="点击结束"
        requireView().findViewById<TextView>(R.id.tv_start2)
            .text = "点击结束"
        requireView().findViewById<LinearLayout>(R.id.ll_start2)
            .background = ResourcesCompat.getDrawable(resources,R.drawable.follow_btn_bg,null)
        requireView().findViewById<TextView>(R.id.tv_start2)
            .setTextColor(ResourcesCompat.getColor(resources,R.color.white,null))
        //开始录音
        isRecording = true
        // recorderListener receives the volume updates and the final score for this recording.
        val skEgnManager = SkEgnManager.getInstance(requireContext())
        skEgnManager.startRecord(SkEgnUtil.judgeWordOrSent("${ques?.trueOption}"),recorderListener)

        // 视频播放暂停
        if (requireView().findViewById<JzvdStd>(R.id.videoPlayer)
                .state == Jzvd.STATE_PLAYING){
            requireView().findViewById<JzvdStd>(R.id.videoPlayer)
                .startButton.performClick()
        }
    }

    /**
     * Reverses start: it zeroes and hides the wave, restores the button icons, texts and colours,
     * and stops SkEgnManager recording.
     */
    private fun stop() {
        requireView().findViewById<WaveLineView2>(R.id.waveLineView)
            .setVolume(0)
        requireView().findViewById<WaveLineView2>(R.id.waveLineView)
            .stopAnim()
        requireView().findViewById<WaveLineView2>(R.id.waveLineView)
            .visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_start)
            .setImageResource(R.mipmap.luyin)
        requireView().findViewById<ImageView>(R.id.iv_start2)
            .setImageResource(R.mipmap.luyin)
        requireView().findViewById<CircleWaveView>(R.id.circle)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_start)
            .text ="开始跟读"
        requireView().findViewById<CircleWaveView>(R.id.circle2)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_start2)
            .text = "再读一遍"
        requireView().findViewById<LinearLayout>(R.id.ll_start2)
            .background = ResourcesCompat.getDrawable(resources,R.drawable.agains_bg,null)
        requireView().findViewById<TextView>(R.id.tv_start2)
            .setTextColor(ResourcesCompat.getColor(resources,R.color.color_5DC991,null))
        //停止录音
        isRecording = false
        SkEgnManager.getInstance(requireContext()).stopRecord()
        // 视频播放
        if (requireView().findViewById<JzvdStd>(R.id.videoPlayer)
                .state == Jzvd.STATE_PAUSE){
            requireView().findViewById<JzvdStd>(R.id.videoPlayer)
                .startButton.performClick()
        }
    }

    //录音监听
    private val recorderListener: OnRecorderListener = object : OnRecorderListener {
        override fun onStartRecordFail(reason: String?) {
            ToastUtils.showToast("录音失败，请重试:$reason")
        }
        override fun onStart() {
        }
        // The reported intensity is scaled by ten for the wave line, so intensity 5 sets volume
        // 50. Callbacks arriving after detach are ignored.
        override fun onRecording(vad_status: Int, sound_intensity: Int) { //录音时的语音状态回调
            if (!isAdded) return  //如果没有添加到FragmentManager中，则返回
            requireView().findViewById<WaveLineView2>(R.id.waveLineView).setVolume(sound_intensity * 10)
        }

        override fun onTick(time: Long, value: Double) {}
        override fun onRecordEnd() {}
        override fun onPause() {}
        // Converts the result JSON to a SentssBean and shows a retry toast if the conversion is
        // empty. The last local recording path is attached before the bean goes to the word or
        // sentence list; callbacks after detach or without a view are ignored.
        override fun onScore(result: String?) {
            if (!isAdded || view == null) return  //如果没有添加到FragmentManager中，则返回
            val bean = SkEgnUtil.convertSentBean(result)
            Log.e("sentBean", ">>>" + result)
            if (ObjectUtils.isEmpty(bean)){
                ToastUtils.showToast("获取评分结果失败，请重试")
                return
            }
            bean?.localAudioUrl = SkEgnManager.getInstance(requireContext()).lastRecordPath
            // 区分字词和文本
            if (SkEgnUtil.isWord("${ques?.trueOption}")) {
                setWordAdapter(bean)
            }else{
                setSentAdapter(bean)
            }

        }
    }

    /**
     * Appends the attempt, starts its upload and sets sayNum to the attempt count. The first
     * attempt creates SentScoreAdapter over listSent and runs setTitlePadding; later ones notify
     * and scroll to the new last row. For example, the third attempt inserts at position 2 and
     * makes sayNum 3.
     */
    private fun setSentAdapter(sentssBean: SentssBean?) {
        sentssBean?.let {
            listSent.add(it)
            cosViewModel.handleAction(COSUiAction.UploadFile(fileName,"${it.localAudioUrl}"))
        }
        quesResult.sayNum = "${listSent.size}"
        if (ObjectUtils.isNotEmpty(sentScoreAdapter)){
            sentScoreAdapter?.notifyItemInserted(listSent.size - 1)
            //滑动到可见区域
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(listSent.size - 1)
        }else{
            // 第一次评测开始，需要隐藏开始按钮，显示继续按钮
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .apply {
                    this.adapter = SentScoreAdapter(listSent).also { sentScoreAdapter = it }
                    (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }
            setTitlePadding()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(listSent.size - 1)
        }
    }

    /**
     * Mirrors setSentAdapter for word questions, using listWord and SentScoreWordAdapter.
     */
    private fun setWordAdapter(sentssBean: SentssBean?) {
        sentssBean?.let {
            listWord.add(it)
            cosViewModel.handleAction(COSUiAction.UploadFile(fileName,"${it.localAudioUrl}"))
        }
        quesResult.sayNum = "${listWord.size}"
        if (ObjectUtils.isNotEmpty(sentScoreWordAdapter)){
            sentScoreWordAdapter?.notifyItemInserted(listWord.size - 1)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(listWord.size - 1)
        }else{
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .apply {
                    this.adapter = SentScoreWordAdapter(listWord).also { sentScoreWordAdapter = it }
                    (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }
            setTitlePadding()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(listWord.size - 1)
        }
    }

    /**
     * Animates ll_title's top margin from 75dp to 16dp over 200 ms, setting the layout params on
     * each frame, then hides ll_start and shows ll_bottom.
     */
    private fun setTitlePadding() {
        ValueAnimator.ofInt(DisplayUtil.dp2px(requireContext(),75)
            ,DisplayUtil.dp2px(requireContext(),16)).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener{ x->
                requireView().findViewById<LinearLayout>(R.id.ll_title)
                    .apply {
                        val layoutParams = requireView().findViewById<LinearLayout>(R.id.ll_title)
                            .layoutParams as LinearLayout.LayoutParams
                        layoutParams.setMargins(0,x.animatedValue as Int,0,0)
                        this.layoutParams = layoutParams
                    }
            }
        }.start()
        requireView().findViewById<LinearLayout>(R.id.ll_start).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
    }

    /**
     * Pauses the prompt audio and releases all Jzvd players when the fragment leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        pauseAudio() //暂停播放
        Jzvd.releaseAllVideos()
    }

    /**
     * Registration spans onViewCreated to onDestroyView, so requireView finds a view whenever this
     * handler runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(submitEvent: SubmitEvent) {
        // 已经答题成功 修改继续按钮 => 提交
        requireView().findViewById<TextView>(R.id.tv_continue).text = getString(R.string.submit)
    }

    /**
     * Recording is stopped and the wave view released before unregistering; requireView still
     * returns the view during onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SkEgnManager.getInstance(requireContext()).stopRecord()
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).release()
        EventBus.getDefault().unregister(this)
    }
    /**
     * The player survives view recreation and is released only when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        aliPlayer?.release()
    }
    companion object {
        @JvmStatic
        fun newInstance(catalogId: String?, taskId: String?,quesBean: Ques?) =
            FollowReadFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, catalogId)
                    putString(ARG_PARAM2, taskId)
                    putParcelable(ARG_PARAM3, quesBean)
                }
            }
    }
}
