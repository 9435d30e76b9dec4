// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.item_new_feature_details.

package kotlinx.android.synthetic.main.item_new_feature_details.view

import android.view.View
import com.norbedex.english.R

val View.tv_detail: View get() = findViewById(R.id.tv_detail)
