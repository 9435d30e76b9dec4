/*
 * Lists a course's catalog entries and lets the user start or stop video downloads through
 * DownloadService. initData builds the adapter and its click callback, then fills each Catalog
 * from two sources: stored download records read through getDownload, and per-entry details
 * requested from CourseTitleDetailViewModel. Those details arrive in the uiState observer, and
 * update then measures file size with a short-lived Aliyun downloader. Both sources change the
 * same ViewModel-owned list in place and refresh rows by index. A click passes checks on missing
 * details, free storage, the active-download count shown in tv_count and the entry's state before
 * any intent is sent.
 */
package com.norbedex.english.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.player.source.VidAuth
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.service.DownloadService
import com.norbedex.english.ui.adapter.ChooseDownloadAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.db.DBManager
import com.norbedex.english.utils.spreadfun.formatFileSize
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.viewmodel.ChooseDownloadViewModel
import com.norbedex.english.viewmodel.CourseTitleDetailUiAction
import com.norbedex.english.viewmodel.CourseTitleDetailViewModel
import org.apache.commons.lang3.ObjectUtils

class ChooseDownloadActivity : BaseActivity(), View.OnClickListener {
    private lateinit var chooseDownloadViewModel: ChooseDownloadViewModel
    private lateinit var courseTitleDetailViewModel: CourseTitleDetailViewModel
    /**
     * One Intent is reused for every start, so each startDownloadService call overwrites the same
     * three extras rather than adding to them.
     */
    private lateinit var downloadServiceIntent: Intent
    private var adapter: ChooseDownloadAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_download)

        // Both ViewModels are scoped to this activity, so the catalog list they hold outlives
        // configuration changes.
        chooseDownloadViewModel = ViewModelProvider(this)[ChooseDownloadViewModel::class.java]
        courseTitleDetailViewModel =
            ViewModelProvider(this)[CourseTitleDetailViewModel::class.java]
        downloadServiceIntent = Intent(this, DownloadService::class.java)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_bottom).setOnClickListener(this)
        // The free-space figure is wrapped in a font tag and parsed by HtmlCompat so that only the
        // size is drawn in green.
        val sAvailableSize = formatFileSize(SystemUtil.getAvailableStorageSize())
        findViewById<TextView>(R.id.tv_size).text = HtmlCompat.fromHtml(
            String.format(
                "剩余 <font color = '#5DC991'>%s</font> 空间",
                sAvailableSize
            ), HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.ll_bottom -> startActivity(Intent(this, MineDownloadActivity::class.java))
        }
    }

    private fun initData() {
        getDownloadCount()
        // When the ViewModel holds no catalog, no adapter is set and the list stays empty.
        val catalog = chooseDownloadViewModel.catalog
        catalog?.let {
            val courseName = chooseDownloadViewModel.courseName
            val catalogName = chooseDownloadViewModel.catalogName
            adapter = ChooseDownloadAdapter(
                courseName,
                catalogName,
                catalog
            ) { _, catalogBean/*单条bean*/ ->
                // Without duration or size, fetch the details first instead of downloading
                if (ObjectUtils.isEmpty(catalogBean.duration) || ObjectUtils.isEmpty(catalogBean.fileSize)) {
                    // Entries marked with "chapterId" load video info. All others load task
                    // detail. The loop after getDownload(catalog) below applies the same split
                    // to the whole list.
                    if (catalogBean.catalogInfo.toString().contains("chapterId")) {
                        courseTitleDetailViewModel.handleAction(
                            CourseTitleDetailUiAction.GetVideoBean(
                                catalogBean.catalogInfo.toString()
                            )
                        )
                    } else {
                        courseTitleDetailViewModel.handleAction(
                            CourseTitleDetailUiAction.GetTaskDetailInfo(
                                catalogBean.catalogInfo.toString()
                            )
                        )
                    }
                    return@ChooseDownloadAdapter
                }
                // When fileSize is null, the check above has already returned, so the zero default
                // only satisfies the type. For example, with 500 MB free and a 600 MB file, the
                // storage dialog is shown.
                if (SystemUtil.getAvailableStorageSize() <= catalogBean.fileSize ?: 0L) {
                    DialogUtils.storageDialog(this, catalogBean.fileSize ?: 0L, lifecycle)
                    return@ChooseDownloadAdapter
                }

                // When three or more downloads are active, new downloads are refused. An entry
                // already downloading (state 1) skips this check so it can still be cancelled.
                if (catalogBean.downloadState != 1 && findViewById<TextView>(R.id.tv_count).text.toString().toInt() > 2) {
                    ToastUtils.showToast("超过同时下载个数，请到下载列表中下载完毕后重试")
                    return@ChooseDownloadAdapter
                }
                // toInt drops the fraction of the percent, so 42.7 is shown as 42. Only the cancel
                // button sends STOP, and confirm just closes the dialog.
                if (catalogBean.downloadState == 1) {//正在下载，可以停止
                    DialogUtils.cancelDownloadDialog(
                        this,
                        catalogBean.downFilePercent?.toInt() ?: 0,
                        lifecycle,
                        object : DialogUtils.IDialogButtonClickListener {
                            override fun onCancelClick() {
                                stopDownloadService(catalogBean.catalogInfo.toString())
                            }

                            override fun onConfirmClick() {}
                        })
                    return@ChooseDownloadAdapter
                }
                if (catalogBean.downloadState == 3) {//下载完成
                    ToastUtils.showToast("视频已经下载完成")
                    return@ChooseDownloadAdapter
                }
                // getPermission calls its callback at once, so the service starts right after the
                // checks.
                getPermission { startDownloadService(catalogBean) }
            }

            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            // Stored states are applied first, then a detail request goes out for every entry so
            // that duration and size get filled in.
            getDownload(catalog)
            for (point in catalog) {
                if (point.catalogInfo.toString().contains("chapterId")) {
                    courseTitleDetailViewModel.handleAction(
                        CourseTitleDetailUiAction.GetVideoBean(
                            point.catalogInfo.toString()
                        )
                    )
                } else {
                    courseTitleDetailViewModel.handleAction(
                        CourseTitleDetailUiAction.GetTaskDetailInfo(
                            point.catalogInfo.toString()
                        )
                    )
                }
            }

            // A result matches an entry when catalogInfo, with any "chapterId-" prefix removed,
            // equals the result's taskId as a string. For example, "chapterId-17" matches taskId
            // 17. Every matching index is updated.
            courseTitleDetailViewModel.uiState.data.observe(
                this
            ) { questionTypeBean ->
                Log.e("questionTypeBean", ">>>" + questionTypeBean.printJson())
                catalog.forEachIndexed { index, catalogBean ->
                    if (catalogBean.catalogInfo.toString()
                            .replace("chapterId-", "") == (questionTypeBean?.taskId.toString())
                    ) {
                        update(catalog, index, questionTypeBean)
                    }
                }
            }
        }
    }

    /**
     * Copies video fields from the detail result into the entry, then prepares an Aliyun
     * downloader with the entry's vid and playAuth only to read the media size. Each downloader is
     * released in both its prepared and error listeners, so one is created and freed per result.
     */
    private fun update(
        catalogList: MutableList<Catalog>,
        index: Int,
        questionTypeBean: QuestionTypeBean
    ) {
        catalogList[index].duration = questionTypeBean.interactTaskInfo?.encryptedVideoInfo?.duration
        // The row is refreshed here so the duration appears before the slower size lookup ends.
        adapter?.notifyItemChanged(index)
        catalogList[index].videoId = questionTypeBean.interactTaskInfo?.encryptedVideoInfo?.videoId
        catalogList[index].playAuth = questionTypeBean.interactTaskInfo?.encryptedVideoInfo?.playAuth
        catalogList[index].coverURL = questionTypeBean.interactTaskInfo?.encryptedVideoInfo?.coverURL
        catalogList[index].playUrl = questionTypeBean.interactTaskInfo?.playUrl
        val vidAuth = VidAuth()
        vidAuth.setVid(catalogList[index].videoId)
        vidAuth.setPlayAuth(catalogList[index].playAuth)
        val downloader = AliDownloaderFactory.create(applicationContext)
        downloader.updateSource(vidAuth)
        downloader.prepare(vidAuth)
        downloader.setOnPreparedListener { mediaInfo ->
            catalogList[index].fileSize = mediaInfo.trackInfos?.get(0)?.vodFileSize
            adapter?.notifyItemChanged(index)
            downloader.release()
        }
        downloader.setOnErrorListener { errorInfo ->
            Log.e(
                "AliDownloaderFactory",
                ">>>" + errorInfo.msg
            )
            downloader.release()
        }
    }

    private fun getPermission(onGrant: () -> Unit = {}) {
        onGrant()
    }

    /**
     * Observes the stored download rows for all catalog ids. The LiveData fires again whenever the
     * table changes, so row states follow the service's progress.
     */
    private fun getDownload(catalogList: MutableList<Catalog>) {
        val catalogIds = catalogList.map { it.catalogInfo.toString() }
        DBManager.db.downloadDao().queryDownloadByTaskId(*catalogIds.toTypedArray())
            .observe(this) {
                it?.let {
                    for (downloadBean in it) {
                        catalogList.forEachIndexed { index, it ->
                            if (downloadBean?.taskId == it.catalogInfo) {
                                // A stored record with a null state falls back to 2, and size,
                                // duration and percent are copied as stored.
                                catalogList[index].downloadState = downloadBean?.downloadState ?: 2
                                catalogList[index].fileSize = downloadBean?.fileSize
                                catalogList[index].duration = downloadBean?.duration?.toFloat()
                                catalogList[index].downFilePercent =
                                    downloadBean?.downloadedFilePercent
                                adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
                // Rows without a matching stored record are reset to state 0.
                for (b in catalogList.indices) {
                    // This loop runs after the copy loop, so only entries without a record,
                    // including every entry when the result is null or empty, are reset to 0.
                    if (it.isNullOrEmpty() || it.none { d -> d?.taskId == catalogList[b].catalogInfo }) {
                        catalogList[b].downloadState = 0
                        adapter?.notifyItemChanged(b)
                    }
                }
            }

    }

    private fun getDownloadCount() {
        DBManager.db.downloadDao().queryDownloadingCount().observe(this) { num ->
            findViewById<TextView>(R.id.tv_count).text = num.toString()
            findViewById<TextView>(R.id.tv_count).visibility = if (num > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * The service gets the whole Catalog plus a combined title. For example, course "Book 1" and
     * catalog "Unit 2" give "Book 1 Unit 2". runCatching swallows any exception from startService,
     * so a failed start shows the user nothing.
     */
    fun startDownloadService(catalogBean: Catalog) {
        val courseName =
            String.format("%s %s", chooseDownloadViewModel.courseName, chooseDownloadViewModel.catalogName)
        downloadServiceIntent.putExtra("state", "DOWNLOAD")
        downloadServiceIntent.putExtra("catalog", catalogBean)
        downloadServiceIntent.putExtra("courseName", courseName)
        runCatching { startService(downloadServiceIntent) }
    }

    /**
     * A fresh Intent carries only the entry's catalogInfo string as taskId with state STOP.
     */
    fun stopDownloadService(taskId: String?) {
        val serviceIntent = Intent(this, DownloadService::class.java)
        serviceIntent.putExtra("taskId", taskId)
        serviceIntent.putExtra("state", "STOP")
        runCatching { startService(serviceIntent) }
    }

    private fun restartDownloadService(taskId: String?) {
        val serviceIntent = Intent(this, DownloadService::class.java)
        serviceIntent.putExtra("taskId", taskId)
        serviceIntent.putExtra("state", "START")
        runCatching { startService(serviceIntent) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun init() {}

}
