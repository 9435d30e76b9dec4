package com.norbedex.english.wxapi

import android.content.Context

/**
 * Placeholder so that H5Activity compiles on this branch; issue 7 writes the real WeChat helper,
 * which replaces this file when the branches are merged.
 */
object WXHelper {
    fun openWechat(context: Context, b: Boolean) {
    }
}
