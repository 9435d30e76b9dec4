// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.item_auto_poll.

package kotlinx.android.synthetic.main.item_auto_poll.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norbedex.english.R

val View.iv_icon: ImageView get() = findViewById(R.id.iv_icon)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
