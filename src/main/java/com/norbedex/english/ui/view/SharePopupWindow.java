/*
 * Shows a bottom sheet popup for sharing a web link to four targets: WeChat chat, WeChat Moments,
 * QQ and QQ Zone. Each call to show creates new WeChat and Tencent helpers, inflates the layout
 * and wires a click handler per target. Each handler builds its title from the ShareBean's catalog
 * name and score at click time and shares the given url. The popupWindow field links show to the
 * cancel handler. While the popup is visible, backgroundAlpha dims the host window to half
 * opacity, and the dismiss listener brings it back to full.
 */
package com.norbedex.english.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.bean.ShareBean;
import com.norbedex.english.ui.activity.H5Activity;
import com.norbedex.english.utils.DisplayUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.WeChatShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class SharePopupWindow {

    /**
     * Assigned near the end of show and read by the cancel listener, which only works after show
     * has run. Each call to show replaces it.
     */
    PopupWindow popupWindow;
    WeChatShareUtil weChatShareUtil;
    Tencent mTencent;

    public void show(final String url, final ShareBean shareBean, final H5Activity context) {
        weChatShareUtil = WeChatShareUtil.getInstance(context);
        // The QQ and QQ Zone handlers use this instance. The WeChat handlers use weChatShareUtil
        // instead.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null, false);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        ImageView ivWx = view.findViewById(R.id.iv_wx);//微信
        ImageView ivPy = view.findViewById(R.id.iv_py);//朋友圈
        ImageView ivKongJian = view.findViewById(R.id.iv_kong_jian);//空间
        ImageView ivQq = view.findViewById(R.id.iv_qq);//qq

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ivQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle params = new Bundle();
                // The bundle keys are string literals read by the QQ SDK. The QQ share sends no
                // image list, unlike the QQ Zone share below.
                params.putInt("req_type", 1);

                // The score is appended right after the report text and followed by a suffix. With
                // a score of 95, the title ends in the number 95 and then that suffix.
                params.putString("title", "\uD83D\uDC02 \uD83D\uDC02 我的 " + shareBean.getCatalogName() + " 学习报告"
                        + shareBean.getScore() + "分");

                params.putString("summary"
                        , "AI视频互动课真能提分，学的有趣，好坚持！！！");
                params.putString("targetUrl", url);
                params.putString("appName", "新概念AI版");


                // A plain DefaultUiListener is passed, so no result handling is attached here.
                mTencent.shareToQQ(context, params, new DefaultUiListener());
            }
        });

        ivKongJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 0);


                params.putString("title", "\uD83D\uDC02 \uD83D\uDC02 我的 " + shareBean.getCatalogName() + " 学习报告"
                        + shareBean.getScore() + "分");

                params.putString("summary"
                        , "AI视频互动课真能提分，学的有趣，好坚持！！！");

                params.putString("targetUrl", url);
                params.putString("appName", "新概念AI版");

                // QQ Zone gets a list of image URLs with a single entry under the imageUrl key.
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add("https://image.example/pic/logo.png");
                params.putStringArrayList("imageUrl", imageUrls);

                mTencent.shareToQzone(context, params, new DefaultUiListener());
            }
        });

        ivPy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If the installed WeChat fails this check, only a toast is shown and nothing is
                // shared.
                if (weChatShareUtil.isSupportWX()) {
                    String title = "\uD83D\uDC02 \uD83D\uDC02 我的 " + shareBean.getCatalogName() + " 学习报告"
                            + shareBean.getScore() + "分";
                    // The logo is decoded again on every click and passed as the share thumbnail.
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                    // The last argument, the scene, is the only difference between the two WeChat
                    // targets.
                    weChatShareUtil.shareUrl(url, title, bmp, "AI视频互动课真能提分，学的有趣，好坚持！！！", SendMessageToWX.Req.WXSceneTimeline);
                } else {
                    ToastUtils.showToast(context, "当前微信版本不支持分享到朋友圈");
                }
            }
        });
        ivWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weChatShareUtil.isSupportWX()) {

                    String title = "\uD83D\uDC02 \uD83D\uDC02 我的 " + shareBean.getCatalogName() + " 学习报告"
                            + shareBean.getScore() + "分";
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                    weChatShareUtil.shareUrl(url, title, bmp, "AI视频互动课真能提分，学的有趣，好坚持！！！", SendMessageToWX.Req.WXSceneSession);
                } else {
                    ToastUtils.showToast(context, "当前微信版本不支持分享到微信");
                }
            }
        });
        // The width fills the parent, and the height is 267.5 dp converted to pixels by
        // DisplayUtil.dip2px2.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                , DisplayUtil.dip2px2(context, 267.5f
        ));
        // Focusable so the popup takes input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // Anchored to the activity's decor view at the bottom with no offset.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dimming happens only if the popup actually became visible.
        if (popupWindow.isShowing()) {
            backgroundAlpha(0.5f, context);
        }
        // The listener is set after showing. Every dismissal, including the cancel button,
        // restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {

                backgroundAlpha(1f, context);
            }
        });
    }

    /**
     * Changes the alpha of the activity's whole window: 0.5 dims it behind the popup and 1
     * restores it. The value is applied by writing the window's attributes back.
     */
    public void backgroundAlpha(float f, Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

}
