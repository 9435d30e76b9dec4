// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.activity_examine.

package kotlinx.android.synthetic.main.activity_examine

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.ui.view.LoadingLayout

/**
 * Each access calls findViewById again, whereas the plugin's Activity properties cached the view
 * after the first lookup.
 */
val Activity.et_desc: EditText get() = findViewById(R.id.et_desc)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.ll_loading: LoadingLayout get() = findViewById(R.id.ll_loading)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.tv_limit: TextView get() = findViewById(R.id.tv_limit)
val Activity.tv_submit: View get() = findViewById(R.id.tv_submit)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
