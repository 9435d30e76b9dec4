/*
 * Runs a pronunciation-correction screen: it reads a catalog id, lesson name and question type
 * from the intent, then builds a RecyclerView from a top adapter and one sentence row. Record
 * presses on that row pass a microphone permission check and go to SkEgnManager. Each score
 * callback appends an attempt to sentBeanMap under the current position, redraws that row and
 * opens or extends the KouYuList popup. Closing the popup uploads the newest attempt's audio
 * through COSViewModel, and the returned URL goes into quesResult, which is reported through
 * PracticeTopicViewModel. A successful report reloads the task detail, which rebuilds the
 * adapters, and the shared fields position, sentence and quesResult carry state between these
 * callbacks.
 */
package com.norbedex.english.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.jzvd.Jzvd
import com.aliyun.player.AliPlayerFactory
import com.norbedex.english.AppConstants
import com.norbedex.english.R
import com.norbedex.english.bean.FlagBean
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.bean.Sentence
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.bean.UpdateReportBody
import com.norbedex.english.event.NodeRefreshEvent
import com.norbedex.english.ui.adapter.CorrectSoundMeAdapter
import com.norbedex.english.ui.adapter.CorrectSoundTopAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.SkEgnUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.viewmodel.COSUiAction
import com.norbedex.english.viewmodel.COSViewModel
import com.norbedex.english.viewmodel.CorrectSoundUiAction
import com.norbedex.english.viewmodel.CorrectSoundViewModel
import com.norbedex.english.viewmodel.CourseTitleDetailUiAction
import com.norbedex.english.viewmodel.CourseTitleDetailViewModel
import com.norbedex.english.viewmodel.PracticeTopicUiAction
import com.norbedex.english.viewmodel.PracticeTopicViewModel
import com.google.gson.Gson
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import me.jessyan.autosize.AutoSize
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

class CorrectSoundActivity : BaseActivity() {

    private lateinit var correctSoundViewModel: CorrectSoundViewModel
    private lateinit var cosViewModel: COSViewModel
    private lateinit var practiceTopicViewModel: PracticeTopicViewModel
    /**
     * recording, position and pendingSentence keep the last record request so the permission
     * result handler can replay it once the request returns.
     */
    private var recording = false
    private var lessonName: String? = null
    private var catalogId: String? = null
    private lateinit var viewModel: CourseTitleDetailViewModel
    private var questionTypeBean: QuestionTypeBean? = null
    /**
     * Row index used as the key into sentBeanMap and the adapter list; record sets it, and onScore
     * and the popup's close action read it.
     */
    private var position = 0
    /**
     * Sentence of the current attempt; its stemId goes into quesResult.quesId and into the upload
     * file name.
     */
    private var sentence: Sentence? = null
    private var pendingSentence: Sentence? = null
    private var popup: KouYuList? = null
    /**
     * Attempts per row index, oldest first; on each adapter build a parseable remark replaces the
     * entry with a single saved attempt.
     */
    val sentBeanMap = mutableMapOf<Int, MutableList<SentssBean>>()
    private var correctSoundMeAdapter: CorrectSoundMeAdapter? = null
    private var correctSoundTopAdapter: CorrectSoundTopAdapter? = null

    /**
     * One report object is reused for every upload; showPopup overwrites its scores and the upload
     * URL observer sets myAud before sending it.
     */
    private var quesResult = QuesResult()

