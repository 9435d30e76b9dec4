/*
 * Shows the scores of a full-text reading evaluation passed in the Intent: the lesson title, the
 * overall, fluency, rhythm and integrity values, an image chosen by the overall score band, and
 * the list of sentence results.
 */
package com.norbedex.english.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.ParaEvalBean
import com.norbedex.english.ui.adapter.FullTextExResultAdapter
import com.norbedex.english.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_full_text_ex_result.*

/**
 * @des 全文朗读结果面板
 */
class FullTextExResultActivity : BaseActivity() {

    private var courseIndex: String? = null
    private var paraEval: ParaEvalBean? = null

    override fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_text_ex_result)
        initView()
    }

    private fun initView() {
        // Both extras are optional. A missing courseIndex still formats the title, as "Lesson
        // null", and a missing paraEval or result leaves the views as laid out.
        courseIndex = intent.getStringExtra("courseIndex")
        paraEval = intent.getParcelableExtra("paraEval")

        tv_title.text = String.format("Lesson  %s", courseIndex)

        paraEval?.let {
            val result = it.result
            result?.let { result ->
                tv_score.text = result.overall.toString()
                tv_fluency.text = result.fluency.toString()
                tv_rhythm.text = result.rhythm.toString()
                tv_integrity.text = result.integrity.toString()
                // The ranges 0–59, 60–79 and 80–99 each pick their own image, and anything else,
                // such as 100 or a negative value, falls to the last image. For example, an
                // overall score of 85 selects score_2.
                result.overall?.let {
                    when (it) {
                        in 0..59 -> {
                            iv_score.setImageResource(R.mipmap.ic_full_txt_ext_result_score_4)
                        }
                        in 60..79 -> {
                            iv_score.setImageResource(R.mipmap.ic_full_txt_ext_result_score_3)
                        }
                        in 80..99 -> {
                            iv_score.setImageResource(R.mipmap.ic_full_txt_ext_result_score_2)
                        }
                        else -> {
                            iv_score.setImageResource(R.mipmap.ic_full_txt_ext_result_score)
                        }
                    }
                }

                result.sentences?.let {senList ->
                    recyclerView.adapter = FullTextExResultAdapter(senList.toMutableList())
                }
            }
        }


    }
}
