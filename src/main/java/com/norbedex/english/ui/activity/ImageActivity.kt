/*
 * Shows a single image full-screen from the "uri" intent extra, with the content drawn behind
 * transparent system bars. Tapping the image closes the screen with a fade transition. The screen
 * sets up the window first, then inflates the layout, then binds the click and loads the image.
 */
package com.norbedex.english.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import com.norbedex.english.R
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.setStatusBarIsLight

class ImageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // runCatching catches any Throwable from these window calls, so a failure here only skips
        // the edge-to-edge styling and the screen still opens.
        runCatching {
            window?.setStatusBarIsLight(false)
            window?.setDecorFitsSystemWindows(false)
            window.navigationBarColor = Color.TRANSPARENT

        }

        setContentView(R.layout.activity_image)
        initView()
        initData()
    }

    override fun init() {

    }

    private fun initView() {
        // The preview image is also the close button, since the screen has no other controls.
        findViewById<ImageView>(R.id.iv_preview).setOnClickListener {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Overriding finish puts the fade on every close path, including the image tap.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

    private fun initData() {
        // With no "uri" extra, nothing is loaded and the image view keeps its layout default.
        intent.getStringExtra("uri")?.let {
            findViewById<ImageView>(R.id.iv_preview).loadUrl(it)
        }
    }
}
