/*
 * Shows one fill-in-the-blank question built from the Ques passed in the arguments. initView turns
 * chStem and the stemList JSON into a flat list of QuestionBean tokens and shows them in a
 * wrapping RecyclerView, with the options in a second one. Picking an option fills the first empty
 * blank, and tapping a blank calls back into both adapters; after each change btnSubmitEnable
 * enables submit only when every blank holds text. submit grades the blanks in order against the
 * correct options, shows the analysis and locks the question. quesResult is filled across these
 * steps and posted as a sticky Video2Event when the view is destroyed.
 */
package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.Video2Event
import com.norbedex.english.ui.adapter.FillAnswerAdapter
import com.norbedex.english.ui.adapter.OptFillQuestionAdapter
import com.norbedex.english.ui.adapter.QuestionBean
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.printJson
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus

/**
 * Bundle key that newInstance writes and onCreate reads the question under.
 */
private const val ARG_PARAM1 = "ques"

class NewOptFillBlanksDialogFragment : Fragment(), View.OnClickListener {

    /**
     * Stays null when no arguments were given; initView then returns before building anything.
     */
    private var ques: Ques? = null
    /**
     * Created in initView, so these stay null until a view with a question exists.
     */
    var questionAdapter: OptFillQuestionAdapter? = null
    var answerAdapter: FillAnswerAdapter? = null
    /**
     * Set by the host through setOnContinueListener; while null, the close and continue buttons do
     * nothing.
     */
    private var mOnContinueListener: OnContinueListener? = null
    /**
     * Built in stages: ids in initView, isTrue and the answer in submit, then posted in
     * onDestroyView.
     */
    private var quesResult: QuesResult = QuesResult()

