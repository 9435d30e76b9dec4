/*
 * Loads a lesson's sentences and audio through FullTextExerciseViewModel, lists the sentences,
 * plays the lesson audio with AliPlayer from the first sentence's timestamp, and records the
 * learner reading the whole text with SkEgnManager for scoring. onCreate builds the view model,
 * player and recorder first, then initView reads the intent extras, initListener wires the clicks,
 * and initData requests data and observes the loading, error and data LiveData. The data observer
 * builds refText, and start() later passes it to the recorder; onScore opens
 * FullTextExResultActivity. The difficulty label in tv_desc maps through the companion map to a
 * level, and every GetData request sends that level.
 */
package com.norbedex.english.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.ui.adapter.FullTextExAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.view.CenterLayoutManager
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SkEgnUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.viewmodel.FullTextExerciseUiAction
import com.norbedex.english.viewmodel.FullTextExerciseViewModel
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import kotlinx.android.synthetic.main.activity_full_text_exercise.*

import org.apache.commons.lang3.ObjectUtils

class FullTextExerciseActivity : BaseActivity(), View.OnClickListener {
    private var skEgnManager: SkEgnManager? = null
    /**
     * Both start as "0" but initView overwrites them with intent extras that may be null;
     * courseId.toString() then sends "null" to the view model.
     */
    private var courseIndex: String? = "0"
    private var courseId: String? = "0"
    private lateinit var fullTextExerciseViewModel: FullTextExerciseViewModel
    private var refText: String = ""
    private var aliplayer: AliPlayer? = null
    /**
     * isPlaying is the play state the user sees, and isPrepare says whether the current source has
     * finished preparing; playOrPause uses isPrepare to choose between start() and prepare().
     */
    private var isPlaying: Boolean = false
    private var isPrepare: Boolean = false

    companion object {
        /**
         * Difficulty labels map to levels 1 to 4, and the plus and minus buttons step between
         * neighbours, so the values must stay consecutive from 1 to map.size.
         */
        private val map = mapOf("简单" to 1, "稍难" to 2, "中等" to 3, "难" to 4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_text_exercise)
        fullTextExerciseViewModel = ViewModelProvider(this).get(FullTextExerciseViewModel::class.java)
        // The player and recorder must exist before initData, because the data observer calls
        // loadVoice and start() uses skEgnManager.
        aliplayer = AliPlayerFactory.createAliPlayer(this)
        skEgnManager = SkEgnManager.getInstance(this)
        // initView must run before initData, which sends courseId in its first request.
        initView()
        initListener()
        initData()
    }


    override fun init() {

    }

    private fun initView() {
        courseIndex = intent.getStringExtra("courseIndex")
        courseId = intent.getStringExtra("courseId")
        tv_title.text = String.format("Lesson  %s", courseIndex)

    }

    private fun initListener() {
        iv_back.setOnClickListener(this)
        btn_minus.setOnClickListener(this)
        btn_plus.setOnClickListener(this)
        rl_net.setOnClickListener(this)
        rl_voice.setOnClickListener(this)
        iv_start.setOnClickListener(this)

    }

    private fun initData() {
        // The first request uses whatever label the layout put in tv_desc; an unknown label falls
        // back to level 1 through getType.
        fullTextExerciseViewModel.handleAction(FullTextExerciseUiAction.GetData(courseId.toString(), getType(tv_desc.text.toString())))
        fullTextExerciseViewModel.uiState.loading.observe(this) {
            if (it) {
                ll_loading.showLoading()
            } else {
                ll_loading.removeStateView()
            }

        }
        fullTextExerciseViewModel.uiState.error.observe(this) {
            rl_net.visibility = if (it) View.VISIBLE else View.GONE
        }
        recyclerView.layoutManager = CenterLayoutManager(this@FullTextExerciseActivity, CenterLayoutManager.VERTICAL, false)
        fullTextExerciseViewModel.uiState.data.observe(this) {
            Log.e("it", ">>>" + it.printJson())
            it.sentences?.let {
                bottom.visibility = View.VISIBLE
                recyclerView.adapter = FullTextExAdapter(it.toMutableList())
                // Cleared on each delivery so that a retry or a level change does not append to
                // the previous text.
                refText = ""
                // Each textEn carries a bracketed timestamp; only the part after the last "]" is
                // kept, one line per sentence, so "[00:01.50]Hello" adds "Hello\n" and a null
                // textEn adds an empty line.
                it.forEach { bean ->
                    refText = refText + (bean?.textEn?.let { text -> text.subSequence(text.lastIndexOf("]") + 1, text.length) } ?: "") + "\n"
                }
            }
            //[00:00.00]
            var mill = timeShow(it.sentences?.firstOrNull()?.textEn?.let {
                // For "[00:03.25]Hi" this yields "00:03.25"; with no "]" the fallback " " loses
                // its only character, leaving "", which timeShow turns into 0.
                it.substringBeforeLast("]", " ").drop(1)
            } ?: " ")
            Log.e("mill", ">>>" + mill)

            // With no voiceFile, the audio control stays in its layout state and nothing is
            // loaded.
            it.voiceFile?.let { it1 -> loadVoice(it1, mill) }
        }
    }

