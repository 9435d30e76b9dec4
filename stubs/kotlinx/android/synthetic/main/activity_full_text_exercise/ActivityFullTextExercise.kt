// Stands in for the view properties that the removed Kotlin Android Extensions plugin generated for R.layout.activity_full_text_exercise.

package kotlinx.android.synthetic.main.activity_full_text_exercise

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.ui.view.expert.CircleWaveView
import jaygoo.widget.wlv.WaveLineView

/**
 * Each getter here runs findViewById on every access, with no per-Activity view cache like the one
 * the Android Extensions plugin generated, so repeated reads in loops repeat the lookup.
 */
val Activity.bottom: View get() = findViewById(R.id.bottom)
val Activity.btn_minus: View get() = findViewById(R.id.btn_minus)
val Activity.btn_plus: View get() = findViewById(R.id.btn_plus)
val Activity.circle: CircleWaveView get() = findViewById(R.id.circle)
val Activity.cp_play: SeekBar get() = findViewById(R.id.cp_play)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.iv_play_hei: ImageView get() = findViewById(R.id.iv_play_hei)
val Activity.iv_start: ImageView get() = findViewById(R.id.iv_start)
val Activity.ll_loading: LoadingLayout get() = findViewById(R.id.ll_loading)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.rl_net: View get() = findViewById(R.id.rl_net)
val Activity.rl_voice: View get() = findViewById(R.id.rl_voice)
val Activity.tv_desc: TextView get() = findViewById(R.id.tv_desc)
val Activity.tv_start: View get() = findViewById(R.id.tv_start)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.waveLineView: WaveLineView get() = findViewById(R.id.waveLineView)
