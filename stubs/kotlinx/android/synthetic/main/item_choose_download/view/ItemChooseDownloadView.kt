// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.item_choose_download.

package kotlinx.android.synthetic.main.item_choose_download.view

import android.view.View
import android.widget.TextView
import com.norbedex.english.R

val View.ll_downloaded: View get() = findViewById(R.id.ll_downloaded)
val View.ll_downloading: View get() = findViewById(R.id.ll_downloading)
val View.tv_catalog_name: TextView get() = findViewById(R.id.tv_catalog_name)
val View.tv_course_name: TextView get() = findViewById(R.id.tv_course_name)
val View.tv_progress: TextView get() = findViewById(R.id.tv_progress)