    /**
     * Parses "mm:ss.cc" by fixed offsets, so "00:03.25" gives 0 + 3000 + 250 = 3250 ms; a shorter
     * or non-numeric string throws and returns 0.
     */
    private fun timeShow(time: String): Long {
        try {
            //[00:00.00]
            var min = time.substring(0, 2).toLong() * 60 * 1000 // min
            val sec = time.substring(3, 5).toLong() * 1000 //sec
            val mill = time.substring(6, 8).toLong() * 10 //mill
            return min + sec + mill
        } catch (e: Exception) {
            return 0
        }
    }

    private fun loadVoice(voiceFile: String, mill: Long) {
        rl_voice.visibility = View.VISIBLE
        aliplayer?.let {
            //网络地址或本地地址
            val urlSource = UrlSource()
            urlSource.uri = voiceFile
            //设置播放源
            isPrepare = false
            it.setDataSource(urlSource)
        }

        aliplayer?.let {
            //播放器初始化完成事件
            it.setOnPreparedListener {
                // Jumps to the first sentence's timestamp, skipping any lead-in before the text.
                it.seekTo(mill)
                it.start()
                isPrepare = true
            }

            it.setOnInfoListener { p0 ->
                if (p0?.code == InfoCode.CurrentPosition) {
                    // Converts position to a percentage, e.g. 30000 ms of a 120000 ms track gives
                    // 25.
                    cp_play.setProgress((p0.extraValue.toFloat() / it.duration * 100).toInt())
                }
                cp_play.progress
            }

            it.setOnCompletionListener {
                // Forcing isPlaying to true makes playOrPause take its pause branch, which resets
                // the icon and state; the next tap then calls start() because isPrepare is still
                // true.
                isPlaying = true
                playOrPause()
            }

            it.setOnErrorListener { error ->
                error?.let {
                    ToastUtils.showToast(error.msg)
                    // The next play tap will call prepare() again instead of start().
                    isPrepare = false
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.btn_minus -> {
                // first() throws if no lower level exists; setBtnEnable disables this button at
                // level 1 so that it is never reached.
                tv_desc.text = map.entries.first { it.value == getType(tv_desc.text.toString()) - 1 }.key
                setBtnEnable()
            }
            R.id.btn_plus -> {
                tv_desc.text = map.entries.first { it.value == getType(tv_desc.text.toString()) + 1 }.key
                setBtnEnable()
            }
            R.id.rl_net -> {//加载
                fullTextExerciseViewModel.handleAction(FullTextExerciseUiAction.GetData(courseId.toString(), getType(tv_desc.text.toString())))
            }
            R.id.iv_start -> {//录音
                // Each tap asks for the microphone permission; the result callback toggles between
                // start and stop.
                registerPermission.launch(Manifest.permission.RECORD_AUDIO)
            }
            R.id.rl_voice -> {//播放
                playOrPause()
            }
        }
    }

    /**
     * Registered in a field initializer because the launcher must be created before the activity
     * reaches the started state.
     */
    private val registerPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            if (!isRecording) {
                start()
            } else {
                stop()
            }
        } else {
            //当前拒绝状态
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                DialogUtils.nativeDialog(this@FullTextExerciseActivity, lifecycle, "温馨提示", "使用此功能需要打开麦克风权限", "取消", "去设置", object : DialogUtils.IDialogButtonClickListener {
                    override fun onConfirmClick() {
                        SystemUtil.intentSystemSettingActivity()
                    }

                    override fun onCancelClick() {

                    }
                })
            }
        }
    }

    private var isRecording = false


    private fun start() {
        //波纹开始
        waveLineView.visibility = View.VISIBLE
        waveLineView.startAnim()
        circle.visibility = View.VISIBLE
        circle.start()
        iv_start.setPadding(DisplayUtil.dip2px2(this, 17f), DisplayUtil.dip2px2(this, 17f), DisplayUtil.dip2px2(this, 17f), DisplayUtil.dip2px2(this, 17f))
        iv_start.setImageResource(R.mipmap.recording)
        tv_start.visibility = View.VISIBLE

        isRecording = true

        // refText is empty until the data observer has run, so recording before the data loads
        // sends no reference text.
        skEgnManager?.startRecord(SkEgnUtil.initEnParaSetting(refText), recorderListener)
    }

    private fun stop() {
        waveLineView.setVolume(0)
        waveLineView.stopAnim()
        waveLineView.visibility = View.GONE
        circle.visibility = View.GONE

        // The padding goes back from the 17 dp recording size to 12 dp, shrinking the icon inside
        // the button.
        iv_start.setPadding(DisplayUtil.dip2px2(this, 12f), DisplayUtil.dip2px2(this, 12f), DisplayUtil.dip2px2(this, 12f), DisplayUtil.dip2px2(this, 12f))
        iv_start.setImageResource(R.mipmap.hua)

        tv_start.visibility = View.GONE

        isRecording = false

        skEgnManager?.stopRecord()
    }

    private fun playOrPause() {
        if (isPlaying) {
            isPlaying = false
            aliplayer?.pause()
            iv_play_hei.setImageResource(R.mipmap.san)

        } else {
            isPlaying = true
            if (isPrepare) {
                aliplayer?.start()
            } else {
                aliplayer?.prepare()
            }
            iv_play_hei.setImageResource(R.mipmap.kou_zan)
        }
    }

    private val recorderListener = object : OnRecorderListener {
        override fun onStartRecordFail(error: String?) {
            ToastUtils.showToast("录音失败，请重试:${error}")
            stop()

        }

        override fun onStart() {
        }

        override fun onRecording(vad_status: Int, sound_intensity: Int) {
            if (!isFinishing) {
                // Intensity is scaled by 10 to drive the wave amplitude, and is skipped while the
                // activity is finishing.
                waveLineView.setVolume(sound_intensity * 10)
            }
        }

        override fun onPause() {
        }

        override fun onTick(time: Long, value: Double) {
        }

        override fun onRecordEnd() {
        }

        override fun onScore(result: String?) {
            Log.e("result", ">>>" + result)
            // Late results that arrive while the activity is closing are ignored.
            if (isFinishing) {
                return
            }
            val bean = SkEgnUtil.convertParaEvalBean(result)
            if (ObjectUtils.isEmpty(bean)) {
                ToastUtils.showToast("获取评分结果失败，请重试")
                return
            }
            // The evaluation is passed on with the path of the last recording, so the result
            // screen can replay the learner's audio.
            bean?.localAudioUrl = skEgnManager?.lastRecordPath
            val intent = Intent(this@FullTextExerciseActivity, FullTextExResultActivity::class.java)
            intent.putExtra("courseIndex", courseIndex)
            intent.putExtra("paraEval", bean)
            startActivity(intent)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses the audio and shows the play icon, so returning to this screen shows a paused
        // state that matches isPlaying.
        aliplayer?.pause()
        isPlaying = false
        iv_play_hei.setImageResource(R.mipmap.san)
    }

    override fun onDestroy() {
        // Recording is stopped before super.onDestroy while the views can still be updated; the
        // player is released last.
        if (isRecording) {
            stop()
        }
        super.onDestroy()
        aliplayer?.release()
    }

    private fun setBtnEnable() {
        // At level 1 minus is disabled, and at level map.size (4) plus is disabled; the data for
        // the new level is then requested again.
        btn_minus.isEnabled = map[tv_desc.text.toString()] != 1
        btn_plus.isEnabled = map[tv_desc.text.toString()] != map.size
        fullTextExerciseViewModel.handleAction(FullTextExerciseUiAction.GetData(courseId.toString(), getType(tv_desc.text.toString())))
    }

    private fun getType(key: String): Int {
        // Labels missing from map count as level 1.
        return map[key] ?: 1
    }

}
