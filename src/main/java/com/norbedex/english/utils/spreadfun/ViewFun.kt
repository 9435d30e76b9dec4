/*
 * Window and layout helpers: a tablet-only width override for ViewGroups, plus null-tolerant
 * Window extensions that show, hide or recolour the status and navigation bars through the decor
 * view's insets controller, and a timing wrapper. A null Window, or a decor view with no
 * controller, makes each bar call do nothing.
 */
package com.norbedex.english.utils.spreadfun

import android.util.Log
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.norbedex.english.MApplication
import com.norbedex.english.utils.DeviceUtil
import com.norbedex.english.utils.DisplayUtil

/**
 * 校准ViewGroup宽度（调整为平板上一样的宽度）
 *
 * @receiver ViewGroup
 */
fun ViewGroup.setPadWidth(width: Float = 375F) {
    // On phones the layout params are left untouched. On a pad the given width, in dp, is
    // converted to pixels and written into the existing params.
    if (DeviceUtil.isPad()) {
        val params = layoutParams
        params.width = DisplayUtil.dip2px(MApplication.getContext(), width)
    }
}

fun Window?.showSystemBar() {
    showStatusBar()
    showNavbar()
}

fun Window?.hideSystemBar() {
    hideStatusBar()
    hideNavbar()
}

/**
 * Passing false lets the window content extend behind the system bars, so the views must then
 * handle the insets themselves.
 */
fun Window?.setDecorFitsSystemWindows(isFits: Boolean = true) {
    this?.let {
        WindowCompat.setDecorFitsSystemWindows(it, isFits)
    }
}

/**
 * Light appearance means dark status-bar icons, for use on a light background.
 */
fun Window?.setStatusBarIsLight(isLight: Boolean = true) {
    this?.decorView?.let {
        ViewCompat.getWindowInsetsController(it)?.let { insetsController ->
            insetsController.isAppearanceLightStatusBars = isLight
        }
    }
}

fun Window?.setNavBarIsLight(isLight: Boolean = true) {
    this?.decorView?.let {
        ViewCompat.getWindowInsetsController(it)?.let { insetsController ->
            insetsController.isAppearanceLightNavigationBars = isLight
        }
    }
}

/**
 * 隐藏状态栏
 * @receiver Window?
 */
fun Window?.hideStatusBar() {
    this?.decorView?.let {
        ViewCompat.getWindowInsetsController(it)?.let { insetsController ->
            insetsController.hide(WindowInsetsCompat.Type.statusBars())
        }
    }
}

/**
 * 显示状态栏
 * @receiver Window?
 */
fun Window?.showStatusBar() {
    this?.decorView?.let {
        ViewCompat.getWindowInsetsController(it)?.let { insetsController ->
            insetsController.show(WindowInsetsCompat.Type.statusBars())
        }
    }
}

/**
 * 隐藏导航栏
 * @receiver Window?
 */
fun Window?.hideNavbar() {
    this?.decorView?.let {
        ViewCompat.getWindowInsetsController(it)?.let { insetsController ->
            insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }
}

/**
 * 显示导航栏
 * @receiver Window?
 */
fun Window?.showNavbar() {
    this?.decorView?.let {
        ViewCompat.getWindowInsetsController(it)?.let { insetsController ->
            insetsController.show(WindowInsetsCompat.Type.navigationBars())
        }
    }
}

/**
 * 统计时间
 */
inline fun measureTime(crossinline block: () -> Unit) {
    // Measures wall-clock milliseconds around block; if block throws, nothing is logged.
    // crossinline stops block from returning out of the caller.
    val time = System.currentTimeMillis()
    block()
    Log.d("measureTime", ">>> ${System.currentTimeMillis() - time} ms")
}
