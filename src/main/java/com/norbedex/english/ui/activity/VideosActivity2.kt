/*
 * Plays one course video in landscape through an AliPlayer drawn on a SurfaceView, with seek bars,
 * 15-second jumps, horizontal swipe scrubbing, a speed picker, a control lock and a double tap to
 * pause. In onCreate, initView creates the player, and then initData observes the two view models.
 * When interactTaskInfo arrives, its observer sets the data source and prepares, and onPrepared
 * starts playback at the saved position. In practice mode, onInfo compares each position report
 * with the question times and opens a question dialog. Answers come back over EventBus as
 * Video2Event, gather in list, and uploadQuesList sends them once, either when playback passes the
 * last tick or when the video completes. onDestroy stores the position and pending answers under
 * keys built from the user id plus the task id, which initData reads on the next launch.
 */
package com.norbedex.english.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.VidAuth
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.UpdateReportBody
import com.norbedex.english.event.NodeRefreshEvent
import com.norbedex.english.event.Video2Event
import com.norbedex.english.event.VideoNextEvent
import com.norbedex.english.ui.activity.course.TouPingActivity
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.fragment.VideoDialogFragment
import com.norbedex.english.ui.fragment.VideoSpeedFragment
import com.norbedex.english.ui.view.TicketSeekbar
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.NetUtils
import com.norbedex.english.utils.PlayerUtils
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.viewmodel.PracticeTopicUiAction
import com.norbedex.english.viewmodel.PracticeTopicViewModel
import com.norbedex.english.viewmodel.VideosUiAction
import com.norbedex.english.viewmodel.VideosViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nesp.android.cling.Config

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Because the activity implements the surface, player, click and seek bar listener interfaces
 * itself, it can pass this to each of those components.
 */
