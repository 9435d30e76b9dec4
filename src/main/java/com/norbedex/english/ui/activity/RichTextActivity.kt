/*
 * Shows the rich-text content of a QuestionTypeBean passed in the intent, with its taskName as the
 * title and the body rendered by a RichTextFragment placed in frameLayout. It also holds its own
 * PracticeTopicViewModel and posts a sticky NodeRefreshEvent each time quesResultsBean emits.
 */
package com.norbedex.english.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.norbedex.english.R
import com.norbedex.english.bean.QuestionTypeBean
import com.norbedex.english.event.NodeRefreshEvent
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.fragment.RichTextFragment
import com.norbedex.english.viewmodel.PracticeTopicViewModel
import org.greenrobot.eventbus.EventBus

class RichTextActivity : BaseActivity() {
    private lateinit var practiceTopicViewModel: PracticeTopicViewModel

    companion object {
        const val QUES_KEY = "ques"
        const val LESSON = "lesson"
        const val CATALOG_ID = "catalog_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rich_txt)
        practiceTopicViewModel = ViewModelProvider(this)[PracticeTopicViewModel::class.java]
        initView()
        initData()
    }

    private fun initView() {
        // Missing extras are not guarded, so a null bean, content or lesson turns into the text
        // "null" through toString.
        val questionTypeBean: QuestionTypeBean? = intent.getParcelableExtra(QUES_KEY)
        val lesson = intent.getStringExtra(LESSON)
        findViewById<TextView>(R.id.tv_title).text = questionTypeBean?.taskName.toString()
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val fragment =
            RichTextFragment.newInstance(questionTypeBean?.picInfo?.content.toString(), false,lesson.toString(),false)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not joined by a second copy.
        if (fragmentManager.findFragmentById(R.id.frameLayout) == null) transaction.add(R.id.frameLayout, fragment)
        // Commits even after state has been saved, accepting that this transaction may be lost.
        transaction.commitAllowingStateLoss()
    }

    private fun initData() {

        // Any emission, whatever its value, posts the refresh event.
        practiceTopicViewModel.uiState.quesResultsBean.observe(this){
            EventBus.getDefault().postSticky(NodeRefreshEvent())
        }

    }

    override fun init() {
    }

}
