/*
 * Collects a text description and optional images for the review area, uploads each picked image
 * through COSViewModel, and sends the feedback through FeedbackViewModel once every upload has
 * returned a URL. Submitting disables the button and shows the loading layout. Uploaded URLs
 * collect in remoteImageUrl, and when their count matches the local paths, feedback() runs. A
 * network error or the end of loading restores the button, and a response with flag true closes
 * the screen.
 */
package com.norbedex.english.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.MApplication
import com.norbedex.english.R
import com.norbedex.english.bean.QuesFeedback
import com.norbedex.english.ui.adapter.FeedbackAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.APKVersionCodeUtils
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.onTextChanged
import com.norbedex.english.viewmodel.COSUiAction
import com.norbedex.english.viewmodel.COSViewModel
import com.norbedex.english.viewmodel.FeedbackViewModel
import com.norbedex.english.viewmodel.FeedbackViewModelUiAction
import kotlinx.android.synthetic.main.activity_examine.*
import java.io.File
import org.apache.commons.lang3.ObjectUtils

/**
 * @des 审核专区
 */
class ExamineActivity : BaseActivity(), View.OnClickListener {

    /**
     * Fixed value sent as the first field of every QuesFeedback built by questFeedback.
     */
    private var channel: String = "recommend"
    private var feedbackAdapter: FeedbackAdapter? = null
    private lateinit var cosViewModel: COSViewModel
    private lateinit var feedbackViewModel: FeedbackViewModel

    /**
     * Replaced in initData by the ViewModel's list, so picked images are held by
     * FeedbackViewModel. New paths are inserted before the last entry, and entries equal to "add"
     * are not treated as image paths.
     */
    private var imageList = ArrayList<String>()
    /**
     * URLs returned by uploads of the current submission; cleared at the start of each upload() so
     * results from earlier attempts don't count toward the match with local paths.
     */
    private val remoteImageUrl = ArrayList<String>()

    /**
     * The picked content is copied to a file and its path inserted just before the last entry.
     * With two entries, the new path goes in at index 1, the list grows to three, and
     * notifyItemInserted gets 3 - 2 = 1, the same index.
     */
    private val launch =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            if (!ObjectUtils.isEmpty(it) && !ObjectUtils.isEmpty(it?.path)) {
                val tempFile = Utils.uriToFile(it, MApplication.getContext())
                imageList.add(imageList.size - 1, tempFile.absolutePath)
                feedbackAdapter?.notifyItemInserted(imageList.size - 2)
                // Submit is enabled only when at least one entry besides the trailing one exists.
                tv_submit.isEnabled = imageList.size > 1
            }
        }

    override fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examine)
        cosViewModel = ViewModelProvider(this).get(COSViewModel::class.java)
        feedbackViewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        initView()
        initData()
    }

    private fun initView() {
        tv_submit.setOnClickListener(this)
    }

    private fun initData() {
        // Must run before the adapter is built below, so the adapter and the picker callback work
        // on the same list.
        imageList = feedbackViewModel.imageList
        tv_title.text = "审核专区"
        iv_back.setOnClickListener { finish() }
        et_desc.onTextChanged { s, start, before, count ->
            tv_limit.text = String.format("%d/500", s.toString().length)
        }

        recyclerView.apply {
            val screenWidth = context.resources.displayMetrics.widthPixels
            // Each cell needs 90 dp plus 18 dp. If that comes to 324 px, a 1080 px wide screen
            // gives 1080 / 324 = 3 columns.
            val spanCount =
                screenWidth / DisplayUtil.dp2px(recyclerView.context, 90 + 18)
            layoutManager = GridLayoutManager(context, spanCount)
            // Callbacks: add opens the picker for any image type, delete removes the item and
            // rechecks the submit state, and a tap opens ImageActivity with the item's uri.
            feedbackAdapter = FeedbackAdapter(imageList, { launch.launch("image/*") }, {
                feedbackAdapter?.removePosition(it)
                tv_submit.isEnabled = imageList.size > 1
            }, { _, uri ->
                val intent = Intent(this@ExamineActivity, ImageActivity::class.java)
                intent.putExtra("uri", uri)
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            })
            adapter = feedbackAdapter
        }
        // Each finished upload appends its URL. With three local images, feedback() runs only on
        // the third URL. Because the counts must match exactly, a failed upload leaves the
        // feedback unsent.
        cosViewModel.uiState.accessUrl.observe(this, Observer {
            remoteImageUrl.add(it)
            //远程路径list长度等于本地路径list长度，调用反馈接口
            val localList = imageList.filter { it != "add" }
            if (localList.size == remoteImageUrl.size) {
                //调用反馈接口
                feedback()
            }
        })
        cosViewModel.uiState.netError.observe(this, Observer {
            if (it.isFailure) {
                ll_loading.removeStateView()
                tv_submit.isEnabled = true
                ToastUtils.showToast("网络异常，请重试")
            }
        })
        // When loading ends, the loading view is hidden and submitting is allowed again.
        feedbackViewModel.uiState.loading.observe(this) {
            if (!it) {
                ll_loading.removeStateView()
                tv_submit.isEnabled = true
            }
        }
        // Only flag == true counts as success; null or false leaves the screen open.
        feedbackViewModel.uiState.data.observe(this, Observer {
            if (it.flag == true) {
                ToastUtils.showToast("提交成功，感谢好评")
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submit -> {
                //提交
                upload()
            }
        }
    }

    //上传文件到COS
    private fun upload() {
        // Disabled first so a second tap can't start another batch while this one runs.
        tv_submit.isEnabled = false
        remoteImageUrl.clear()
        ll_loading.visibility = View.VISIBLE
        ll_loading.showLoading()
        val localList = imageList.filter { it != "add" }

        // With no images, feedback is sent at once with an empty URL list.
        if (localList.isEmpty()) {
            //没有上传图片直接提交意见反馈
            feedback()
            return
        }

        // One upload per local path, named by its file name; each result arrives through the
        // accessUrl observer.
        localList.forEach {
            val file = File(it)
            val fileName = file.name
            cosViewModel.handleAction(COSUiAction.UploadFile(fileName, it, "feedback"))
        }
    }

    //意见反馈
    private fun feedback() {
        feedbackViewModel.handleAction(FeedbackViewModelUiAction.Feedback(questFeedback))
    }

    /**
     * Built fresh on each read, so it takes the description text and remoteImageUrl as they are
     * when feedback() runs. Brand and model are joined with no separator.
     */
    private val questFeedback: QuesFeedback
        get() {
            val versionName = APKVersionCodeUtils.getVerName(this)

            return QuesFeedback(
                channel, null, null, null, null, null,
                et_desc.text.toString().trim(),
                remoteImageUrl,
                SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel(),
                versionName
            )
        }
}
