/*
 * Shows the result of a practice session as a scored list of answered questions. Results arrive as
 * parcelable QuesResult items, and only "radio" and "fill" questions are kept. Each kept item is
 * converted into a CommitTextBean question, and the share answered correctly sets a star count
 * passed to TestZhenAdapter. A TestsEvent reopens PracticeTopicActivity with the same catalog and
 * question type, then closes this screen. The EventBus registration is tied to onCreate/onDestroy.
 */
package com.norbedex.english.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.norbedex.english.R
import com.norbedex.english.bean.CommitTextBean
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.event.TestsEvent
import com.norbedex.english.ui.adapter.TestZhenAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.utils.AnimationStarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PracticeResultActivity : BaseActivity(), View.OnClickListener {
    private var quesList: ArrayList<QuesResult>? = null
    /**
     * Kept only to forward to PracticeTopicActivity when a TestsEvent arrives. It defaults to 0
     * when the extra is absent.
     */
    private var catalogId: Int? = null
    private var questionTypeBean: QuestionTypeBean? = null

    override fun init() {

    }

    companion object {
        const val QUES_LIST = "quesList"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_result)
        WindowCompat.getInsetsController(window, window.decorView)?.let {
            it.isAppearanceLightStatusBars = false
        }
        EventBus.getDefault().register(this)
        initIntent()
        initView()
        initData()
    }

    private fun initIntent() {
        quesList = intent.getParcelableArrayListExtra(QUES_LIST)
        catalogId = intent.getIntExtra(PracticeTopicActivity.CATALOG_ID, 0)
        questionTypeBean = intent.getParcelableExtra(PracticeTopicActivity.QUESTION_TYPE_KEY)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "真题演练"
        findViewById<TextView>(R.id.tv_title).setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener(this)
    }

    /**
     * Pauses Jzvd video playback when the screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        Jzvd.goOnPlayOnPause()
    }

    private fun initData() {
        val list = filterList()
        // resultFlag is 1 for a correct answer and -1 otherwise, so this counts correct answers.
        val rightCount = list.count { it.resultFlag != -1 }.toFloat()
        val questionCount = list.size
        // Stars are floored. For example, 7 right of 10 gives 7/10*5 = 3.5, which becomes 3. An
        // empty list gives 0/0 = NaN, which becomes 0, and that is then shown as 1 like any other
        // zero.
        val stars = (rightCount / questionCount * 5).toInt()
        findViewById<RecyclerView>(R.id.rl_list).adapter = TestZhenAdapter(
            "", "", this, if (stars <= 0) 1 else stars, 0, list, "",
            AnimationStarUtils().apply {
                initAnimation(this@PracticeResultActivity)
            }
        )
        // Scrolls to the top after the list has laid out its items.
        findViewById<RecyclerView>(R.id.rl_list).post {
            findViewById<RecyclerView>(R.id.rl_list).scrollToPosition(0)
        }
    }

    private fun filterList(): List<CommitTextBean.DataBean.QuestionsBean> {
        val list = mutableListOf<CommitTextBean.DataBean.QuestionsBean>()
        // A null quesList yields an empty list.
        quesList?.filter {
            it.quesType == "radio" || it.quesType == "fill"
        }?.forEach {
            list.add(convertQues(it))
        }
        return list
    }

    private fun convertQues(quesResult: QuesResult): CommitTextBean.DataBean.QuestionsBean {
        return CommitTextBean.DataBean.QuestionsBean().apply {
            // quesId must print as an integer. Otherwise toInt throws, for example on "null".
            quesId = "${quesResult.quesId}".toInt()
            quesType = 1
            userAnswer = "${quesResult.quesResult}"
            // Elvis binds tighter than !=, so this is (isTrue ?: 0) != 0. Null or zero gives -1,
            // and anything else gives 1.
            resultFlag = if (quesResult.isTrue?.toInt() ?: 0 != 0) {
                1
            } else {
                -1
            }
            quesStem = quesResult.ques?.quesSource
            // Line breaks in the stem become <br/> tags.
            quesTopic = "${quesResult.ques?.stem}".replace("\n", "<br/>")
            optionA = quesResult.ques?.optionA
            optionB = quesResult.ques?.optionB
            optionC = quesResult.ques?.optionC
            optionD = quesResult.ques?.optionD
            // Strips brackets and double quotes, so ["A","C"] becomes A,C.
            quesAnswer = "${quesResult.ques?.trueOption}".replace(Regex("\\[|\\]|\""), "")
            analysis = quesResult.ques?.analysis
            analysisVideo = quesResult.ques?.analysisVideo
            takeTime = 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(testsEvent: TestsEvent) {
        Log.e("testsEvent", ">>>finish")
        val intent = Intent(this, PracticeTopicActivity::class.java)
        intent.putExtra(PracticeTopicActivity.CATALOG_ID, catalogId)
        intent.putExtra(PracticeTopicActivity.QUESTION_TYPE_KEY, questionTypeBean)
        startActivity(intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
