// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.activity_setting.

package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.norbedex.english.R
import com.norbedex.english.utils.SwitchButton

/**
 * Unlike the plugin, which cached views per Activity, every read of these properties repeats the
 * findViewById lookup.
 */
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.rl_about_we: View get() = findViewById(R.id.rl_about_we)
val Activity.rl_cancel_account: View get() = findViewById(R.id.rl_cancel_account)
val Activity.rl_clear_cache: View get() = findViewById(R.id.rl_clear_cache)
val Activity.rl_study_remind: View get() = findViewById(R.id.rl_study_remind)
val Activity.rl_version_update: View get() = findViewById(R.id.rl_version_update)
val Activity.sb_sound: SwitchButton get() = findViewById(R.id.sb_sound)
val Activity.tv_quit: View get() = findViewById(R.id.tv_quit)
val Activity.tv_study_remind: TextView get() = findViewById(R.id.tv_study_remind)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
