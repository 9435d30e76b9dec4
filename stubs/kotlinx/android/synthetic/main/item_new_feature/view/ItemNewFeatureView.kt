// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.item_new_feature.

package kotlinx.android.synthetic.main.item_new_feature.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norbedex.english.R

val View.iv_icon: ImageView get() = findViewById(R.id.iv_icon)
val View.sub_title_space: View get() = findViewById(R.id.sub_title_space)
val View.title_tip: View get() = findViewById(R.id.title_tip)
val View.tv_sub_title: TextView get() = findViewById(R.id.tv_sub_title)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
