// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.item_line_question.

package kotlinx.android.synthetic.main.item_line_question.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norbedex.english.R

val View.card: CardView get() = findViewById(R.id.card)
val View.iv: ImageView get() = findViewById(R.id.iv)
val View.iv_star1: View get() = findViewById(R.id.iv_star1)
val View.iv_star2: View get() = findViewById(R.id.iv_star2)
val View.title: TextView get() = findViewById(R.id.title)
val View.tv_aud: View get() = findViewById(R.id.tv_aud)
