@file:JvmName("ConnectLineFragmentKt")

package com.norbedex.english.ui.fragment

/**
 * File-private, so it does not clash with the internal constant of the same name.
 */
private const val ARG_PARAM1 = "ques"

/**
 * The matching-lines ("连线") question page. (Imports cannot follow the constant above, so names
 * are written in full.)
 *
 * No question data of this type is known, so it reads the plain shape: `optionA` is a JSON array
 * of the left texts, `optionB` a JSON array of [com.norbedex.english.bean.Details] for the right
 * column (shown as `content` for "enText", else as `picAudAddr`); left i matches right i. The right
 * column is shown shuffled. Tap a left card, then a right card: a right pair is marked and
 * disabled, a wrong one flashes and counts as a mistake. With all pairs matched, isTrue is "1" if
 * there was no mistake, quesResult is the JSON array of the matched [left, right] pairs, and
 * continue is shown.
 */
class ConnectLineFragment : androidx.fragment.app.Fragment(com.norbedex.english.R.layout.fragment_connect_line) {

    private var ques: com.norbedex.english.bean.Ques? = null
    private val quesResult = com.norbedex.english.bean.QuesResult()
    private val left = mutableListOf<com.norbedex.english.ui.adapter.LineBean>()
    private val right = mutableListOf<com.norbedex.english.ui.adapter.LineBean>()
    /** The left index each (shuffled) right row matches. */
    private var order = listOf<Int>()
    private var checked = -1
    private var mistakes = 0
    private val pairs = mutableListOf<List<String>>()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        ques = arguments?.getParcelable(ARG_PARAM1)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType
        quesResult.ques = ques
        text(com.norbedex.english.R.id.titles).text = ques?.stem.toString()
        val gson = com.google.gson.Gson()
        gson.fromJson(ques?.optionA, Array<String>::class.java).orEmpty()
            .mapTo(left) { com.norbedex.english.ui.adapter.LineBean(it) }
        val details = gson.fromJson(ques?.optionB, Array<com.norbedex.english.bean.Details>::class.java).orEmpty()
        order = details.indices.shuffled()
        order.mapTo(right) {
            details[it].run { com.norbedex.english.ui.adapter.LineBean((if (optionType == "enText") content else picAudAddr).toString(), optionType) }
        }
        list(com.norbedex.english.R.id.rv_left).adapter =
            com.norbedex.english.ui.adapter.LineQuestionAdapter(left) { i, _ -> pickLeft(i) }
        list(com.norbedex.english.R.id.rv_right).adapter =
            com.norbedex.english.ui.adapter.LineQuestionAdapter(right, false) { k, _ -> pickRight(k) }
        text(com.norbedex.english.R.id.tv_continue).setOnClickListener {
            org.greenrobot.eventbus.EventBus.getDefault()
                .postSticky(com.norbedex.english.event.ScrollNextEvent().apply { result = quesResult })
        }
    }

    private fun text(id: Int) = requireView().findViewById<android.widget.TextView>(id)

    private fun list(id: Int) = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(id)

    private fun pickLeft(i: Int) {
        left.forEachIndexed { j, bean -> bean.isChecked = j == i }
        checked = i
        list(com.norbedex.english.R.id.rv_left).adapter?.notifyItemRangeChanged(0, left.size)
    }

    private fun pickRight(k: Int) {
        if (checked < 0) return
        if (order[k] != checked) {
            right[k].isRight = false
            mistakes++
            list(com.norbedex.english.R.id.rv_right).adapter?.notifyItemChanged(k)
            return
        }
        left[checked].apply { isChecked = false; isRight = true; isEnable = false }
        right[k].apply { isRight = true; isEnable = false }
        list(com.norbedex.english.R.id.rv_left).adapter?.notifyItemChanged(checked)
        list(com.norbedex.english.R.id.rv_right).adapter?.notifyItemChanged(k)
        pairs.add(listOf(left[checked].title, right[k].title))
        checked = -1
        if (pairs.size == left.size) {
            quesResult.isTrue = if (mistakes == 0) "1" else "0"
            quesResult.quesResult = com.google.gson.Gson().toJson(pairs)
            text(com.norbedex.english.R.id.tv_continue).visibility = android.view.View.VISIBLE
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessageEvent(submitEvent: com.norbedex.english.event.SubmitEvent) {
        text(com.norbedex.english.R.id.tv_continue).text = getString(com.norbedex.english.R.string.submit)
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(ques: com.norbedex.english.bean.Ques?) = ConnectLineFragment().apply {
            arguments = android.os.Bundle().apply { putParcelable(ARG_PARAM1, ques) }
        }
    }
}
