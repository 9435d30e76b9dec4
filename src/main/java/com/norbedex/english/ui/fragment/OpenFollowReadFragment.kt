/*
 * Shows one read-aloud question, records the learner reading it with SkEgnManager, scores the
 * recording and uploads the audio through COSViewModel. Tapping start asks for the microphone
 * permission, and each grant toggles between start() and stop(). A score callback appends a
 * SentssBean to list and starts the upload. When the upload's access URL arrives, the last bean's
 * scores and the URL are copied into quesResult, which onDestroyView posts as a sticky
 * Video2Event. The continue, skip and close taps only forward to the host's OnContinueListener.
 */
package com.norbedex.english.ui.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norbedex.english.AppConstants
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.event.Video2Event
import com.norbedex.english.ui.view.WaveLineView2
import com.norbedex.english.ui.view.expert.CircleWaveView
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.SkEgnUtil.Companion.convertSentBean
import com.norbedex.english.utils.SkEgnUtil.Companion.initEnOpenSetting
import com.norbedex.english.utils.StringUtil.getScore
import com.norbedex.english.utils.StringUtil.replaceRefTxt
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.viewmodel.COSUiAction
import com.norbedex.english.viewmodel.COSViewModel
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.ObjectUtils
import org.apache.commons.lang3.ObjectUtils.isEmpty
import org.greenrobot.eventbus.EventBus

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "ques"
private const val ARG_TASK_ID = "task_id" // 任务Id
private const val ARG_CATALOG_ID = "catalog_id"  //作业Id

/**
 * A simple [Fragment] subclass.
 * Use the [OpenFollowReadFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OpenFollowReadFragment : Fragment(), View.OnClickListener {
    private var ques: Ques? = null //传过来的题目
    private var taskId: String? = null //任务id
    private var catalogId: String? = null //作业id

    /**
     * Built once in initView, so it must not be read before onViewCreated.
     */
    private lateinit var fileName: String //上传到COS的文件名
    /**
     * Decides whether a granted permission starts or stops recording, and whether onDestroyView
     * must stop the engine.
     */
    private var isRecording = false
    /**
     * isTrue starts as "0" in initView and is set to null only when the skip label is tapped; the
     * score fields stay unset until an upload URL arrives.
     */
    private var quesResult: QuesResult = QuesResult() //记录题目的结果
    /**
     * Only assigned when arguments exist, so without arguments every ?. engine call here does
     * nothing.
     */
    private var skEgnManager: SkEgnManager? = null //口语测评

    /**
     * One entry per successful score, so retries add more; only the last entry feeds quesResult.
     */
    private val list = mutableListOf<SentssBean>()

    /**
     * Exposes the live list behind a read-only type, so callers see later scores as they are
     * added.
     */
    fun getList(): List<SentssBean> {
        return list
    }


    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires.
     */
    private val registerPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                val string = requireView().findViewById<TextView>(R.id.tv_start).text
                // When the start label holds the continue text, a grant moves on to the next
                // question instead of recording.
                if (string.contains("继续")) {
                    onContinue()
                } else {
                    if (!isRecording) {
                        start()
                    } else {
                        stop()
                    }
                }
            } else {
                // A false rationale after a denial is treated as a permanent refusal, so the user
                // is offered the system settings page instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    DialogUtils.nativeDialog(
                        requireContext(),
                        lifecycle,
                        "温馨提示", "使用此功能需要打开麦克风权限", "取消", "去设置",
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

    private lateinit var cosViewModel: COSViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
            taskId = it.getString(ARG_TASK_ID)
            catalogId = it.getString(ARG_CATALOG_ID)
            // The engine is fetched with the context only inside this block, so it stays null when
            // no arguments were passed.
            skEgnManager = SkEgnManager.getInstance(requireContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_open_follow_read, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the upload state lives exactly as long as the fragment.
        cosViewModel = ViewModelProvider(this).get(COSViewModel::class.java)
        initView()
        initData()
    }

    private fun initView() {
        // With a null ques this stores the text "null", because Kotlin's toString on null returns
        // that word.
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType.toString()
        quesResult.isTrue = "0"
        quesResult.timeAxisInfo = ques?.timeAxisInfo
        //命名
        fileName = StringBuffer().apply {
            // Example: user "u1", catalog "c9", task "t3", question 42 gives
            // "u1_catalogId-c9_taskId-t3_quesId-42.mp3"; a null id becomes the text "null" in the
            // name.
            append(AppConstants.USER_ID + "_")
            append("catalogId-" + catalogId + "_")
            append("taskId-" + taskId + "_")
            append("quesId-" + ques?.quesId)
            append(".mp3")
        }.toString()
        requireView().findViewById<TextView>(R.id.title_content).apply {
            // Newlines in the stem become <br/> so that line breaks survive HTML parsing.
            text = HtmlCompat.fromHtml(
                ques?.stem.toString().replace("\n", "<br/>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
        requireView().findViewById<LinearLayout>(R.id.ll_start).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_jump).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_continue).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)

    }

    private fun initData() {
        // Runs for every emitted URL, so a later upload overwrites earlier values, and only when
        // the newest bean holds a result.
        cosViewModel.uiState.accessUrl.observe(viewLifecycleOwner) {
            val bean = list.lastOrNull()
            if (bean != null) {
                if (ObjectUtils.isNotEmpty(bean.result)) {
                    quesResult.score = bean.result.overall.toString()
                    quesResult.fluency = bean.result.fluency.toString()
                    // accuracy is filled from the rhythm score of the result.
                    quesResult.accuracy = bean.result.rhythm.toString()
                    quesResult.integrity = bean.result.integrity.toString()
                    quesResult.myAud = it
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_start -> {
                //申请权限
                registerPermission.launch(Manifest.permission.RECORD_AUDIO)
            }

            R.id.ll_jump -> {
                val tvJump = requireView().findViewById<TextView>(R.id.tv_jump)
                // Compares the label as shown, so the skip path depends on the exact text set in
                // the layout.
                if (tvJump.text == "跳过") {
                    quesResult.isTrue = null
                }
                onContinue()
            }

            R.id.ll_continue -> {
                onContinue()
            }

            R.id.iv_close -> {
                onContinue()
            }
        }
    }

    //开始录音
    private fun start() {
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).visibility = View.VISIBLE
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).startAnim()
        requireView().findViewById<CircleWaveView>(R.id.circle).visibility = View.VISIBLE
        requireView().findViewById<CircleWaveView>(R.id.circle).start()
        //更换图标
        requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.luing)
        requireView().findViewById<TextView>(R.id.tv_start).text = "点击结束"
        //隐藏跳过按钮
        requireView().findViewById<LinearLayout>(R.id.ll_jump).visibility = View.GONE
        isRecording = true
        // Falls back to the displayed stem text as the reference when the question has no
        // trueOption.
        val refText =
            if (ques?.trueOption.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.title_content).text.toString() else ques?.trueOption
        // The cleaned reference text is passed into the engine settings built by
        // initEnOpenSetting.
        val replace = replaceRefTxt(refText.toString())
        // Results arrive later through recorderListener, not as a return value.
        skEgnManager?.startRecord(initEnOpenSetting(replace.toString()), recorderListener)
    }

    //停止录音
    private fun stop() {
        // Volume is zeroed before the animation stops.
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).setVolume(0)
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).stopAnim()
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).visibility = View.GONE
        requireView().findViewById<CircleWaveView>(R.id.circle).visibility = View.GONE
        //更换图标
        requireView().findViewById<ImageView>(R.id.iv_start).setImageResource(R.mipmap.hua)
        requireView().findViewById<TextView>(R.id.tv_start).text = "开始跟读"
        isRecording = false
        skEgnManager?.stopRecord()
    }

    private fun onContinue() {
        // Does nothing if the host never set a listener.
        mOnContinueListener?.onContinue()
    }

