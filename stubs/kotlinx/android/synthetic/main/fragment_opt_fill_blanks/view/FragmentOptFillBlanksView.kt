// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.fragment_opt_fill_blanks.

package kotlinx.android.synthetic.main.fragment_opt_fill_blanks.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.norbedex.english.R

/**
 * These non-null getters throw when the id is missing from the view, while the plugin's
 * platform-typed properties give null instead.
 */
val View.cardView: CardView get() = findViewById(R.id.cardView)
val View.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val View.iv_feedback: View get() = findViewById(R.id.iv_feedback)
val View.iv_start: ImageView get() = findViewById(R.id.iv_start)
val View.rl_parse: View get() = findViewById(R.id.rl_parse)
val View.rv_answer: RecyclerView get() = findViewById(R.id.rv_answer)
val View.rv_question: RecyclerView get() = findViewById(R.id.rv_question)
val View.tv_chStem: TextView get() = findViewById(R.id.tv_chStem)
val View.tv_continue: TextView get() = findViewById(R.id.tv_continue)
val View.tv_parse: TextView get() = findViewById(R.id.tv_parse)
val View.tv_ques_source: TextView get() = findViewById(R.id.tv_ques_source)
val View.tv_submit: TextView get() = findViewById(R.id.tv_submit)
val View.videoPlayer: JzvdStd get() = findViewById(R.id.videoPlayer)
