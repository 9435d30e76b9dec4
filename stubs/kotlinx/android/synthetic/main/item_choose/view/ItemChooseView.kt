// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.item_choose.

package kotlinx.android.synthetic.main.item_choose.view

import android.view.View
import android.widget.TextView
import com.norbedex.english.R

val View.iv_right: View get() = findViewById(R.id.iv_right)
val View.rl_bg: View get() = findViewById(R.id.rl_bg)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
