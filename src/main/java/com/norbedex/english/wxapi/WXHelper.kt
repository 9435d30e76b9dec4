package com.norbedex.english.wxapi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.norbedex.english.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Opens the WeChat app, on its scanner when scan is true (to scan a QR code saved to the
 * gallery), else on its main screen.
 */
object WXHelper {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    fun openWechat(context: Context, scan: Boolean) {
        val api = WXAPIFactory.createWXAPI(context, APP_ID)
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast(context, "请先安装微信客户端")
            return
        }
        if (scan) {
            val intent = Intent()
            intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_VIEW
            context.startActivity(intent)
        } else {
            api.openWXApp()
        }
    }
}
