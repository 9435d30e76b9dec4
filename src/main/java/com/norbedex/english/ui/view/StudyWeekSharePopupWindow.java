/*
 * Shows a bottom sheet that shares a weekly study report link to one of four targets: a WeChat
 * chat, WeChat Moments, QQ or Qzone. show() first stores the WeChat helper and the QQ SDK instance
 * in fields, then inflates the sheet and attaches a click handler to each button, and finally
 * builds and displays the popup. Every handler shares the same url, the bean's date range for the
 * title and the bean's content as the summary.
 */
package com.norbedex.english.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.StudyWeekShareBean;
import com.norbedex.english.ui.activity.H5Activity;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.WeChatShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class StudyWeekSharePopupWindow {
    /**
     * Kept as a field so the cancel handler can dismiss the window that show() builds later in the
     * same call.
     */
    PopupWindow popupWindow;
    WeChatShareUtil weChatShareUtil;
    Tencent mTencent;

    public void show(String url, StudyWeekShareBean studyWeekShareBean, H5Activity h5Activity) {
        weChatShareUtil = WeChatShareUtil.getInstance(h5Activity);
        mTencent = Tencent.createInstance("QQ_APP_ID", h5Activity);
        // Marks permission as granted in the QQ SDK before any share call is made.
        Tencent.setIsPermissionGranted(true);

        View v = LayoutInflater.from(h5Activity).inflate(R.layout.share_layout, null, false);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        ImageView ivWx = v.findViewById(R.id.iv_wx);
        ImageView ivPy = v.findViewById(R.id.iv_py);
        ImageView ivKongJian = v.findViewById(R.id.iv_kong_jian);
        ImageView ivQq = v.findViewById(R.id.iv_qq);

        tvCancel.setOnClickListener(clickedView -> popupWindow.dismiss());
        ivQq.setOnClickListener(clickedView -> {
            Bundle params = new Bundle();
            // QQ uses req_type 1 and Qzone uses 0; otherwise the two bundles share the same keys
            // and values.
            params.putInt("req_type", 1);
            params.putString("title", String.format("🐂🐂🐂 我的学习周报（%s）", studyWeekShareBean.getDateRange()));
            params.putString("summary", studyWeekShareBean.getContent());
            params.putString("targetUrl", url);
            params.putString("appName", "新概念AI版");
            mTencent.shareToQQ(h5Activity, params, new DefaultUiListener());
        });
        ivKongJian.setOnClickListener(clickedView -> {
            Bundle params = new Bundle();
            params.putInt("req_type", 0);
            params.putString("title", String.format("🐂🐂🐂 我的学习周报（%s）", studyWeekShareBean.getDateRange()));
            params.putString("summary", studyWeekShareBean.getContent());
            params.putString("targetUrl", url);
            params.putString("appName", "新概念AI版");
            // Qzone also gets an image list holding one fixed logo address.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add("https://static.example/pic/logo.png");
            params.putStringArrayList("imageUrl", imageUrls);
            mTencent.shareToQzone(h5Activity, params, new DefaultUiListener());
        });
        ivPy.setOnClickListener(clickedView -> {
            // If WeChat reports no share support, a toast is shown and nothing is sent.
            if (weChatShareUtil.isSupportWX()) {
                String title = String.format("🐂🐂🐂 我的学习周报（%s）", studyWeekShareBean.getDateRange());
                String desc = studyWeekShareBean.getContent();
                // The app logo is decoded on each click and passed as the link's thumbnail.
                Bitmap Appbmp = BitmapFactory.decodeResource(h5Activity.getResources(), R.mipmap.logo);
                // The Timeline scene here and the Session scene below are the only difference
                // between the two WeChat handlers.
                weChatShareUtil.shareUrl(url, title, Appbmp, desc, SendMessageToWX.Req.WXSceneTimeline);
            } else {
                ToastUtils.showToast(h5Activity, "当前微信版本不支持分享到朋友圈");
            }
        });
        ivWx.setOnClickListener(clickedView -> {
            if (weChatShareUtil.isSupportWX()) {
                String title = String.format("🐂🐂🐂 我的学习周报（%s）", studyWeekShareBean.getDateRange());
                String desc = studyWeekShareBean.getContent();
                Bitmap Appbmp = BitmapFactory.decodeResource(h5Activity.getResources(), R.mipmap.logo);
                weChatShareUtil.shareUrl(url, title, Appbmp, desc, SendMessageToWX.Req.WXSceneSession);
            } else {
                ToastUtils.showToast(h5Activity, "当前微信版本不支持分享到微信");
            }
        });
        // Full screen width; the height of 267.5 dp is converted to pixels.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px2(h5Activity,267.5f));
        // Focus plus a background drawable let Back and outside touches close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // Pinned to the bottom edge with zero offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
