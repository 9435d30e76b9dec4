/*
 * Shows one catalog node's header and its child tasks, then opens a task screen chosen by the type
 * of the task the user taps. CourseTitleDetailViewModel supplies the catalog, course data and
 * LiveData. A tap in either adapter sends GetTaskDetailInfo, and the detail that comes back
 * through uiState.data picks the activity to launch. EventBus is registered in onCreate and
 * unregistered in onDestroy. NodeRefreshEvent reloads the task list, and VideoNextEvent taps the
 * item after the last tapped one. The adapter callbacks record clickVideoPosition and
 * needStudyReport, which the event handler and the later launch read.
 */
package com.norbedex.english.ui.activity.course

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.event.NodeRefreshEvent
import com.norbedex.english.event.VideoNextEvent
import com.norbedex.english.ui.activity.ChooseDownloadActivity
import com.norbedex.english.ui.activity.CorrectSoundActivity
import com.norbedex.english.ui.activity.H5Activity
import com.norbedex.english.ui.activity.PracticeTopicActivity
import com.norbedex.english.ui.activity.RichTextActivity
import com.norbedex.english.ui.activity.VideosActivity2
import com.norbedex.english.ui.adapter.CourseTitleDetailAdapter
import com.norbedex.english.ui.adapter.CourseTitleDetailPicAdapter
import com.norbedex.english.ui.adapter.NoDataAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.NetUtils
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.StatusBarUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.printJson
import com.norbedex.english.viewmodel.CourseTitleDetailUiAction
import com.norbedex.english.viewmodel.CourseTitleDetailViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseTitleDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only by the non-pic adapter's callback and read only when launching
     * PracticeTopicActivity, so it keeps the value from the most recent qualifying tap.
     */
    private var needStudyReport = false//是否需要生成学习报告

    private lateinit var viewModel: CourseTitleDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_title_detail)
        StatusBarUtil.darkMode(this, false)
        // Paired with unregister in onDestroy; both subscriber methods use viewModel, which
        // initData assigns right after this.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * Left empty; all setup runs from onCreate through initView and initData.
     */
    override fun init() {

    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_download).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_download -> {
                // On the first download tap the stored flag flips from "0" to "1" before the tip
                // dialog shows. Confirming re-clicks the button, which now skips this branch and
                // reaches the purchase check. Cancelling does nothing, but the tip will not appear
                // again.
                if (SPUtils.getParam("is_first_download", "0") == "0") {
                    SPUtils.setParam("is_first_download", "1")
                    DialogUtils.downloadTipDialog(
                        this@CourseTitleDetailActivity,
                        lifecycle,
                        object : DialogUtils.IDialogButtonClickListener {
                            override fun onConfirmClick() {
                                findViewById<TextView>(R.id.tv_download).performClick()
                            }

                            override fun onCancelClick() {

                            }
                        })
                    return
                }
                // Any buyFlag other than exactly 1 shows the purchase dialog instead of the
                // download screen.
                if (viewModel.buyFlag != 1) {
                    DialogUtils.needBuyDialog(this, lifecycle)
                    return
                }
                // Only "interact" children are offered for download. If catalog or its childes is
                // null the tap ends silently, while an empty filtered list still opens the screen.
                val list = viewModel.catalog?.childes?.filter { it.taskType == "interact" } ?: return
                Log.e("list", ">>>" + printJson(list))
                val intent = Intent(this, ChooseDownloadActivity::class.java)
                intent.putExtra("courseName", viewModel.courseName)
                intent.putExtra("catalogName", viewModel.catalog?.catalogName)
                intent.putParcelableArrayListExtra(
                    "catalog",
                    ArrayList<Catalog>(list)
                )
                startActivity(intent)
            }
        }
    }


    private fun initData() {
        // Catalog fields are read straight after creation, with no observer, so they must already
        // be set when the view model is built.
        viewModel = ViewModelProvider(this)[CourseTitleDetailViewModel::class.java]

        // Kotlin's toString on a null catalogName or catalogPic yields "null". A null subtitle
        // leaves the layout's own text in place.
        viewModel.catalog?.apply {
            findViewById<TextView>(R.id.tv_titles).text = catalogName.toString()
            if (catalogDeputyName != null) {
                findViewById<TextView>(R.id.tv_sub_title).text = catalogDeputyName
            }
            findViewById<ImageView>(R.id.iv_bg).loadUrl(catalogPic.toString())
        }

        // Plain let, not ?.let, so a null childes also reaches the block and shows NoDataAdapter.
        // Non-pic tasks come first, then pic tasks. For example [video, pic, exer] gives positions
        // 0 and 1 for video and exer, and 2 for the pic item.
        viewModel.catalog?.childes.let {
            if (it.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerView).adapter = NoDataAdapter()
            } else {
                findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    ConcatAdapter(
                        getAdapter(it.filter {
                            it.taskType != "pic"
                        }),
                        getAdapterPic(it.filter {
                            it.taskType == "pic"
                        })
                    )
            }
        }

        // The same split is rebuilt whenever a refreshed task list arrives, for instance after
        // NodeRefreshEvent. Each time it replaces the whole adapter.
        viewModel.uiState.nodeUnderTaskData.observe(this) {
            if (it.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.recyclerView).adapter = NoDataAdapter()
            } else {
                findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    ConcatAdapter(
                        getAdapter(it.filter {
                            it.taskType != "pic"
                        }),
                        getAdapterPic(it.filter {
                            it.taskType == "pic"
                        })
                    )
            }
        }

        // The overlay follows the loading flag, and any non-empty message is toasted whether
        // loading is on or off.
        viewModel.uiState.isLoading().observe(this) {
            if (it.isLoading()) {
                findViewById<LoadingLayout>(R.id.loading).showLoading()
            } else {
                findViewById<LoadingLayout>(R.id.loading).removeStateView()
            }
            if (it.message.orEmpty().isNotEmpty()) {
                ToastUtils.showToast(it.message)
            }
        }

        // Each emission of task detail opens one screen chosen by taskType. Types not listed here
        // are ignored, and "report" never gets here because the adapters open H5Activity for it
        // directly.
        viewModel.uiState.data.observe(this) {
            when (it.taskType) {
                "pic" -> {//图文
                    val intent = Intent(this, RichTextActivity::class.java)
                    intent.putExtra(RichTextActivity.QUES_KEY, viewModel.uiState.data.value)
                    intent.putExtra(RichTextActivity.CATALOG_ID, viewModel.catalog?.catalogId)
                    intent.putExtra(RichTextActivity.LESSON, viewModel.catalog?.catalogName)
                    startActivity(intent)
                }

                "woco" -> {//发音评测
                    val intent = Intent(this, CorrectSoundActivity::class.java)
                    intent.putExtra(CorrectSoundActivity.CATALOG_ID, viewModel.catalog?.catalogId)
                    intent.putExtra(CorrectSoundActivity.LESSON_NAME, viewModel.catalog?.catalogName)
                    intent.putExtra(CorrectSoundActivity.QUESTION_TYPE_KEY, viewModel.uiState.data.value)
                    intent.putExtra(CorrectSoundActivity.TASK_ID, viewModel.catalog?.catalogInfo)
                    startActivity(intent)
                }

                "exer" -> {//练习
                    val intent = Intent(this, PracticeTopicActivity::class.java)
                    intent.putExtra(PracticeTopicActivity.CATALOG_ID, viewModel.catalog?.catalogId)
                    intent.putExtra(PracticeTopicActivity.QUESTION_TYPE_KEY, viewModel.uiState.data.value)
                    intent.putExtra(PracticeTopicActivity.NEED_STUDY_REPORT, needStudyReport)
                    // Title and subtitle are joined with no separator, reading whatever the two
                    // TextViews show at launch.
                    intent.putExtra(
                        PracticeTopicActivity.TITLE,
                        "" + findViewById<TextView>(R.id.tv_titles).text + findViewById<TextView>(
                            R.id.tv_sub_title
                        ).text
                    )
                    startActivity(intent)
                }

                "interact" -> {//音视频
                    val intent = Intent(this, VideosActivity2::class.java)
                    intent.putExtra(VideosActivity2.CATALOG_ID, viewModel.catalog?.catalogId)
                    intent.putExtra(VideosActivity2.QUESTION_TYPE_KEY, viewModel.uiState.data.value)
                    intent.putExtra(
                        VideosActivity2.TASK_NAME,
                        it.taskName
                    )
                    // ofBook is passed through toString, so a null value arrives as the text
                    // "null".
                    intent.putExtra("ofBook", viewModel.ofBook.toString())
                    intent.putExtra("catalogName", viewModel.catalog?.catalogName)
                    intent.putExtra("catalogDeputyName", viewModel.catalog?.catalogDeputyName)
                    intent.putExtra("playUrl", viewModel.uiState.data.value?.interactTaskInfo?.playUrl)
                    intent.putExtra("courseName", viewModel.courseName)
                    intent.putExtra("buyFlag", viewModel.buyFlag)
                    // The player receives all "interact" siblings of the catalog. The extra is
                    // left out when childes is null.
                    val childes = viewModel.catalog?.childes
                    if (childes != null) {
                        intent.putParcelableArrayListExtra("catalog", ArrayList<Catalog>(childes.filter { it.taskType == "interact" }))
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Holds the tapped position plus one within CourseTitleDetailAdapter. Because that adapter is
     * first in the ConcatAdapter, its positions equal RecyclerView adapter positions. Stays -1
     * until a non-pic item is tapped.
     */
    private var clickVideoPosition = -1//点击项的下一个位置 用于播放完后自动点击下一个

    /**
     * Every tap, including "report", stores position + 1. needStudyReport becomes true only for
     * the second-to-last item, for example index 3 of 5, and report taps leave it unchanged.
     */
    private fun getAdapter(list: List<Catalog>) =
        CourseTitleDetailAdapter(list) { position, it ->
            clickVideoPosition = position + 1
            if (it.taskType == "report") {
                val intent = Intent(this, H5Activity::class.java)
                intent.putExtra("tool_url", viewModel.url)
                startActivity(intent)
            } else {
                if (it.taskType == "interact") {
                    clickVideoPosition = position + 1
                }
                viewModel.handleAction(CourseTitleDetailUiAction.GetTaskDetailInfo(it.catalogInfo.toString()))
                umeng(it)
                needStudyReport = position == list.size - 2//点的是倒数第二个
            }
        }

    /**
     * Pic taps never touch clickVideoPosition or needStudyReport, so auto-advance and the study
     * report only follow the non-pic list.
     */
    private fun getAdapterPic(list: List<Catalog>) =
        CourseTitleDetailPicAdapter(list) { position, it ->
            if (it.taskType == "report") {
                val intent = Intent(this, H5Activity::class.java)
                intent.putExtra("tool_url", viewModel.url)
                startActivity(intent)
            } else {
                viewModel.handleAction(CourseTitleDetailUiAction.GetTaskDetailInfo(it.catalogInfo.toString()))
                umeng(it)
            }
        }

    /**
     * Sends ofBook and the current catalog's id, name and subtitle, each turned to text so nulls
     * become "null", together with the tapped task's type.
     */
    private fun umeng(it: Catalog) {
        NetUtils.setUmengAiTask(
            viewModel.ofBook.toString(),
            viewModel.catalog?.catalogId.toString(),
            viewModel.catalog?.catalogName.toString(),
            viewModel.catalog?.catalogDeputyName.toString(),
            it.taskType
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(nodeRefreshEvent: NodeRefreshEvent) {
        // Requests the node's tasks again; the result comes back through the nodeUnderTaskData
        // observer, which rebuilds the adapters.
        viewModel.handleAction(CourseTitleDetailUiAction.GetNodeUnderTasks)
    }

    /**
     * After 500 ms the handler taps the item at clickVideoPosition, which may be any non-pic type,
     * not only a video. After a tap at position 2, the next event clicks position 3. Nothing
     * happens while the value is -1 or while that row has no bound view holder, for example when
     * it is off screen or past the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(videoNextEvent: VideoNextEvent) {
        Log.e("videoNextEvent", ">>>" + clickVideoPosition)
        findViewById<RecyclerView>(R.id.recyclerView).postDelayed(Runnable {
            if (clickVideoPosition < 0) return@Runnable
            findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(
                clickVideoPosition
            )?.itemView?.performClick()
        }, 500)
    }

    /**
     * Unregisters so EventBus stops delivering events to the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