//开源测评录音监听
    private val recorderListener = object : OnRecorderListener {
        override fun onStart() {
        }

        // Scales the engine's intensity by ten for the wave view, so an intensity of 5 draws at
        // volume 50.
        override fun onRecording(vad_status: Int, sound_intensity: Int) {
            // Callbacks can arrive after the fragment is detached, when requireView would throw.
            if (isAdded) {
                requireView().findViewById<WaveLineView2>(R.id.waveLineView).setVolume(sound_intensity * 10)
            }
        }

        override fun onTick(time: Long, value: Double) {
        }

        override fun onPause() {
        }

        override fun onScore(result: String?) {
            // Also checks view because the fragment can stay added after its view is destroyed.
            if (!isAdded || view == null)return
            val bean = convertSentBean(result)

            // An empty converted bean is reported and dropped, so nothing is added or uploaded.
            if (isEmpty(bean)) {
                ToastUtils.showToast("获取评分结果失败，请重试")
                return
            }
            bean?.let {
                // The bean is stored before the upload starts, so the URL observer always finds it
                // as the last entry.
                list.add(it)
                //上传录音文件
                cosViewModel.handleAction(
                    COSUiAction.UploadFile(
                        fileName, skEgnManager?.lastRecordPath.toString()
                    )
                )
            }
            // Swaps the recording controls and stem for the score panel only when the bean carries
            // a result.
            bean?.let { bean ->
                bean.result?.let { result ->
                    getScore(
                        score = result.overall,
                        title = requireView().findViewById(R.id.tv_result),
                        subTitle = requireView().findViewById(R.id.tv_sub_result)
                    )
                    requireView().findViewById<LinearLayout>(R.id.ll_dialog).visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.bottom).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.title_content).visibility =
                        View.GONE
                }
            }
        }

        override fun onRecordEnd() {
        }

        // The toast is shown even when the view is gone; the UI is reset only while the view
        // exists.
        override fun onStartRecordFail(errMsg: String?) {
            ToastUtils.showToast("录音失败，请重试:$errMsg")
            if (isAdded && view != null) {
                stop()
                // Shows skip again so the user can leave after a failed start.
                requireView().findViewById<LinearLayout>(R.id.ll_jump).visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        // Stops an active recording before the view goes away.
        if (isRecording) {
            isRecording = false
            skEgnManager?.stopRecord()
        }
        super.onDestroyView()
        requireView().findViewById<CircleWaveView>(R.id.circle).stop()
        requireView().findViewById<WaveLineView2>(R.id.waveLineView).release()
        //发送答题结果
        EventBus.getDefault().postSticky(Video2Event().apply { setResult(quesResult) })
    }

    /**
     * Set by the host; the fragment calls it for continue, skip, close and the continue-label
     * grant.
     */
    private var mOnContinueListener: OnContinueListener? = null
    fun interface OnContinueListener {
        fun onContinue()
    }
    fun setOnContinueListener(mOnContinueListener: OnContinueListener) {
        this.mOnContinueListener = mOnContinueListener
    }

    companion object {
        /**
         * @param ques      传过来的题目
         * @param taskId   任务id
         * @param catalogId 作业id
         */
        @JvmStatic
        fun newInstance(ques: Ques?, taskId: String, catalogId: String) =
            OpenFollowReadFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, ques)
                    putString(ARG_TASK_ID, taskId)
                    putString(ARG_CATALOG_ID, catalogId)
                }
            }
    }
}
