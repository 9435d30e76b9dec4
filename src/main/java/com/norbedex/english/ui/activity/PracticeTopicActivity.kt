/*
 * Shows the questions of one QuestionTypeBean as pages of a ViewPager2, with one fragment per
 * question picked by its quesType. Swiping is disabled, so a page advances only when a
 * ScrollNextEvent arrives over EventBus. Each event appends its QuesResult values to
 * quesResultList and moves one page on. On the last page it instead sends the collected results to
 * PracticeTopicViewModel as an UpdateReport action, then either opens PracticeResultActivity or
 * shows a success dialog. The view model's loading state toggles the loading layout, and each
 * result emission posts a sticky NodeRefreshEvent.
 */
package com.norbedex.english.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.bean.UpdateReportBody
import com.norbedex.english.event.NodeRefreshEvent
import com.norbedex.english.event.ScrollNextEvent
import com.norbedex.english.event.SubmitEvent
import com.norbedex.english.event.VideoNextEvent
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.fragment.ChooseFragment
import com.norbedex.english.ui.fragment.ChooseListenFragment
import com.norbedex.english.ui.fragment.ConnectLineFragment
import com.norbedex.english.ui.fragment.EmptyFragment
import com.norbedex.english.ui.fragment.FillBlanksFragment
import com.norbedex.english.ui.fragment.FollowReadFragment
import com.norbedex.english.ui.fragment.NewOptFillBlanksFragment
import com.norbedex.english.ui.fragment.OptFillBlanksFragment
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.viewmodel.PracticeTopicUiAction
import com.norbedex.english.viewmodel.PracticeTopicViewModel
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PracticeTopicActivity : BaseActivity() {
    /**
     * Set from the intent with a default of 0 and handed to FollowReadFragment and
     * PracticeResultActivity as-is.
     */
    private var catalogId: Int? = null
    private var questionTypeBean: QuestionTypeBean? = null
    private var needStudyReport = false
    /**
     * Results in arrival order for the whole session; the list is never cleared and is sent both
     * in the report body and to the result screen.
     */
    private val quesResultList = ArrayList<QuesResult?>()
    private lateinit var practiceTopicViewModel: PracticeTopicViewModel
    private var lessonTitle: String? = null


    /**
     * Intent extra keys; CATALOG_ID and QUESTION_TYPE_KEY are reused when forwarding to
     * PracticeResultActivity.
     */
    companion object{
        const val CATALOG_ID = "catalog_id"
        const val QUESTION_TYPE_KEY = "question_type_key"
        const val NEED_STUDY_REPORT = "need_study_report"
        const val TITLE = "title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_topic)
        // Registered before the pager is built so ScrollNextEvent posts from question fragments
        // reach onMessageEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        practiceTopicViewModel = ViewModelProvider(this)[PracticeTopicViewModel::class.java]
        // Must run before initView, because the adapter reads questionTypeBean and catalogId.
        initIntent()
        initView()
        initData()
        initListener()
    }

    override fun init() {
    }

    private fun initIntent(){
        catalogId = intent.getIntExtra(CATALOG_ID, 0)
        questionTypeBean = intent.getParcelableExtra(QUESTION_TYPE_KEY)
        needStudyReport = intent.getBooleanExtra(NEED_STUDY_REPORT, false)
        lessonTitle = intent.getStringExtra(TITLE)
    }

    private fun initView(){
        val list: List<Ques?>? = questionTypeBean?.quesList
        // If questionTypeBean or its quesList is null, no adapter is set, so the pager stays empty
        // and the title is not filled in.
        list?.let { quesList ->
            findViewById<TextView>(R.id.tv_title).text = String.format("%s / %s", 0, quesList.size)
            findViewById<ViewPager2>(R.id.viewPager).adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return quesList.size
                }

                @Suppress("NAME_SHADOWING")
                override fun createFragment(position: Int): Fragment {
                    // "oread" and "cread" both map to FollowReadFragment with catalogId and taskId
                    // as strings, so a null taskId arrives as "null".
                    when (quesList[position]?.quesType) {
                        "radio" -> {
                            return ChooseFragment.newInstance(quesList[position])
                        }
                        "optfill" -> {
                            return OptFillBlanksFragment.newInstance(quesList[position])
                        }
                        "fill" -> {
                            return FillBlanksFragment.newInstance(quesList[position])
                        }
                        "listen" -> {
                            return ChooseListenFragment.newInstance(quesList[position])
                        }
                        "conn" -> {
                            return ConnectLineFragment.newInstance(quesList[position])
                        }
                        "newoptfill" -> {
                            return NewOptFillBlanksFragment.newInstance(quesList[position])
                        }
                        "oread" -> {
                            return FollowReadFragment.newInstance(catalogId.toString(), questionTypeBean?.taskId.toString(), quesList[position])
                        }
                        "cread" -> {
                            return FollowReadFragment.newInstance(catalogId.toString(), questionTypeBean?.taskId.toString(), quesList[position])
                        }
                    }
                    // Any unlisted or null type lands here, and EmptyFragment receives the type as
                    // text, for example "null".
                    return EmptyFragment.newInstance(quesList[position]?.quesType.toString(), "")
                }
            }
            findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tv_title).text = String.format("%s / %s", position + 1, quesList.size)
                    // With three questions this fires when position 2 is selected; sticky, so a
                    // subscriber that registers later still receives it.
                    if (position == quesList.size - 1) {
                        EventBus.getDefault().postSticky(SubmitEvent())
                    }
                }
            })
            // ViewPager2 rejects a limit of 0, so an empty list is raised to 1; otherwise every
            // question fragment is kept created rather than recreated when off-screen.
            findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = quesList.size.coerceAtLeast(1)
            // Only scrollNextPage can change the page.
            findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        }

    }

    private fun initData() {
        practiceTopicViewModel.uiState.isLoading.observe(this){
            if (it)
                findViewById<LoadingLayout>(R.id.ll_loading).showLoading()
            else findViewById<LoadingLayout>(R.id.ll_loading).removeStateView()
        }
        // Any emission, whatever its value, triggers the refresh event.
        practiceTopicViewModel.uiState.quesResultsBean.observe(this){
            EventBus.getDefault().postSticky(NodeRefreshEvent())
        }
    }

    //事件通知刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(scrollNextEvent: ScrollNextEvent) {
        // An event may carry a single result, a list, or both, and all of them are appended before
        // paging.
        scrollNextEvent.result?.let { quesResultList.add(it) }
        if (!scrollNextEvent.listResult.isNullOrEmpty()) {
            quesResultList.addAll(scrollNextEvent.listResult!!)
        }
        scrollNextPage()
    }


    private fun scrollNextPage(){
        findViewById<ViewPager2>(R.id.viewPager)?.let {
            questionTypeBean?.quesList?.let { quesList ->
                if (findViewById<ViewPager2>(R.id.viewPager).currentItem == quesList.size - 1) {
                    updateReport()
                    val taskName = questionTypeBean?.taskName ?: ""
                    //如果是综合列表的真题演练，就把结果上传到提交页面
                    if (taskName.contains("真题演练")) {
                        startActivity(Intent(this@PracticeTopicActivity, PracticeResultActivity::class.java).apply {
                            putParcelableArrayListExtra(PracticeResultActivity.QUES_LIST,quesResultList)
                            putExtra(CATALOG_ID,catalogId)
                            putExtra(QUESTION_TYPE_KEY,questionTypeBean)
                        })
                        finish()
                    }else {
                        //不是就直接弹框
                        successDialog(quesList.size-1)
                    }
                    return
                }
            }
            //继续翻页
            findViewById<ViewPager2>(R.id.viewPager).currentItem = findViewById<ViewPager2>(R.id.viewPager).currentItem + 1
        }
    }

    private fun updateReport(){
        // A null taskId is converted to the string "null"; the result list is passed in, not
        // copied.
        val body = UpdateReportBody(questionTypeBean?.taskId.toString(),quesResultList)
        Log.e("body",">>>"+Gson().toJson(body))

        practiceTopicViewModel.handleAction(PracticeTopicUiAction.UpdateReport( body))
    }

    /**
     * Continue posts a sticky VideoNextEvent and closes, back only closes, and try again does
     * nothing.
     */
    private fun successDialog(index:Int){
        DialogUtils.showSuccessDialog(this, index,lessonTitle,needStudyReport,
            lifecycle, object : DialogUtils.IDialogVideoButtonClickListener{
                override fun onContinueStudyClick() {
                    EventBus.getDefault().postSticky(VideoNextEvent())
                    finish()
                }

                override fun onBackListClick() {
                    finish()
                }

                override fun onTryAgainClick() {}

            }
        )

    }



    private fun initListener() {
        // The back control is a LinearLayout whose click closes the screen without reporting.
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener { finish() }

    }

    override fun onDestroy() {
        super.onDestroy()
        //解注册
        EventBus.getDefault().unregister(this)
    }
}
