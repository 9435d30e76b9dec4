/*
 * Presents one multiple-choice question passed in as a Parcelable Ques and records the answer in a
 * QuesResult. The longest option title is first set into a measuring TextView, and the option grid
 * is built in a posted runnable after layout. Choosing an option marks right or wrong, shows the
 * analysis and continue controls, and fills the result. When the view is destroyed, the result is
 * posted as a sticky Video2Event, whether or not an option was picked.
 */
package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.Video2Event
import com.norbedex.english.ui.adapter.AnswerBean
import com.norbedex.english.ui.adapter.ChooseAdapter
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import org.greenrobot.eventbus.EventBus

private const val ARG_PARAM1 = "ques"

/**
 * 选择题页面
 */
class SelectFragment : Fragment(), View.OnClickListener {
    private var ques: Ques? = null
    /**
     * Never null, so the ?. calls on it always run.
     */
    private var quesResult: QuesResult = QuesResult()
    private var mOnContinueListener: OnContinueListener? = null
    internal var chooseAdapter: ChooseAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        measureAndSetData()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_lu).setOnClickListener(this)
    }

    private fun initView() {
        // A null ques or field turns into the literal string "null" through toString().
        quesResult?.quesId = ques?.quesId.toString()
        quesResult?.quesType = ques?.quesType.toString()
        quesResult?.timeAxisInfo = ques?.timeAxisInfo
    }

    private fun measureAndSetData() {
        // Newlines become <br/> because HTML rendering would otherwise collapse them.
        requireView().findViewById<TextView>(R.id.title_content).text = HtmlCompat.fromHtml(ques?.stem.toString().replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_COMPACT)

        val optionList = StringUtil.getOptionXList(ques)
        // Empty options give null here, and the measuring text then becomes "".
        val maxLengthOption = optionList.maxByOrNull { it.title.length }

        requireView().findViewById<TextView>(R.id.tv_measure).text = maxLengthOption?.title ?: ""
        requireView().findViewById<TextView>(R.id.tv_measure).post {
            // The runnable may run after the view is destroyed. This check returns early so
            // requireView() is never reached without a view.
            if (view == null) return@post
            // The span count equals the option count, so all options sit in a single row. For
            // example, 4 options give 4 columns.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, optionList.size)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = getAdapter(ques?.trueOption.toString(), optionList)
        }
    }

    private fun getAdapter(trueOption: String, list: MutableList<AnswerBean>): ChooseAdapter? {
        chooseAdapter = ChooseAdapter(list, R.layout.item_select) { position: Int, bean: AnswerBean ->
            if (bean.optionX == trueOption ) {
                list[position].selected = true
                list[position].isTrue = true
                Utils.showRight()
                quesResult?.isTrue = "1"
            } else {
                list[position].selected = false
                list.forEachIndexed { index, answerBean ->
                    if (answerBean.optionX == trueOption) {
                        list[index].selected = true
                        list[index].isTrue = false
                    }
                }
                SystemUtil.vibrate()
                quesResult?.isTrue = "0"
            }
            quesResult?.quesResult = bean.optionX
            chooseAdapter?.setItemClickDisable()
            // Refreshes every row, since both the picked row and the correct row may have changed.
            chooseAdapter?.notifyItemRangeChanged(0, list.size)
            // The "无" fallback is written to the text, but rl_parse is only made visible here when
            // analysis is non-empty.
            requireView().findViewById<TextView>(R.id.tv_parse).text = StringUtil.replaceHtmlEnter(ques?.analysis ?: "无")
            if (!TextUtils.isEmpty(ques?.analysis)) {
                requireView().findViewById<RelativeLayout>(R.id.rl_parse).visibility = View.VISIBLE
            }
            requireView().findViewById<RelativeLayout>(R.id.ll_lu).visibility = View.VISIBLE

        }
        return chooseAdapter
    }

    private fun onContinue() {
        mOnContinueListener?.onContinue()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val video2Event = Video2Event()
        video2Event.result = quesResult
        // Sticky, so a subscriber that registers later still receives the latest result. A newer
        // Video2Event replaces the older one.
        EventBus.getDefault().postSticky(video2Event)
    }

    interface OnContinueListener {
        fun onContinue()
    }

    fun setOnContinueListener(onContinueListener: OnContinueListener) {
        mOnContinueListener = onContinueListener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                // Delegates to ll_lu's click, so both controls end in onContinue.
                requireView().findViewById<RelativeLayout>(R.id.ll_lu).performClick()
            }
            R.id.ll_lu -> {
                onContinue()
            }
        }
    }

    companion object {
        /**
         * Same values as ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
         */
        const val MATCH_PARENT = -1
        const val WRAP_CONTENT = -2

        @JvmStatic
        fun newInstance(ques: Ques?) =
            SelectFragment().apply {
                arguments = Bundle().apply {
                    // A null ques is stored as is, and onCreate then reads back null.
                    putParcelable(ARG_PARAM1, ques)
                }
            }
    }
}