    private val gson by lazy {
        Gson()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_opt_fill_blanks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        view!!.findViewById<TextView>(R.id.ll_submit).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_lu).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    private fun initView() {
        // An early return leaves both adapters null, so the answer callbacks never run and the
        // loops in submit do nothing.
        if (!isAdded || ObjectUtils.isEmpty(ques)) return

        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        quesResult.timeAxisInfo = ques?.timeAxisInfo
        val questionList = arrayListOf<QuestionBean>()

        // A non-empty chStem becomes a heading item followed by a " \n " spacer item; a null or
        // empty chStem adds neither.
        ques?.chStem.apply {
            if (this != null && isNotEmpty()) {
                questionList.add(
                        QuestionBean(
                                title = this
                        )
                )
                questionList.add(
                        QuestionBean(
                                title = " \n "
                        )
                )
            }
        }

        ques?.stemList.apply {
            if (this != null) {
                // stemList holds JSON objects with value and active. For example,
                // [{"value":"I"},{"value":null,"active":true}] yields a text item "I" and one
                // empty blank.
                val stemList1 = gson.fromJson(this, object : TypeToken<List<StemList>>() {}.type) as List<StemList>
                stemList1.forEach {
                    // A value with line breaks becomes one plain text item per line, never a blank
                    // even if active. Empty pieces become "\n", so "a\n\nb" gives "a", "\n", "b".
                    if (it.value.toString().contains("\n")) {
                        it.value.toString().split("\n").forEach {
                            val value = if (it.isEmpty()) {
                                "\n"
                            } else it
                            questionList.add(
                                    QuestionBean(
                                            title = value,
                                    )
                            )
                        }
                    } else {
                        // An active entry becomes a blank with an empty title; an empty title on a
                        // space item is what marks a blank as unfilled below.
                        questionList.add(
                                QuestionBean(
                                        title = if (it.active) "" else it.value.toString(),
                                        isSpace = it.active
                                )
                        )
                    }
                }
            }
        }

        Log.e("questionList", ">>>${printJson(questionList)}")
        // Options for the answer list come from StringUtil.getNewOptionXList, using the same
        // question.
        val options = StringUtil.getNewOptionXList(ques)

        // Both lists use a row-wrapping flexbox, so tokens flow like a sentence and wrap onto new
        // lines.
        view!!.findViewById<RecyclerView>(R.id.rv_question).apply {
            this.let {
                // 创建 FlexboxLayoutManager
                val flexboxLayoutManager = FlexboxLayoutManager(requireContext()).apply {
                    flexDirection = FlexDirection.ROW // 横向排列
                    flexWrap = FlexWrap.WRAP // 自动换行
                    justifyContent = JustifyContent.FLEX_START
                }
                layoutManager = flexboxLayoutManager
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }.also {
            // Both click callbacks read or replace entries in questionList and then re-run
            // btnSubmitEnable on it, which keeps the submit state in step with the blanks.
            questionAdapter = OptFillQuestionAdapter(
                    // 将问题列表传递给适配器
                    list = questionList,
                    onSpaceItemClick = { position: Int, title: String ->
                // 更新适配器中指定索引位置的项目
                questionAdapter?.apply {
                    // setSpace gets the tapped blank's position, and setUnCheck gets its title so
                    // the answer adapter can find the option by its text.
                    setSpace(position)
                }

                answerAdapter?.apply {
                    setUnCheck(title)
                }
                btnSubmitEnable(questionList)
            })

            it.adapter = questionAdapter
        }


        view!!.findViewById<RecyclerView>(R.id.rv_answer).apply {
            this.let {
                // 创建 FlexboxLayoutManager
                val flexboxLayoutManager = FlexboxLayoutManager(requireContext()).apply {
                    flexDirection = FlexDirection.ROW // 横向排列
                    flexWrap = FlexWrap.WRAP // 自动换行
                    justifyContent = JustifyContent.FLEX_START
                }
                layoutManager = flexboxLayoutManager
            }
        }.also {
            // Scans for the first space item with an empty title. If blanks sit at 2 and 5 and 2
            // is filled, the option goes into 5; if none is empty, the option is not marked
            // checked.
            answerAdapter = FillAnswerAdapter(options) { position, result ->
                // Fill only the first empty blank with the chosen answer
                questionList.forEachIndexed { index, questionBean ->
                    if (questionBean.isSpace) {
                        if (questionBean.title.isEmpty()) {
                            answerAdapter?.apply {
                                setChecked(position)
                            }
                            // Replaces the blank with a new bean that stays a space but carries
                            // the chosen text and its optionX.
                            questionList[index] = QuestionBean(
                                    result.title,
                                    true,
                                    null,
                                    result.optionX
                            )
                            questionAdapter?.notifyDataSetChanged()
                            btnSubmitEnable(questionList)
                            // Leaving the lambda here means each tap fills at most one blank.
                            return@FillAnswerAdapter
                        }
                    }
                }
            }
            it.adapter = answerAdapter
        }

    }


    /**
     * Compares the number of blanks with the number of filled blanks. With 3 blanks and 2 filled,
     * submit stays disabled; with no blanks at all, 0 equals 0 and it is enabled.
     */
    fun btnSubmitEnable(questionList: List<QuestionBean>) {
        val spaceCount = questionList.filter { it.isSpace }.size
        var count = 0
        questionList.forEach {
            if (it.isSpace) {
                if (it.title.isNotEmpty()) {
                    count++
                }
            }
        }

        if (spaceCount == count) {
            view!!.findViewById<TextView>(R.id.ll_submit).apply {
                isEnabled = true
            }
        } else {
            view!!.findViewById<TextView>(R.id.ll_submit).apply {
                isEnabled = false
            }
        }
    }


    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // Both the continue row and the close icon only hand control back to the host
                // listener.
                R.id.ll_lu -> {
                    onContinue()
                }

                R.id.iv_close -> {
                    onContinue()
                }

                R.id.ll_submit -> {
                    submit()
                }

            }
        }


    }

    private fun submit() {
        // The correct answers are copied into a mutable list and consumed from the front. Each
        // filled blank is compared with the first remaining answer, which is then removed, so
        // blanks are matched in order. For example, answers go, went and blanks go, gone give
        // allCount 2 and rightCount 1, so isTrue becomes "0".
        val options = StringUtil.getTrueOptionList(ques)?.toMutableList()
        var allCount = 0
        var rightCount = 0

        questionAdapter?.list?.forEach {
            if (it.isSpace) {
                if (it.title.isNotEmpty()) {
                    allCount++
                    it.isRight = it.title == options?.get(0).toString().trim()
                    if (it.isRight == true) {
                        rightCount++
                    }
                    options?.removeAt(0)
                }
            }
        }

        if (allCount == rightCount) {
            Utils.showRight()
            quesResult.isTrue = "1"
        } else {
            SystemUtil.vibrate()
            quesResult.isTrue = "0"
        }

        // Stores the adapter's answer and redraws every row so the isRight marks appear. Item
        // clicks are then disabled so the graded answers cannot change.
        quesResult.quesResult = questionAdapter?.getAnswer()
        questionAdapter?.list?.size?.let { questionAdapter?.notifyItemRangeChanged(0, it) }
        questionAdapter?.setItemClickDisable()


        // Sets the analysis text, or "无" when it is null. The rl_parse panel is made visible only
        // when the analysis is non-empty.
        view!!.findViewById<TextView>(R.id.tv_parse).text =
                StringUtil.replaceHtmlEnter(ques?.analysis ?: "无")
        if (!TextUtils.isEmpty(ques?.analysis)) view!!.findViewById<RelativeLayout>(R.id.rl_parse).visibility =
                View.VISIBLE

        // Swaps the bottom bar over to the continue state: the submit button is hidden and ll_lu
        // is shown.
        view!!.findViewById<LinearLayout>(R.id.ll_bottom).background =
                ResourcesCompat.getDrawable(resources, R.drawable.voice_bg, null)
        view!!.findViewById<TextView>(R.id.ll_submit).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_lu).visibility = View.VISIBLE

    }


    private fun onContinue() {
        mOnContinueListener?.onContinue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted as sticky so a subscriber that registers later still receives it. This runs
        // whether or not submit was ever called.
        EventBus.getDefault().postSticky(Video2Event().apply {
            this.result = quesResult
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param ques The question to show.
         * @return A new instance of fragment NewOptFillBlanksDialogFragment.
         */
        @JvmStatic
        fun newInstance(ques: Ques?) = NewOptFillBlanksDialogFragment().apply {
            // Keeping the question in the arguments lets onCreate read it again when the fragment
            // is recreated.
            arguments = Bundle().apply {
                putParcelable(ARG_PARAM1, ques)
            }
        }
    }

    fun setOnContinueListener(mOnContinueListener: OnContinueListener) {
        this.mOnContinueListener = mOnContinueListener
    }

    interface OnContinueListener {
        fun onContinue()
    }

    /**
     * Gson target for one stemList entry. value may be null, and a missing active reads as false,
     * which makes the entry plain text.
     */
    class StemList(
            val value: String?,
            val active: Boolean = false
    )
}