class VideosActivity2 : BaseActivity(), SurfaceHolder.Callback, IPlayer.OnInfoListener, IPlayer.OnPreparedListener,
    View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    IPlayer.OnLoadingStatusListener, IPlayer.OnCompletionListener {

    /**
     * Built only when initData needs to parse saved answers.
     */
    private val gson: Gson by lazy {
        Gson()
    }
    /**
     * Created in initView and set to null in onDestroy after release, so calls made through ?. do
     * nothing outside that span.
     */
    private var aliPlayer: AliPlayer? = null
    /**
     * Last known playback position in milliseconds. onInfo sets it from CurrentPosition reports,
     * swipe scrubbing changes it by hand, and the finger-up handler and the cancel branch of the
     * seek confirmation seek back to it.
     */
    private var currentProgress: Long = 0
    private lateinit var videosViewModel: VideosViewModel
    private lateinit var practiceTopicViewModel: PracticeTopicViewModel
    /**
     * Set when a question comes due and cleared by onMessageEvent. While it is true, every
     * position report pauses the player and skips the rest of onInfo.
     */
    private var isShow = false

    /**
     * Touch-down point of the current gesture, which every move is measured against. The finger-up
     * handler resets both values to 0.
     */
    private var fastDownX = 0f
    private var fastDownY = 0f

    // 倍速数值
    private var videoSpeed = 1.0f
    /**
     * Seek bar progress in milliseconds when a drag begins; onStopTrackingTouch compares it with
     * touchStop.
     */
    private var touchStart = 0
    /**
     * Seek bar progress in milliseconds at the end of the last drag.
     */
    private var touchStop = 0

    /**
     * Question times in milliseconds that have already opened a dialog on this pass through the
     * video.
     */
    private val distinctUntilProgress = arrayListOf<Int>()

    /**
     * Tracks whether playback should be running. pauseAliPlayer and resumeAliPlayer set it, and
     * playOrPause flips it. It starts true.
     */
    private var isPlaying = true

    private var ofBook: String? = null
    private var catalogName: String? = null
    private var catalogDeputyName: String? = null
    private var playUrl: String? = null
    private var courseName: String? = null
    private var catalog: List<Catalog>? = null
    private var status: String? = null
    private var fullUrl: String? = null

    /**
     * Falls back to 5 when the intent has no "state" extra.
     */
    private var state: Int? = null
    /**
     * Start position from the intent (0 when absent). The interactTaskInfo observer seeks to it
     * right after prepare.
     */
    private var currentPositionSmall: Long? = null

    /**
     * True while a question dialog is showing, so that onResume does not restart playback behind
     * it.
     */
    private var isDialogShow = false

    /**
     * The view models must exist before initView, which reads videosViewModel.taskName for the
     * title. The EventBus registration made here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        practiceTopicViewModel = ViewModelProvider(this)[PracticeTopicViewModel::class.java]
        videosViewModel = ViewModelProvider(this)[VideosViewModel::class.java]

        EventBus.getDefault().register(this)
        landScreenAndHideSystemBar()
        setContentView(R.layout.activity_video2)
        initView()
        initData()
        initSpeed()
    }

    /**
     * Turns the stored label into a rate, so "1.25x" gives 1.25f. A label outside the six listed
     * values leaves videoSpeed unchanged (1.0f at first). This runs after initView, so the player
     * already exists when setSpeed is applied.
     */
    private fun initSpeed() {
        when (speedSui) {
            "0.5x" -> {
                videoSpeed = 0.5f
            }

            "1.0x" -> {
                videoSpeed = 1.0f
            }

            "1.5x" -> {
                videoSpeed = 1.5f
            }

            "2.0x" -> {
                videoSpeed = 2.0f
            }

            "0.75x" -> {
                videoSpeed = 0.75f
            }

            "1.25x" -> {
                videoSpeed = 1.25f
            }
        }
        aliPlayer?.setSpeed(videoSpeed)
    }

    /**
     * Copies the launch extras into fields and reads the saved speed label from SPUtils under
     * "speed_sui_video", which defaults to "1.0x".
     */
    override fun init() {
        ofBook = intent.getStringExtra("ofBook")
        catalogName = intent.getStringExtra("catalogName")
        catalogDeputyName = intent.getStringExtra("catalogDeputyName")
        playUrl = intent.getStringExtra("playUrl")
        courseName = intent.getStringExtra("courseName")
        catalog = intent.getParcelableArrayListExtra("catalog")

        title = intent.getStringExtra("title")
        status = intent.getStringExtra("status")
        fullUrl = intent.getStringExtra("fullUrl")
        state = intent.getIntExtra("state", 5)
        currentPositionSmall = intent.getLongExtra("currentPosition", 0)

        speedSui = SPUtils.getParam("speed_sui_video", "1.0x").toString()
    }

    /**
     * Builds the title from the parts that are present, each followed by two tabs, and then adds
     * the task name. For example, "Unit 1", "Part A" and "Listen" give "Unit 1\t\tPart
     * A\t\tListen".
     */
    private fun initView() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        val sb = StringBuffer()
        if (catalogName != null){
            sb.append(catalogName).append("\t\t")
        }
        if (catalogDeputyName != null){
            sb.append(catalogDeputyName).append("\t\t")
        }
        videosViewModel.taskName?.let { sb.append(it) }
        tvTitle.text = sb

        NetUtils.setUmeng(this, "curriculum_video_chapter_study")

        // The player gets its surface later, in surfaceCreated, through the holder callback
        // registered on the next line.
        aliPlayer = AliPlayerFactory.createAliPlayer(this)
        findViewById<SurfaceView>(R.id.surface_view).holder.addCallback(this)
        aliPlayer?.setOnPreparedListener(this)
        aliPlayer?.setOnInfoListener(this)
        aliPlayer?.setOnLoadingStatusListener(this)
        aliPlayer?.setOnCompletionListener(this)
        // A playback error is only shown as a toast. Nothing is retried.
        aliPlayer?.setOnErrorListener { info: ErrorInfo ->
            ToastUtils.showToast(info.msg)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        findViewById<TicketSeekbar>(R.id.sb_bar).setOnSeekBarChangeListener(this)
        findViewById<TicketSeekbar>(R.id.sb_bar_tuo).setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.iv_up).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_suo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_suo).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_jie_suo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_study).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_study).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bei).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_download).setOnClickListener(this)
        // 设置视频的点击事件
        findViewById<SurfaceView>(R.id.surface_view).setOnClickListener {
            // A first tap toggles the overlay and arms isDoubleClicked for 300 ms. A second tap
            // inside that window toggles playback and cancels the reset runnable. The first tap of
            // a double tap therefore also toggles the overlay.
            if (isDoubleClicked) {
                if (isPlaying) {
                    pauseAliPlayer()
                } else {
                    resumeAliPlayer()
                }
                isDoubleClicked = false
                // 移除 runnable 防止它执行
                handler.removeCallbacks(runnable)
            } else {
                if (findViewById<RelativeLayout>(R.id.rl_zhen_zhao).visibility == View.VISIBLE) {
                    animHide(findViewById(R.id.rl_zhen_zhao))
                    // 取消所有任务
                    visibilityControllerHandler.removeCallbacksAndMessages(null)
                } else {
                    animShow(findViewById(R.id.rl_zhen_zhao))
                    // Hides the overlay again after DELAY_MILLIS (4000 ms) unless it is cancelled
                    // first.
                    visibilityControllerHandler.postDelayed(
                        { animHide(findViewById(R.id.rl_zhen_zhao)) },
                        DELAY_MILLIS
                    )
                }
                // 记录第一次点击
                isDoubleClicked = true
                // 启动延迟任务，判断是否为双击
                handler.postDelayed(runnable, 300)
            }
        }

        // Eight seconds after start-up this simulates a tap, which toggles the overlay the same
        // way a real first tap does. The isFinishing check skips it when the activity is already
        // closing.
        Handler().postDelayed({
            if (!isFinishing) findViewById<SurfaceView>(R.id.surface_view).performClick()
        }, 8000)

        // Records whether the current gesture has scrubbed, so that finger up knows whether to
        // seek.
        var isMove = false
        // The listener always returns false, so the SurfaceView still handles the events itself
        // and the click listener above keeps working.
        findViewById<SurfaceView>(R.id.surface_view).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                findViewById<RelativeLayout>(R.id.rl_tuo_dong).visibility = View.GONE
                // 手动置空
                fastDownX = 0f
                fastDownY = 0f
                if (isMove) {
                    // Seeks to the scrubbed position and starts playback. Scrubbing called
                    // pauseAliPlayer, which left isPlaying false, so playOrPause here starts the
                    // player again and sets the play icon and isPlaying back to true.
                    aliPlayer?.seekTo(currentProgress)
                    aliPlayer?.start()
                    playOrPause()
                    isMove = false
                }
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                fastDownX = event.x
                fastDownY = event.y
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                // A move with no horizontal change from the down point is ignored.
                if (event.x == fastDownX) {
                    return@setOnTouchListener false
                }
                // A move counts as a scrub once the finger is 100 px or more sideways, or 500 px
                // or more vertically, from the down point. With a down at x=200, a move to x=250
                // is ignored, but a move to x=320 scrubs.
                if ((event.y - fastDownY).toInt().absoluteValue < 500
                    && (event.x - fastDownX).toInt().absoluteValue < 100
                ) {
                    isMove = false
                    return@setOnTouchListener false
                }
                isMove = true

                pauseAliPlayer()

                // The direction is judged against the down point, not the previous move, so every
                // move event more than 20 px to one side steps again. Stepping backward clears the
                // triggered question times so those questions can open again.
                if (event.x > fastDownX && (event.x - fastDownX).toInt().absoluteValue > 20) {
                    fastForwardOrBack(true)
                } else if (event.x < fastDownX && (event.x - fastDownX).toInt().absoluteValue > 20) {
                    fastForwardOrBack(false)
                    distinctUntilProgress.clear()
                }

                // 取消所有任务
                visibilityControllerHandler.removeCallbacksAndMessages(null)
            }
            false
        }

    }

    /**
     * Each call moves currentProgress by 0.1% of the duration, so a 600000 ms video moves 600 ms
     * per move event. Forward steps stop within 800 ms of the end. At or below 800 ms, a backward
     * step seeks the player to 1000 ms instead and leaves currentProgress as it is. The player
     * itself is only seeked when the finger lifts.
     */
    private fun fastForwardOrBack(forward: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_tuo_dong).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_zhen_zhao).visibility = View.GONE
        val duration = aliPlayer?.duration
        if (duration == null) {
            return
        }

        if (forward) {
            if (currentProgress < duration - 800){
                currentProgress += (duration * 0.001).toInt()
                findViewById<TicketSeekbar>(R.id.sb_bar).progress = currentProgress.toInt()
                findViewById<TicketSeekbar>(R.id.sb_bar_tuo).progress = currentProgress.toInt()
            }
        } else {
            if (currentProgress > 800){
                currentProgress -= (duration * 0.001).toInt()
                findViewById<TicketSeekbar>(R.id.sb_bar).progress = currentProgress.toInt()
                findViewById<TicketSeekbar>(R.id.sb_bar_tuo).progress = currentProgress.toInt()
            }else{
                aliPlayer?.seekTo(1000)
            }
        }
        findViewById<TextView>(R.id.tv_time).text = PlayerUtils.converLongTimeToStr(currentProgress)
        findViewById<TextView>(R.id.tv_time_all).text = "/" + PlayerUtils.converLongTimeToStr(duration)
    }

    /**
     * Pauses on leaving the foreground. onResume restarts playback unless a question dialog is
     * open.
     */
    override fun onPause() {
        super.onPause()
        pauseAliPlayer()
    }

    /**
     * Returns before touching the icon or the flag when there is no player.
     */
    private fun pauseAliPlayer() {
        val player = aliPlayer ?: return
        player.pause()
        findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.zan_full)
        isPlaying = false
    }

    override fun onResume() {
        super.onResume()
        if (!isDialogShow) {
            resumeAliPlayer()
        }
    }

    private fun resumeAliPlayer() {
        val player = aliPlayer ?: return
        player.start()
        findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.play_full)
        isPlaying = true
    }

    /**
     * Holds only the overlay auto-hide tasks, so removeCallbacksAndMessages(null) cancels them
     * without affecting the double-tap handler.
     */
    private var visibilityControllerHandler = Handler()//定时任务
    private var speedSui: String = "1.0x"

    /**
     * Starts from alpha 0 to fade in over 200 ms. setListener(null) removes the listener that
     * animHide left on the view's animator; otherwise that listener would set the view to GONE
     * when this fade ends.
     */
    private fun animShow(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(200).setListener(null)
    }

    /**
     * Sets the view to GONE only after the 200 ms fade finishes. It also reapplies landscape and
     * the system bar flags each time the overlay hides.
     */
    private fun animHide(view: View) {
        view.animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.visibility = View.GONE
            }
        }).start()
        landScreenAndHideSystemBar()
    }

    /**
     * Each observer is tied to this activity's lifecycle. The saved position and the saved answers
     * are loaded synchronously at the end.
     */
    private fun initData() {
        // Posts a sticky NodeRefreshEvent whenever quesResultsBean is set in the practice view
        // model.
        practiceTopicViewModel.uiState.quesResultsBean.observe(this) {
            EventBus.getDefault().postSticky(NodeRefreshEvent())
        }

        videosViewModel.handlerAction(VideosUiAction.GetVideoMode)

        // Any mode value other than "study_practice_mode" is treated as study mode. That mode also
        // sets isDo, which allows the upload once playback passes the last tick.
        videosViewModel.uiState.videoMode.observe(this) {
            if (it == "study_practice_mode") {
                findViewById<TextView>(R.id.tv_study).text = getString(R.string.study_practice_mod)
                findViewById<ImageView>(R.id.iv_study).setImageResource(R.mipmap.ic_video_practice_open)
            } else {
                findViewById<TextView>(R.id.tv_study).text = getString(R.string.study_mod)
                findViewById<ImageView>(R.id.iv_study).setImageResource(R.mipmap.ic_video_practice_close)
                isDo = true
            }
        }

        videosViewModel.uiState.isLoading2.observe(this) {}

        // The overlay is hidden while the view model reports loading and shown when loading ends.
        videosViewModel.uiState.isLoading.observe(this) {
            findViewById<RelativeLayout>(R.id.rl_zhen_zhao).visibility =
                if (it) View.GONE else View.VISIBLE
        }

        videosViewModel.uiState.videoBean.observe(this) {}

        // Opens TouPingActivity only when the returned playUrl is non-empty. The URL travels
        // through Config.TEST_URL; the title and duration travel as extras.
        videosViewModel.uiState.videoBeanV2.observe(this) {
            if (!TextUtils.isEmpty(it.playUrl)) {
                val intent = Intent(this, TouPingActivity::class.java)
                Config.TEST_URL = it.playUrl
                intent.putExtra("title", findViewById<TextView>(R.id.tv_title).text.toString())
                intent.putExtra("duration", aliPlayer!!.duration)
                startActivity(intent)
            } else {
                ToastUtils.showToast("投屏失败，请重试!")
            }
        }

        // Both bars get the same ticks, so the normal bar and the drag bar show identical markers.
        videosViewModel.uiState.tickData.observe(this) {
            findViewById<TicketSeekbar>(R.id.sb_bar).setTicks(it)
            findViewById<TicketSeekbar>(R.id.sb_bar_tuo).setTicks(it)
        }

        // Loading the video by vid and playAuth begins here. prepare leads to onPrepared, and the
        // seek to currentPositionSmall is issued straight after prepare.
        videosViewModel.uiState.interactTaskInfo.observe(this) {
            aliPlayer?.run {
                val vidAuth = VidAuth()
                vidAuth.vid = it.channelInfo
                vidAuth.playAuth = it.playAuth
                setDataSource(vidAuth)
                prepare()
                currentPositionSmall?.let { it1 ->
                    aliPlayer?.seekTo(it1, IPlayer.SeekMode.Accurate)}
            }
        }
        // The saved progress is kept under the user id joined with the task id, defaulting to 0.
        // Going through toString lets getParam return any type.
        lastPosition = (SPUtils.getParam(videosViewModel.userId.toString() + videosViewModel.taskId, 0)).toString().toInt()
        // Unsent answers are stored as JSON under the same key with "_ques_result" added. An empty
        // value skips parsing, so list stays empty.
        val ques_result = (SPUtils.getParam(videosViewModel.userId.toString() + videosViewModel.taskId + "_ques_result", "")).toString()
        Log.e("json", ">>>$ques_result")
        if (ObjectUtils.isNotEmpty(ques_result)) {
            val  listA = gson.fromJson<List<QuesResult>>(ques_result, object : TypeToken<List<QuesResult>>() {}.type)
            list.addAll(listA)
        }
    }

    /**
     * 监听
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // Binds the player output to the new surface; surfaceDestroyed detaches it again.
        aliPlayer?.surface = holder.surface
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        aliPlayer?.surfaceChanged()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        aliPlayer?.surface = null
    }

    /**
     * 准备成功的回调
     */
    override fun onPrepared() {
        // For videos longer than 30000 ms this sets 100 ms position reports, turns local cache off
        // and allows a 15000 ms accurate seek delta before playback starts.
        if ((aliPlayer?.duration?.toInt() ?: 0) > 30000) {
            val config: PlayerConfig? = aliPlayer?.config
            if (config != null) {
                config.mPositionTimerIntervalMs = 100
                config.mEnableLocalCache = false
            }
            aliPlayer?.config = config
            aliPlayer?.setMaxAccurateSeekDelta(15000)
        }

        aliPlayer?.let { player ->
            player.start()
            // Resumes from lastPosition, which is the stored progress or 0 after a replay.
            player.seekTo(lastPosition.toLong(), IPlayer.SeekMode.Accurate)
            findViewById<TextView>(R.id.tv_end_time).text =
                Utils.formatMillSecondClock(player.duration)
            // The bar maximum is set to the duration in milliseconds, so bar progress, player
            // positions and tick positions all share one unit.
            findViewById<TicketSeekbar>(R.id.sb_bar).max = player.duration.toInt()
            findViewById<TicketSeekbar>(R.id.sb_bar_tuo).max = player.duration.toInt()
            // Ticks are requested only when the stored mode is practice mode.
            if (videosViewModel.uiState.videoMode.value == "study_practice_mode") {
                videosViewModel.handlerAction(VideosUiAction.SetVideoTick())
            }

            player.mediaInfo.trackInfos
        }
    }

    /**
     * 开始加载，展示 loading
     */
    override fun onLoadingBegin() {
        // The spinner appears when buffering begins and stays visible through each progress report
        // until onLoadingEnd hides it.
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    }

    /**
     * 加载进度
     *
     * @param percent 百分比
     * @param kbps    速率
     */
    override fun onLoadingProgress(percent: Int, kbps: Float) {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    }

    /**
     * 加载结束，关闭 loading
     */
    override fun onLoadingEnd() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    /**
     * Allows uploadQuesList to send. It is set when a question opens, when study mode is reported,
     * when a forward seek over ticks is confirmed and on completion, and cleared on replay.
     */
    private var isDo = false

    /**
     * 监听获取当前时间
     */
    override fun onInfo(infoBean: InfoBean) {
        // Each CurrentPosition report updates the labels and bars and then runs the question and
        // upload checks. While a question is pending, the report only pauses the player.
        if (infoBean.code == InfoCode.CurrentPosition) {
            if (isShow) {
                aliPlayer?.pause()
            } else {
                currentProgress = infoBean.extraValue
                findViewById<TextView>(R.id.tv_start_time).text =
                    Utils.formatMillSecondClock(infoBean.extraValue)
                findViewById<TicketSeekbar>(R.id.sb_bar).progress = infoBean.extraValue.toInt()
                findViewById<TicketSeekbar>(R.id.sb_bar_tuo).progress = infoBean.extraValue.toInt()
                val currentPlayPosition = infoBean.extraValue.toInt()


                //全学
                val isStudyMode = findViewById<TextView>(R.id.tv_study).text == getString(R.string.study_mod)
                if (isStudyMode) {
                    val tickData = videosViewModel.uiState.tickData.value
                    if (tickData != null) {
                        // With no ticks, or a null last tick, there is nothing to compare the
                        // position against, so the method stops here.
                        if (ObjectUtils.isEmpty(tickData.lastOrNull())) {
                            return
                        }
                        // In study mode the upload fires once the position passes the position of
                        // the last tick in the list.
                        if (currentPlayPosition>tickData.last()!!.position) {
                            //全学上传
                            uploadQuesList()
                        }
                    }
                    return
                }

                //练学
                val interactTaskInfoValue = videosViewModel.uiState.interactTaskInfo.value
                interactTaskInfoValue?.quesList?.forEach {
                    // timeAxisInfo is read as seconds and scaled to milliseconds, so "12.5" gives
                    // 12500. That question opens on any report from 12301 to 12699 ms. With 100 ms
                    // reports, at least one report lands in that window during normal playback.
                    val i = ((it?.timeAxisInfo?.toFloat() ?: 0f) * 1000).toInt()
                    if ((currentPlayPosition - i).absoluteValue < 200) {
                        // Each trigger time is recorded so a question opens only once per pass.
                        // The set is cleared on a backward swipe, the 15 s back button and a
                        // backward seek bar drag, so those questions can fire again. This return
                        // leaves onInfo entirely, so later questions and the upload check wait for
                        // the next report.
                        if (distinctUntilProgress.contains(i)) {
                            return
                        }
                        distinctUntilProgress.add(i)
                        isShow = true
                        // Maps each question type to the dialog layout name that
                        // VideoDialogFragment receives.
                        when (it?.quesType) {
                            "cread" -> {
                                dialogFragment("sealFollowRead", ques = it)
                            }
                            "oread" -> {
                                dialogFragment("openFollowRead", ques = it)
                            }
                            "radio" -> {
                                dialogFragment("select", ques = it)
                            }
                            "newoptfill" -> {
                                dialogFragment("newOptFill", ques = it)
                            }
                        }
                        isDo = true
                    }
                }

                // The practice-mode upload check. With exactly one tick it uploads as soon as any
                // answer is stored. Otherwise it waits until the position is more than 1000 ms
                // past the latest tick; a latest tick at 60000.4 rounds to 60000, so the upload
                // fires after 61000 ms.
                val tickData = videosViewModel.uiState.tickData.value
                if (tickData != null) {
                    if (tickData.size == 1) {
                        if (list.isNotEmpty()){
                            uploadQuesList()
                        }
                    }else{
                        val max = tickData.maxByOrNull { it1->it1!!.position }
                        if (max != null) {
                            val nowProgressTime = infoBean.extraValue.toInt()
                            val tickTime = max.position.roundToInt()
                            Log.e("nowProgressTime", ">>>$nowProgressTime")
                            Log.e("tickTime", ">>>$tickTime")
                            if (nowProgressTime>tickTime+1000) {
                                uploadQuesList()
                            }
                        }
                    }
                }
            }
        }
        // Buffered position is drawn as secondary progress on both bars.
        if (infoBean.code == InfoCode.BufferedPosition) {
            findViewById<TicketSeekbar>(R.id.sb_bar)
                .secondaryProgress = infoBean.extraValue.toInt()
            findViewById<TicketSeekbar>(R.id.sb_bar_tuo)
                .secondaryProgress = infoBean.extraValue.toInt()
        }
    }


    /**
     * Answers received over EventBus, kept to one per timeAxisInfo. onDestroy saves them, and they
     * are cleared after an upload or a replay.
     */
    val list = arrayListOf<QuesResult>()
    /**
     * Starts true and is cleared by the first upload and by replay, so uploadQuesList sends at
     * most once per screen.
     */
    private var isUpload = true
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_play -> playOrPause()
            // Casts the playUrl extra. With no URL it only shows an error toast.
            R.id.iv_tv -> {
                if (playUrl != null) {
                    val intent = Intent(this, TouPingActivity::class.java)
                    Config.TEST_URL = playUrl
                    intent.putExtra("title", findViewById<TextView>(R.id.tv_title).text.toString())
                    intent.putExtra("duration", aliPlayer?.duration)
                    startActivity(intent)
                } else {
                    ToastUtils.showToast(getString(R.string.drop_screen_err))
                }
            }
            // Jumps back 15 s from the bar position, clamped at 0, so 10000 ms gives 0. It also
            // clears the triggered questions so that they can open again.
            R.id.iv_up -> run {
                distinctUntilProgress.clear()
                val progress = findViewById<TicketSeekbar>(R.id.sb_bar).progress
                val newLocation = progress - 15000L
                aliPlayer?.seekTo(if (newLocation<=0) 0L else newLocation, IPlayer.SeekMode.Accurate)
            }
            // Jumps forward 15 s, clamped to the duration. Triggered questions are kept.
            R.id.iv_down -> {
                val progress = findViewById<TicketSeekbar>(R.id.sb_bar).progress
                val newLocation = progress + 15000L
                val duration = aliPlayer?.duration
                if (duration != null) {
                    aliPlayer?.seekTo(if (newLocation >=duration) duration else newLocation, IPlayer.SeekMode.Accurate)
                }
            }

            // Locking hides the control overlay and shows only the rl_suo layer; iv_jie_suo
            // reverses this.
            R.id.iv_suo -> {
                findViewById<RelativeLayout>(R.id.rl_zhen_zhao).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_suo).visibility = View.VISIBLE
            }

            R.id.iv_jie_suo -> {
                findViewById<RelativeLayout>(R.id.rl_zhen_zhao).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_suo).visibility = View.GONE
            }

            // Download needs buyFlag equal to 1. Otherwise a purchase dialog opens, where cancel
            // resumes playback and confirm pauses it.
            R.id.iv_download -> {
                val buyFlag = videosViewModel.buyFlag
                if (buyFlag == null || buyFlag != 1) {
                    DialogUtils.needBuyDialog2(this, this.lifecycle, object : DialogUtils.IDialogButtonClickListener {
                        override fun onCancelClick() {
                            resumeAliPlayer()
                        }

                        override fun onConfirmClick() {
                            pauseAliPlayer()
                        }

                    })
                    return
                }
                val intent = Intent(this, ChooseDownloadActivity::class.java)
                intent.putExtra("courseName", courseName)
                intent.putExtra("catalogName", catalogName)
                catalog?.run {
                    intent.putParcelableArrayListExtra("catalog", ArrayList(this))
                }
                startActivity(intent)
            }

            // Cancels the auto-hide so the overlay stays up. While firstSetVideoMode is "true",
            // the switch asks for confirmation and then stores "false", so later switches happen
            // without asking.
            R.id.tv_study, R.id.iv_study -> {
                visibilityControllerHandler.removeCallbacksAndMessages(null)
                val firstSetVideoMode = videosViewModel.uiState.firstSetVideoMode.value
                if (firstSetVideoMode == "true") {
                    DialogUtils.showSureForwardDialog(this,this.lifecycle,getString(R.string.sure_change_mode),getString(R.string.sure_change_mode_sub),object : DialogUtils.IDialogButtonClickListener{
                        override fun onConfirmClick() {
                            videosViewModel.handlerAction(VideosUiAction.SetFirstSetVideoMode("false"))
                            changeVideoMode()
                        }

                        override fun onCancelClick() {

                        }

                    })
                }else{
                    changeVideoMode()
                }

            }
            R.id.tv_bei ->{
                speedDialog()
            }
        }
    }

    /**
     * 切换视频模式
     */
    private fun changeVideoMode() {
        val normal = getString(R.string.study_mod)
        val practice = getString(R.string.study_practice_mod)
        val isPracticeMode = findViewById<TextView>(R.id.tv_study).text == practice
        if (isPracticeMode) {
            findViewById<TextView>(R.id.tv_study).text = normal
            findViewById<ImageView>(R.id.iv_study).setImageResource(R.mipmap.ic_video_practice_close)
            videosViewModel.handlerAction(VideosUiAction.SetVideoMode("study_mode"))
            findViewById<TicketSeekbar>(R.id.sb_bar).setTicks(arrayListOf())
            findViewById<TicketSeekbar>(R.id.sb_bar_tuo).setTicks(arrayListOf())

            videosViewModel.handlerAction(VideosUiAction.SetVideoTick(true))
        } else if (findViewById<TextView>(R.id.tv_study).text == normal) {
            findViewById<TextView>(R.id.tv_study).text = practice
            findViewById<ImageView>(R.id.iv_study)
                .setImageResource(R.mipmap.ic_video_practice_open)
            videosViewModel.handlerAction(VideosUiAction.SetVideoMode("study_practice_mode"))
            videosViewModel.handlerAction(VideosUiAction.SetVideoTick())
        }
        NetUtils.setUmengAiVideoMode(
            ofBook,
            catalogName.toString(),
            catalogDeputyName.toString(),
            videosViewModel.catalogId.toString(),
            videosViewModel.questionTypeBean?.taskId.toString(),
            findViewById<TextView>(R.id.tv_study).text.toString()
        )
    }

    /**
     * 弹出题目对话框
     */
    private fun dialogFragment(type: String, ques: Ques) {
        val dialog = VideoDialogFragment.newInstance(
            type,
            ques,
            videosViewModel.taskId.toString(),
            videosViewModel.catalogId.toString()
        )
        dialog.setOnDialogListener(object : VideoDialogFragment.OnDialogListener {
            override fun onShowListener() {
                pauseAliPlayer()
                isDialogShow = true
            }

            override fun onDismissListener() {
                resumeAliPlayer()
                isDialogShow = false
            }
        })
        dialog.show(supportFragmentManager, "VideoDialogFragment")
    }

    /**
     * 选择视频的倍速
     */
    private fun speedDialog() {
        val dialog = VideoSpeedFragment.newInstance(videoSpeed)
        dialog.setOnDialogListener(object : VideoSpeedFragment.OnDialogListener {
            override fun onSelectedListener(speed: Float) {
                aliPlayer?.setSpeed(speed)
                videoSpeed = speed
            }
        })
        dialog.show(supportFragmentManager, "VideoSpeedFragment")
    }


    /**
     * This fires for player-driven progress updates as well as drags, so the start label always
     * matches the bar.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        findViewById<TextView>(R.id.tv_start_time).text = Utils.formatMillSecondClock(progress.toLong())
    }

    /**
     * Pauses and records where the drag started, for the backward and tick checks in
     * onStopTrackingTouch.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        pauseAliPlayer()
        if (seekBar != null) {
            touchStart = seekBar.progress
        }
    }

    /**
     * The drag paused playback first, so playOrPause here starts the player and sets isPlaying to
     * true.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        playOrPause()
        if (seekBar != null) {
            touchStop = seekBar.progress
        }
        // 往前拖动时清除已触发的题目进度
        if (touchStart > touchStop) {
            Log.e("往前拖", ">>>")
            distinctUntilProgress.clear()
        }
        // In practice mode a drag that covers any tick, meaning touchStart at or below a tick
        // position at or below touchStop, needs confirmation. A drag from 10000 to 40000 over a
        // tick at 25000 asks first. Backward drags never match, because touchStart is then greater
        // than touchStop.
        if (findViewById<TextView>(R.id.tv_study).text == getString(R.string.study_practice_mod)) {
            aliPlayer?.pause()
            videosViewModel.uiState.tickData.value?.let { list ->
                var crossesTick = false
                list.forEach { tick ->
                    if (touchStart.toFloat() <= tick!!.position && tick.position <= touchStop.toFloat()) {
                        crossesTick = true
                    }
                }
                // No tick was crossed, so the seek happens straight away and playback continues.
                if (!crossesTick) {
                    if (seekBar != null) aliPlayer?.seekTo(seekBar.progress.toLong())
                    if (isPlaying) aliPlayer?.start()
                    return
                }
            }
            // Confirming seeks and sets isDo; cancelling returns to currentProgress. When tickData
            // is null, this dialog always appears.
            DialogUtils.showSureForwardDialog(this,this.lifecycle,getString(R.string.sure_speed),getString(R.string.sure_speed_sub),object : DialogUtils.IDialogButtonClickListener{
                override fun onConfirmClick() {
                    if (seekBar != null) aliPlayer?.seekTo(seekBar.progress.toLong())
                    if (isPlaying) aliPlayer?.start()
                    isDo = true
                }

                override fun onCancelClick() {
                    aliPlayer?.seekTo(currentProgress, IPlayer.SeekMode.Accurate)
                    if (isPlaying) aliPlayer?.start()
                }

            })
        } else {
            // In study mode the drag seeks directly without any tick check.
            if (seekBar != null) aliPlayer?.seekTo(seekBar.progress.toLong())
        }
    }

    /**
     * 视频播放结束回调
     */
    override fun onCompletion() {
        findViewById<TextView>(R.id.tv_start_time).text = "00:00"
        findViewById<TicketSeekbar>(R.id.sb_bar).progress = 0
        findViewById<TicketSeekbar>(R.id.sb_bar_tuo).progress = 0
        status = "2"
        pauseAliPlayer()
        DialogUtils.showSuccessVideoDialog(this,videosViewModel.taskName.toString(),lifecycle,object : DialogUtils.IDialogVideoButtonClickListener{
            // Posts a sticky VideoNextEvent before closing, so a subscriber registered later still
            // receives it.
            override fun onContinueStudyClick() {
                EventBus.getDefault().postSticky(VideoNextEvent())
                finish()
            }

            override fun onBackListClick() {
                finish()
            }

            // Replays from the start. isUpload is set false so the replay never uploads again, and
            // stored answers plus the saved position are reset to 0. prepare then leads to
            // onPrepared, which seeks to the new lastPosition of 0.
            override fun onTryAgainClick() {
                aliPlayer?.prepare()
                findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.play_full)
                isDo = false
                isUpload = false
                list.clear()
                SPUtils.setParam(videosViewModel.userId.toString() + videosViewModel.taskId, 0)

                lastPosition = (SPUtils.getParam(videosViewModel.userId.toString() + videosViewModel.taskId, 0)).toString().toInt()
            }

        })

        isDo = true
        uploadQuesList()
    }

    /**
     * Toggles by the isPlaying flag rather than by asking the player. When it pauses, the icon
     * becomes zan_full, the same icon pauseAliPlayer sets.
     */
    private fun playOrPause() {
        if (isPlaying) {
            aliPlayer?.pause()
        } else {
            aliPlayer?.start()
        }
        findViewById<ImageView>(R.id.iv_play)
            .setImageResource(if (isPlaying) R.mipmap.zan_full else R.mipmap.play_full)
        isPlaying = !isPlaying
    }

    /**
     * Saves the bar progress unless the bar is at its maximum, so a finished video keeps its
     * earlier stored position. Pending answers are always saved as JSON.
     */
    override fun onDestroy() {
        val seekBar = findViewById<TicketSeekbar>(R.id.sb_bar)
        if (!(seekBar != null && seekBar.progress == seekBar.max)){
            SPUtils.setParam(videosViewModel.userId.toString() + videosViewModel.taskId, seekBar?.progress)
        }
        SPUtils.setParam(videosViewModel.userId.toString() + videosViewModel.taskId+"_ques_result", printJson(list))
        // The player is stopped, released and nulled before EventBus is unregistered and
        // super.onDestroy runs.
        aliPlayer?.run {
            stop()
            release()
            aliPlayer = null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 已作答
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(video2Event: Video2Event) {
        isShow = false
        var alreadyAnswered = false
        list.forEach {
            if (it.timeAxisInfo == video2Event.result.timeAxisInfo) {
                alreadyAnswered = true
            }
        }
        if (video2Event.result == null || alreadyAnswered){
            list.forEachIndexed { index, ques ->
                if (ques.timeAxisInfo == video2Event.result.timeAxisInfo) {
                    list[index] = video2Event.result
                }
            }
        }else{
            list.add(video2Event.result)
        }
        Log.e("onMessageEvent", ">>>${printJson(list)}")
    }

    /**
     * Runs the double-tap reset 300 ms after a first tap; the click listener removes the runnable
     * when a second tap arrives.
     */
    var handler = Handler()
    val runnable = Runnable {
        // 双击判定超时，重置点击状态
        isDoubleClicked = false
    }
    var isDoubleClicked = false

    /**
     * Runs only once, and only after isDo has been set. It builds one entry per question from
     * quesList, holding just the id, type and time, and then swaps in any stored answer with a
     * matching timeAxisInfo. With questions at "5" and "20" and only "20" answered, it sends the
     * bare entry for "5" and the answer for "20". The answers are cleared after sending.
     */
    private fun uploadQuesList() {
        if (isUpload && isDo) {
            isUpload = false
            val list = arrayListOf<QuesResult>()
            videosViewModel.uiState.interactTaskInfo.value?.quesList?.forEach {
                list.add(
                    QuesResult(
                        quesId = it?.quesId.toString(),
                        quesType = it?.quesType.toString(),
                        timeAxisInfo = it?.timeAxisInfo.toString(),
                    )
                )
            }
            Log.e("old_list_json", ">>>" + Gson().toJson(list))
            this@VideosActivity2.list.forEach { aLoop ->
                list.forEachIndexed { index, result ->
                    if (aLoop.timeAxisInfo == result.timeAxisInfo) {
                        list[index] = aLoop
                    }
                }
            }
            Log.e("list_json", ">>>" + Gson().toJson(list))

            practiceTopicViewModel.handleAction(
                PracticeTopicUiAction.UpdateReport(
                    UpdateReportBody(
                        taskId = videosViewModel.taskId.toString(),
                        list.toMutableList()
                    )
                )

            )
            this@VideosActivity2.list.clear()
        }
    }

    /**
     * Requests landscape and applies a fixed set of system UI visibility flags. animHide calls it
     * again after every hide.
     */
    private fun landScreenAndHideSystemBar() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.decorView.systemUiVisibility = 14094
    }


    /**
     * Position in milliseconds that onPrepared seeks to; it comes from SPUtils and is reset to 0
     * by replay.
     */
    private var lastPosition = 0
    companion object {
        const val TASK_NAME = "task_name"
        const val CATALOG_ID = "catalog_id"
        const val QUESTION_TYPE_KEY = "question_type_key"
        /**
         * Delay before the control overlay hides itself after being shown.
         */
        private const val DELAY_MILLIS = 4000L
    }
}
