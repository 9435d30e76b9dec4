package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norbedex.english.R
import com.norbedex.english.bean.Details
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.ScrollNextEvent
import com.norbedex.english.event.SubmitEvent
import com.norbedex.english.ui.adapter.LineBean
import com.norbedex.english.ui.adapter.LineQuestionAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * File-private, so it does not clash with the internal constant of the same name.
 */
private const val ARG_PARAM1 = "ques"

/**
 * The matching-lines ("连线") question page.
 *
 * No question data of this type is known, so it reads the plain shape: `optionA` is a JSON array
 * of the left texts, `optionB` a JSON array of [Details] for the right
 * column (shown as `content` for "enText", else as `picAudAddr`); left i matches right i. The right
 * column is shown shuffled. Tap a left card, then a right card: a right pair is marked and
 * disabled, a wrong one flashes and counts as a mistake. With all pairs matched, isTrue is "1" if
 * there was no mistake, quesResult is the JSON array of the matched [left, right] pairs, and
 * continue is shown.
 */
class ConnectLineFragment : Fragment(R.layout.fragment_connect_line) {

    private var ques: Ques? = null
    private val quesResult = QuesResult()
    private val left = mutableListOf<LineBean>()
    private val right = mutableListOf<LineBean>()
    /** The left index each (shuffled) right row matches. */
    private var order = listOf<Int>()
    private var checked = -1
    private var mistakes = 0
    private val pairs = mutableListOf<List<String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        ques = arguments?.getParcelable(ARG_PARAM1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        quesResult.ques = ques
        text(R.id.titles).text = ques?.stem.toString()
        val gson = Gson()
        left.clear(); right.clear(); pairs.clear()
        checked = -1
        mistakes = 0
        gson.fromJson(ques?.optionA, Array<String>::class.java).orEmpty()
            .mapTo(left) { LineBean(it) }
        val details = gson.fromJson(ques?.optionB, Array<Details>::class.java).orEmpty()
        order = details.indices.shuffled()
        order.mapTo(right) {
            details[it].run { LineBean((if (optionType == "enText") content else picAudAddr).toString(), optionType) }
        }
        list(R.id.rv_left).adapter =
            LineQuestionAdapter(left) { i, _ -> pickLeft(i) }
        list(R.id.rv_right).adapter =
            LineQuestionAdapter(right, false) { k, _ -> pickRight(k) }
        text(R.id.tv_continue).setOnClickListener {
            EventBus.getDefault()
                .postSticky(ScrollNextEvent().apply { result = quesResult })
        }
    }

    private fun text(id: Int) = requireView().findViewById<TextView>(id)

    private fun list(id: Int) = requireView().findViewById<RecyclerView>(id)

    private fun pickLeft(i: Int) {
        left.forEachIndexed { j, bean -> bean.isChecked = j == i }
        checked = i
        list(R.id.rv_left).adapter?.notifyItemRangeChanged(0, left.size)
    }

    private fun pickRight(k: Int) {
        if (checked < 0) return
        if (order[k] != checked) {
            right[k].isRight = false
            mistakes++
            list(R.id.rv_right).adapter?.notifyItemChanged(k)
            return
        }
        left[checked].apply { isChecked = false; isRight = true; isEnable = false }
        right[k].apply { isRight = true; isEnable = false }
        list(R.id.rv_left).adapter?.notifyItemChanged(checked)
        list(R.id.rv_right).adapter?.notifyItemChanged(k)
        pairs.add(listOf(left[checked].title, right[k].title))
        checked = -1
        if (pairs.size == left.size) {
            quesResult.isTrue = if (mistakes == 0) "1" else "0"
            quesResult.quesResult = Gson().toJson(pairs)
            text(R.id.tv_continue).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(submitEvent: SubmitEvent) {
        view?.findViewById<TextView>(R.id.tv_continue)?.text = getString(R.string.submit)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(ques: Ques?) = ConnectLineFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_PARAM1, ques) }
        }
    }
}
