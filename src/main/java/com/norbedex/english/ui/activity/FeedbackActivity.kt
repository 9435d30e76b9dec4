/*
 * Lets the user report a content error by writing a description, optionally adding images, and
 * submitting both. The companion start methods pack the question context into intent extras, and
 * initView reads them back. Submitting calls upload, which sends each local image to COSViewModel.
 * Each returned URL reaches remoteImageUrl through the accessUrl observer set up in onCreate. When
 * there is one URL per image, feedback sends a QuesFeedback built by getQuesFeedback through
 * FeedbackViewModel. The adapter, the picker callback and upload all share imageList, which comes
 * from FeedbackViewModel.
 */
package com.norbedex.english.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.source.VidAuth
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.QuesFeedback
import com.norbedex.english.ui.adapter.FeedbackAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.APKVersionCodeUtils
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.onTextChanged
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.viewmodel.COSUiAction
import com.norbedex.english.viewmodel.COSViewModel
import com.norbedex.english.viewmodel.FeedbackViewModel
import com.norbedex.english.viewmodel.FeedbackViewModelUiAction
import java.io.File
import org.apache.commons.lang3.ObjectUtils

class FeedbackActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Shorthand for a plain feedback entry with no question context. The three null int extras
         * read back as 0 in initView, and courseIndex reads back as null.
         */
        fun start(context: Context, path: String?, channel: String) {
            start(context, path, channel, null, null, null, null)
        }

        fun start(
            context: Context,
            path: String?,
            channel: String,
            quesCategory: Int? = null,
            courseIndex: String? = null,
            quesId: Int?,
            quesIndex: Int?,
        ) {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("channel", channel)
            intent.putExtra("quesCategory", quesCategory)
            intent.putExtra("courseIndex", courseIndex)
            intent.putExtra("quesIndex", quesIndex)
            intent.putExtra("quesId", quesId)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        // 图片列数
        private const val SPAN_COUNT = 3
    }

    /**
     * Optional local image path from the caller; initData puts it first in imageList.
     */
    private var path: String? = null

    // 反馈模块标识
    private var channel: String? = "feedback"

    // 题目类别
    private var quesCategory: Int? = null

    // 课程下标
    private var courseIndex: String? = null

    // 所有类型的的index
    private var quesIndex: Int? = null

    // 所有类型的id
    private var quesId: Int? = null

    private lateinit var cosViewModel: COSViewModel
    private lateinit var feedbackViewModel: FeedbackViewModel
    private var feedbackAdapter: FeedbackAdapter? = null
    /**
     * Reassigned in initData to the list held by FeedbackViewModel, so picked images survive a
     * configuration change. The adapter shows this list directly, and upload skips entries equal
     * to "add".
     */
    private var imageList = ArrayList<String>()

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val launch = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) {
        if (!ObjectUtils.isEmpty(it) && !ObjectUtils.isEmpty(it?.path)) {
            // 将Uri转为本地文件
            val file = Utils.uriToFile(it, MApplication.getContext())
            // 添加图片地址
            imageList.add(imageList.size - 1, file.absolutePath)
            // The new item goes just before the current last entry. With ["a","add"] it is
            // inserted at index 1 and the size becomes 3, so size minus 2 gives 1, its index, for
            // notifyItemInserted.
            feedbackAdapter?.notifyItemInserted(imageList.size - 2)
        }
    }
    /**
     * Download URLs returned by the uploads, kept in arrival order. The list is cleared at the
     * start of each upload that has images, and it is sent as the evidence list.
     */
    private val remoteImageUrl = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        // Both view models are scoped to this activity, so they outlive rotation along with the
        // image list they hold.
        cosViewModel = ViewModelProvider(this)[COSViewModel::class.java]
        feedbackViewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
        // Observed once here, so a second submit doesn't add the observers again.
        // Uploads finish asynchronously, one URL per image. The feedback is sent only once the
        // number of URLs matches the number of local images.
        cosViewModel.uiState.accessUrl.observe(this) {
            remoteImageUrl.add(it)
            val localImage = imageList.filter { item ->
                item != "add"
            }
            // 上传图片的所有地址（由于服务器上传图片是一个异步过程，所以需要判断调用时机）
            if (localImage.size == remoteImageUrl.size) {
                this.feedback()
            }
        }
        cosViewModel.uiState.netError.observe(this) {
            // On failure the loading view is removed and a toast is shown. No feedback is sent,
            // because the URL count never reaches the image count.
            if (it.isFailure) {
                findViewById<LoadingLayout>(R.id.ll_loading).removeStateView()
                ToastUtils.showToast("网络异常，请重试")
            }
        }

        this.initView()
        this.initData()
    }

    override fun init() {
    }

    private fun initView() {
        path = intent.getStringExtra("path")
        channel = intent.getStringExtra("channel")
        // getIntExtra returns the default 0 when the extra is absent or was put as null, so these
        // three fields are never null after this point.
        quesCategory = intent.getIntExtra("quesCategory", 0)
        courseIndex = intent.getStringExtra("courseIndex")
        quesIndex = intent.getIntExtra("quesIndex", 0)
        quesId = intent.getIntExtra("quesId", 0)
        Log.e(
            "json",
            "{\"path\":\"$path\",\"channel\":\"$channel\",\"quesCategory\":$quesCategory,\"courseIndex\":\"$courseIndex\",\"quesIndex\":$quesIndex,\"quesId\":$quesId}"
        )
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    private fun initData() {
        // init title
        imageList = feedbackViewModel.imageList
        // The contains check keeps the caller's path from being added twice when the activity is
        // recreated and the view model already holds it.
        if (path != null && !imageList.contains(path)) {
            imageList.add(0, path!!)
        }
        findViewById<TextView>(R.id.tv_title).text = "内容纠错"
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // init desc
        findViewById<EditText>(R.id.et_desc).onTextChanged { text, _, _, _ ->
            findViewById<TextView>(R.id.tv_submit).isEnabled = text.toString().trim().isNotEmpty()
            // Submit is enabled only when the trimmed text is non-empty, while the counter shows
            // the untrimmed length out of 100.
            findViewById<TextView>(R.id.tv_limit).text = String.format("%d/100", text.toString().length)
        }
        // init image
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The column count is the screen width in pixels divided by the pixel size of 108dp.
            // For example, if dp2px returns 324, a screen 1080px wide gets 1080 / 324 = 3 columns.
            val spanCount =
                findViewById<RecyclerView>(R.id.recyclerView).context.resources.displayMetrics.widthPixels / DisplayUtil.dp2px(
                    context, 108
                )
            layoutManager = GridLayoutManager(context, spanCount)
            // The three callbacks open the image picker, remove a tile through the adapter, and
            // open ImageActivity with the tapped uri.
            feedbackAdapter =
                FeedbackAdapter(
                    imageList,
                    {
                        launch.launch("image/*")
                    },
                    { position ->
                        feedbackAdapter?.removePosition(position)
                    },
                    { position, uri ->
                        val intent = Intent(this@FeedbackActivity, ImageActivity::class.java)
                        intent.putExtra("uri", uri)
                        startActivity(intent)
                        // Replaces the default transition with a fade for the preview.
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                )
            adapter = feedbackAdapter
        }
    }

    override fun onClick(v: View?) {
        // Only the submit button is registered with this listener, in initView.
        when (v?.id) {
            R.id.tv_submit -> {
                this.upload()
            }
        }
    }

    private fun upload() {
        // The loading view stays up until the netError observer or the loading observer removes
        // it.
        findViewById<LoadingLayout>(R.id.ll_loading).visibility = View.VISIBLE
        findViewById<LoadingLayout>(R.id.ll_loading).showLoading()
        val localImageUrl = imageList.filter { it != "add" }
        // With no images there is nothing to wait for, so the feedback is sent at once.
        if (localImageUrl.isEmpty()) {
            this.feedback()
            return
        }

        // Cleared so that URLs from an earlier attempt don't count toward this attempt's total in
        // the accessUrl observer.
        remoteImageUrl.clear()
        // 遍历本地图片，逐个上传到服务器并保存链接地址
        for (item in localImageUrl) {
            val file = File(item)
            // One UploadFile action is sent per image. Results come back one at a time through
            // accessUrl, and their order depends on when each upload completes.
            cosViewModel.handleAction(
                COSUiAction.UploadFile(
                    file.name,
                    item,
                    "feedback"
                )
            )
        }
    }

    private fun feedback() {
        // The request is dispatched before the observers attach. LiveData gives a new observer its
        // latest value, so a result set in between is still delivered.
        feedbackViewModel.handleAction(
            FeedbackViewModelUiAction.Feedback(
                this.getQuesFeedback()
            )
        )
        // The loading view is removed once loading turns false, whatever the result. The screen
        // closes only when flag is true. A retry replaces the earlier observers.
        feedbackViewModel.uiState.loading.removeObservers(this)
        feedbackViewModel.uiState.data.removeObservers(this)
        feedbackViewModel.uiState.loading.observe(this) {
            if (it.not()) {
                findViewById<LoadingLayout>(R.id.ll_loading).removeStateView()
            }
        }
        feedbackViewModel.uiState.data.observe(this) {
            if (it.flag == true) {
                ToastUtils.showToast("提交成功，感谢反馈")
                finish()
            }
        }
    }

    private fun getQuesFeedback(): QuesFeedback {
        // courseIndex must be null or a decimal integer string, and the stored chooseBook value
        // must read as an int, or toInt throws NumberFormatException. driveName joins brand and
        // model with no separator between them.
        return QuesFeedback(
            channel = channel,
            quesCategory = quesCategory,
            ofBook = SPUtils.getParam("chooseBook", "0").toString().toInt(),
            courseIndex = courseIndex?.toInt(),
            quesIndex = quesIndex,
            quesId = quesId,
            content = findViewById<EditText>(R.id.et_desc).text.toString().trim(),
            evidenceUrlList = remoteImageUrl,
            driveName = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel(),
            version = APKVersionCodeUtils.getVerName(this),
        )
    }

    private fun alidownload() {
        val downloader = AliDownloaderFactory.create(
            applicationContext
        )
        downloader.setSaveDir(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .path + "/aliplayer"
        )
        downloader.setOnPreparedListener { mediaInfo ->
            Log.e("mediaInfo", ">>>" + mediaInfo.printJson())
            downloader.selectItem(
                mediaInfo.trackInfos[0].index
            )
        }
        downloader.setOnProgressListener(object : AliMediaDownloader.OnProgressListener {
            override fun onDownloadingProgress(p0: Int) {
                Log.e("onDownloadingProgress", ">>>$p0")
            }

            override fun onProcessingProgress(p0: Int) {
                Log.e("onProcessingProgress", ">>>$p0")
            }
        })
        downloader.setOnErrorListener { mediaInfo ->
            Log.e("mediaInfo", ">>>" + mediaInfo.code)
            Log.e("mediaInfo", ">>>" + mediaInfo.msg)
        }
        val vidAuth = VidAuth()
        vidAuth.vid = "d28494d0244d71eea9196723b78e0102"
        vidAuth.playAuth = "YOUR_PLAY_AUTH"
        downloader.prepare(vidAuth)
    }

}
