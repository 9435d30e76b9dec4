/*
 * Adapts SeekBar's listener to one lambda that receives the current progress and whether the user
 * moved it. setOnSeekBarChangeListener replaces any listener set earlier, and touch start and stop
 * are ignored.
 */
package com.norbedex.english.utils.spreadfun

import android.widget.SeekBar

fun SeekBar.onProgressChanged(onProgress: (progress: Int, fromUser: Boolean) -> Unit = { _, _ -> }) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            onProgress(seekBar.progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
}
