// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.activity_full_text_ex_result.

package kotlinx.android.synthetic.main.activity_full_text_ex_result

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R

val Activity.iv_score: ImageView get() = findViewById(R.id.iv_score)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.tv_fluency: TextView get() = findViewById(R.id.tv_fluency)
val Activity.tv_integrity: TextView get() = findViewById(R.id.tv_integrity)
val Activity.tv_rhythm: TextView get() = findViewById(R.id.tv_rhythm)
val Activity.tv_score: TextView get() = findViewById(R.id.tv_score)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