    override fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_correct_sound)
        correctSoundViewModel = ViewModelProvider(this).get(CorrectSoundViewModel::class.java)
        cosViewModel = ViewModelProvider(this).get(COSViewModel::class.java)
        practiceTopicViewModel = ViewModelProvider(this).get(PracticeTopicViewModel::class.java)
        viewModel = ViewModelProvider(this).get(CourseTitleDetailViewModel::class.java)

        initIntent()
        initView()
        initData()
    }

    private fun initIntent() {
        // A missing extra reads as 0, so catalogId becomes "0" rather than null.
        catalogId = intent.getIntExtra(CATALOG_ID, 0).toString()
        lessonName = intent.getStringExtra(LESSON_NAME)
        questionTypeBean = intent.getParcelableExtra(QUESTION_TYPE_KEY)
    }

    private fun initView() {
        // Taken from the intent's question type only; later task reloads replace questionTypeBean
        // but do not update quesType.
        quesResult.quesType = questionTypeBean?.taskType
        findViewById<TextView>(R.id.tv_title).text =
            "%s\t\t纠音".format(lessonName ?: "")
        //返回按钮
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        correctSoundViewModel.uiState.run {
            isLoading().observe(this@CorrectSoundActivity) { loading ->
                if (loading) {
                    findViewById<LoadingLayout>(R.id.ll_loading).showLoading()
                } else {
                    findViewById<LoadingLayout>(R.id.ll_loading).removeStateView()
                }
            }
            data.observe(this@CorrectSoundActivity) {
            }
        }

        // A code of 200 means the submit succeeded: the task is reloaded and the message is read
        // by casting data to FlagBean; any other code shows the response message.
        correctSoundViewModel.uiState.data.observe(this) {
            if (200 == it.code) {
                //更新task
                viewModel.handleAction(
                    CourseTitleDetailUiAction.GetTaskDetailInfo(
                        questionTypeBean?.taskId.toString()
                    )
                )
                ToastUtils.showToast((it.data as FlagBean).mes.toString())
            } else {
                ToastUtils.showToast(it.message)
            }
        }

        cosViewModel.uiState.run {
            //上传录音返回地址
            accessUrl.observe(this@CorrectSoundActivity) {
                // The uploaded file's URL becomes myAud, and the whole quesResult is sent as a
                // one-element list for the current task.
                quesResult.myAud = it
                val updateReportBody = UpdateReportBody(
                    questionTypeBean?.taskId.toString(), arrayListOf(
                        quesResult
                    )
                )
                practiceTopicViewModel.handleAction(PracticeTopicUiAction.UpdateReport(updateReportBody))
            }
        }

        practiceTopicViewModel.uiState.quesResultsBean.observe(this) {
            // Only a flag of true refreshes anything; a false or null flag leaves the screen as it
            // is.
            if (it.flag == true) {
                // submitFlag is set to "1" only by the popup's continue action, and holds for that
                // one report.
                if (quesResult.submitFlag == "1") {
                    ToastUtils.showToast("提交点评成功")
                    quesResult.submitFlag = null
                }
                //更新task
                viewModel.handleAction(
                    CourseTitleDetailUiAction.GetTaskDetailInfo(
                        questionTypeBean?.taskId.toString()
                    )
                )
                //通知目录更新
                EventBus.getDefault().postSticky(NodeRefreshEvent())
            }
        }

        // Each reload replaces questionTypeBean and rebuilds both adapters from scratch, so
        // adapter instances do not survive a report.
        viewModel.uiState.data.observe(this) { bean ->
            questionTypeBean = bean
            setAdapter()
        }
        // Builds the list once from the intent's data before any reload arrives.
        setAdapter()
    }

    private fun setAdapter() {
        // When jyTaskInfo is null nothing is built and the RecyclerView keeps no adapter.
        questionTypeBean?.jyTaskInfo?.run {
            var concatAdapter = ConcatAdapter()
            correctSoundTopAdapter = CorrectSoundTopAdapter(this, lifecycle)
            concatAdapter.addAdapter(correctSoundTopAdapter!!)
            this.sentences?.run {
                forEachIndexed { index, item ->
                    var sentssBean = Gson().fromJson(item?.remark, SentssBean::class.java)
                    sentssBean?.let {
                        // Overwrites the whole list for that index, so attempts recorded earlier
                        // in this screen are replaced by the saved one.
                        sentBeanMap[index] = arrayListOf(sentssBean)
                    }
                }
                // Only the first sentence is handed to the adapter; an empty list gives none.
                var subList = this.take(1).toMutableList()
                // The three callbacks handle submitting a sentence, toggling recording, and
                // reopening the result popup for a row.
                correctSoundMeAdapter = CorrectSoundMeAdapter(subList,
                    lifecycle,
                    { _, sentence ->
                        correctSoundViewModel.handlerAction(
                            CorrectSoundUiAction.Submit(
                                questionTypeBean?.taskId.toString(),
                                sentence?.stemId.toString()
                            )
                        )
                    },
                    { _recording, _position, _sentence ->
                        recording = _recording
                        // Stored before the permission check so a deferred recording uses the same
                        // row and sentence.
                        position = _position
                        pendingSentence = _sentence
                        if (EasyPermissions.hasPermissions(
                                this@CorrectSoundActivity,
                                Manifest.permission.RECORD_AUDIO
                            )
                        ) {
                            record(_recording, _position, _sentence)
                        } else {
                            // Request code 111 is the code both permission result handlers below
                            // match on.
                            EasyPermissions.requestPermissions(
                                this@CorrectSoundActivity,
                                getString(R.string.rationale_camera),
                                111,
                                Manifest.permission.RECORD_AUDIO
                            )
                        }
                    }) { _position, _sentence ->
                    sentence = _sentence
                    // Opens the popup on the row's newest attempt without uploading; a row with no
                    // attempts in the map opens nothing.
                    sentBeanMap[_position]?.lastOrNull()?.apply {
                        _sentence?.isRecording = false
                        this.localAudioUrl = _sentence?.myAud
                        showPopup(this, false)
                    }
                }
                concatAdapter.addAdapter(correctSoundMeAdapter!!)
            }
            ((findViewById<RecyclerView>(R.id.recyclerView).itemAnimator) as SimpleItemAnimator).supportsChangeAnimations =
                false
            // Change animations are turned off just above so notifyItemChanged in onScore redraws
            // the row without a crossfade.
            findViewById<RecyclerView>(R.id.recyclerView).adapter = concatAdapter
        }
    }

    override fun doRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        super.doRequestPermissionsResult(requestCode, grantResults)
        when (requestCode) {
            111 -> {
                // Replays the stored request with the values saved when the record button was
                // pressed.
                record(recording, position, pendingSentence)
            }
        }
    }

    /**
     * true starts a sentence evaluation on the sentence's enStem text, and false stops it; the
     * score arrives later through recorderListener.onScore.
     */
    private fun record(recording: Boolean, position: Int, sentence: Sentence?) {
        this.position = position
        this.sentence = sentence
        if (recording) {
            SkEgnManager.getInstance(this).startRecord(
                SkEgnUtil.initEnSentSetting(sentence?.enStem.toString()),
                recorderListener
            )
        } else {
            SkEgnManager.getInstance(this).stopRecord()
        }
    }

    /**
     * Copies the attempt's scores into quesResult before showing; note that accuracy is filled
     * from the rhythm value.
     */
    private fun showPopup(sentBean: SentssBean?, upload: Boolean = true) {
        sentBean?.run {
            quesResult.run {
                quesId = this@CorrectSoundActivity.sentence?.stemId.toString()
                score = sentBean.result.overall.toString()
                fluency = sentBean.result.fluency.toString()
                accuracy = sentBean.result.rhythm.toString()
                integrity = sentBean.result.integrity.toString()
                remark = printJson(sentBean)
            }
        }
        // Density is converted for an 812 design size based on height (isBaseOnWidth false) before
        // the popup is built.
        AutoSize.autoConvertDensity(
            this@CorrectSoundActivity,
            812f,
            false
        )
        // The popup is created once per session with the first attempt, the stem audio and a new
        // AliPlayer; closing it sets popup back to null.
        if (popup == null) {
            popup = KouYuList(
                this@CorrectSoundActivity,
                sentBean,
                sentence?.stemAud.toString(),
                AliPlayerFactory.createAliPlayer(this@CorrectSoundActivity),
                sentBean?.localAudioUrl.toString()
            )
        }
        // While open, each new attempt is appended and sayNum follows the list size, so a third
        // attempt makes it "3".
        if (popup?.isShowing == true) {
            popup?.add(
                sentBean
            )
            quesResult.sayNum = popup?.list?.size.toString()
        } else {
            popup?.showPopupWindow({
                Jzvd.releaseAllVideos()
                if (EasyPermissions.hasPermissions(
                        this@CorrectSoundActivity,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    // Toggle trace: isRecording false calls record(true) and sets it true; the
                    // next press calls record(false), stopping the recorder, and sets it back to
                    // false.
                    quesResult.sayNum = "1"
                    record(!(sentence?.isRecording ?: false), position, sentence)
                    sentence?.isRecording = !(sentence?.isRecording ?: true)
                } else {
                    EasyPermissions.requestPermissions(
                        this@CorrectSoundActivity,
                        getString(R.string.rationale_camera),
                        111,
                        Manifest.permission.RECORD_AUDIO
                    )
                }
            }, {
                // Marks the next report as a comment submission; the report observer shows the
                // success toast and clears it.
                quesResult.submitFlag = "1"
            }, {
                // The newest attempt is uploaded, the one whose score the report holds.
                if (upload)
                    // Opened from a fresh score, the newest attempt is uploaded.
                    uploadReport(sentBeanMap[position]?.last())
                else
                    if (sentBeanMap[position]?.last()?.audioUrl.toString() != sentBean?.audioUrl.toString())
                        uploadReport(sentBeanMap[position]?.last())
                popup = null
            })
        }
    }

    /**
     * Uploads the attempt's local recording under getFileName to the remote folder; the URL
     * returns through the accessUrl observer.
     */
    private fun uploadReport(sentBean: SentssBean?) {
        cosViewModel.handleAction(
            COSUiAction.UploadFile(
                getFileName(),
                sentBean?.localAudioUrl.toString(),
                AI_WOCO_SPEAK_REMOTE_PATH
            )
        )
    }

    private val recorderListener: OnRecorderListener = object : OnRecorderListener {
        override fun onStart() {}
        override fun onRecordEnd() {}
        override fun onRecording(volumn: Int, duration: Int) {}
        override fun onTick(duration: Long, volumn: Double) {}
        override fun onScore(result: String) {
            // Scores that arrive while the activity is finishing are dropped.
            if (!isFinishing) {
                val sentBean = SkEgnUtil.convertSentBean(result)
                if (sentBean != null) {
                    // The recorder's last file path is kept so the attempt can be uploaded later.
                    sentBean.localAudioUrl =
                        SkEgnManager.getInstance(this@CorrectSoundActivity).lastRecordPath
                    // A row with no attempts yet gets an empty list before the append.
                    if (sentBeanMap[position] == null) {
                        sentBeanMap[position] = mutableListOf()
                    }
                    sentBeanMap[position]?.run {
                        add(sentBean)
                        sentBeanMap[position] = this
                    }
                    // The row's list is pointed at the map's list, then that row alone is redrawn.
                    correctSoundMeAdapter?.list?.get(position)?.apply {
                        sentssBeanList = sentBeanMap[position]
                    }
                    correctSoundMeAdapter?.notifyItemChanged(position)
                    // Uses the default upload = true, so closing this popup uploads the newest
                    // attempt.
                    showPopup(sentBean)
                }
            }
        }

        override fun onStartRecordFail(error: String) {
            ToastUtils.showToast("录音失败，请重试:$error")
        }

        override fun onPause() {}
    }

    /**
     * Example: USER_ID "u", catalogId "5", taskId 9, stemId 3 give
     * "u_catalogId-5_taskId-9_stemId-3.mp3", or "..._stemId-3_comment.mp3" when submitFlag is "1";
     * null values appear as "null".
     */
    private fun getFileName(): String {
        var stringBuffer = StringBuffer()
        //用户ID
        stringBuffer.append("${AppConstants.USER_ID}_")
        //课程ID
        stringBuffer.append("catalogId-" + catalogId + "_")
        //任务ID
        stringBuffer.append("taskId-" + questionTypeBean?.taskId + "_")
        //试题ID
        stringBuffer.append("stemId-" + "${sentence?.stemId}")
        if (quesResult.submitFlag == "1") {
            stringBuffer.append("_comment")
        }
        stringBuffer.append(".mp3")
        return stringBuffer.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the recorder so no further recording continues after the screen is gone.
        SkEgnManager.getInstance(this).stopRecord()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            111 -> {
                // Only the first result is checked; a denial opens a dialog whose confirm button
                // goes to the system settings screen.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    DialogUtils.nativeDialog(
                        this,
                        this.lifecycle,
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
                        })
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys read in initIntent, plus the remote folder name passed to uploads;
         * TASK_ID is not read in this class.
         */
        const val TASK_ID = "task_id"
        const val CATALOG_ID = "catalog_id"
        const val LESSON_NAME = "lesson_name"
        const val QUESTION_TYPE_KEY = "question_type_key"
        const val AI_WOCO_SPEAK_REMOTE_PATH = "ai-woco-speak"
    }
}
