/*
 * Shows a full-screen popup that lists spoken-practice entries, each pairing a sentence with a
 * recording path, and lets the user toggle the record button and continue. A constructor seeds
 * kouYuBeans with one entry. showPopupWindow then builds the views, the adapter and the dismiss
 * handling, and add appends more entries to the live list. The caller's player, a MediaPlayer
 * created here and the recording engine are shared with the adapter. All three are stopped
 * together when the popup closes, which also empties the list.
 */
package com.norbedex.english.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.R;
import com.norbedex.english.bean.KouYuBean;
import com.norbedex.english.bean.SentssBean;
import com.norbedex.english.ui.adapter.lesson.KouYuAdapter2;
import com.norbedex.english.ui.view.NestedScrollLayout;
import com.norbedex.english.ui.view.RecyclerViewList;
import com.norbedex.english.ui.view.WrapContentLinearLayoutManager;
import com.norbedex.english.ui.view.expert.CircleWaveView;
import com.norbedex.english.utils.DisplayUtil;
import com.stkouyu.SkEgnManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class KouYuList {

    /**
     * Backing list handed to the adapter by reference, so add and the dismiss handler change what
     * the list view shows; it is emptied on every dismissal.
     */
    List<KouYuBean> kouYuBeans = new ArrayList<>();
    private AliPlayer aliPlayer_shi_fan;
    private String urlSource;

    /**
     * Takes the recording path from whatever getLastRecordPath returns for the engine; the result
     * text starts empty and the count at 0.
     */
    public KouYuList(Context context, SentssBean sentssBean, String urlSource, AliPlayer aliPlayer_shi_fan) {
        this.mContext = context;
        this.sentssBean = sentssBean;
        this.urlSource = urlSource;
        // The adapter and the dismiss handler both use the caller's player.
        this.aliPlayer_shi_fan = aliPlayer_shi_fan;
        mediaPlayer = new MediaPlayer();
        String urlMySelf = SkEgnManager.getInstance(context).getLastRecordPath();
        KouYuBean kouYuBean = new KouYuBean();
        kouYuBean.setSentssBean(sentssBean);
        kouYuBean.setResultString("");
        kouYuBean.setNum(0);
        kouYuBean.setUrlMySelf(urlMySelf);
        kouYuBeans.add(kouYuBean);
    }

    /**
     * Same seeding as the other constructor, but uses the given recording path instead of asking
     * the engine.
     */
    public KouYuList(Context context, SentssBean sentssBean, String urlSource, AliPlayer aliPlayer_shi_fan, String urlMySelf) {
        this.mContext = context;
        this.sentssBean = sentssBean;
        this.urlSource = urlSource;
        this.aliPlayer_shi_fan = aliPlayer_shi_fan;
        mediaPlayer = new MediaPlayer();
        KouYuBean kouYuBean = new KouYuBean();
        kouYuBean.setSentssBean(sentssBean);
        kouYuBean.setResultString("");
        kouYuBean.setNum(0);
        kouYuBean.setUrlMySelf(urlMySelf);
        kouYuBeans.add(kouYuBean);
    }

    /**
     * Must run after showPopupWindow, since it notifies the adapter and scrolls the list view that
     * method creates. Scrolling to size-1 shows the entry just added: with one seeded entry, the
     * first add scrolls to index 1.
     */
    public void add(SentssBean sentssBean) {
        String urlMySelf = SkEgnManager.getInstance(mContext).getLastRecordPath();
        KouYuBean kouYuBean = new KouYuBean();
        kouYuBean.setSentssBean(sentssBean);
        kouYuBean.setResultString("");
        kouYuBean.setNum(0);
        kouYuBean.setUrlMySelf(urlMySelf);
        kouYuBeans.add(kouYuBean);
        kouYuAdapter.notifyDataSetChanged();
        rl_list_kou.smoothScrollToPosition(kouYuBeans.size()-1);
    }

    PopupWindow popupWindow;

    private MediaPlayer mediaPlayer;

    /**
     * Flipped by each tap on the record area and reset to false on dismissal; here it only decides
     * which button look to apply.
     */
    boolean isRecording = false;
    LinearLayout ll_bottom;
    NestedScrollLayout scroll;
    ImageView iv_view;
    KouYuAdapter2 kouYuAdapter;
    TextView tv_continue;
    ImageView iv_x;
    CircleWaveView circle;
    ImageView iv_again;
    TextView tv_again;
    LinearLayout ll_lu;
    SentssBean sentssBean;
    RecyclerViewList rl_list_kou;
    Context mContext;
    public List<KouYuBean> getList() {
        return kouYuBeans;
    }

    /**
     * False before the first showPopupWindow, while popupWindow is still null.
     */
    public boolean isShowing() {
        if (ObjectUtils.isNotEmpty(popupWindow) && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    //录音开始停止监听
    public interface OnRecordListener {
        void onRecord();
    }

    //弹窗停止监听
    public interface OnPopupDismissListener {
        void onDismiss();
    }

    //继续按钮监听
    public interface OnContinueListener {
        void onContinue();
    }


    /**
     * Defaults: no video styling, status 0, bottom record bar shown.
     */
    public void showPopupWindow(OnRecordListener listener, OnContinueListener listener2, OnPopupDismissListener listener3) {
        showPopupWindow(listener, listener2, listener3, false, 0, true);
    }

    /**
     * Lets the caller hide the bottom record bar through yp; everything else keeps the same
     * defaults.
     */
    public void showPopupWindow(OnRecordListener listener, OnContinueListener listener2, OnPopupDismissListener listener3, boolean yp) {
        showPopupWindow(listener, listener2, listener3, false, 0, yp);
    }

    /**
     * Inflates a fresh view tree on each call and rebinds every view field, so add and the scroll
     * handling act on the most recently shown popup.
     */
    public void showPopupWindow(OnRecordListener listener, OnContinueListener listener2, OnPopupDismissListener listener3, boolean isVideo, int status, boolean yp) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.kou_layout2, null, false);
        iv_x = popupView.findViewById(R.id.iv_x);
        rl_list_kou = popupView.findViewById(R.id.rl_list_kou);
        ll_lu = popupView.findViewById(R.id.ll_lu);
        tv_continue = popupView.findViewById(R.id.tv_continue);
        iv_view = popupView.findViewById(R.id.iv_view);
        scroll = popupView.findViewById(R.id.scroll);
        iv_again = popupView.findViewById(R.id.iv_again);
        tv_again = popupView.findViewById(R.id.tv_again);
        circle = popupView.findViewById(R.id.circle);
        ll_bottom = popupView.findViewById(R.id.ll_bottom);
        if (yp) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        WrapContentLinearLayoutManager wlm = new WrapContentLinearLayoutManager(mContext);
        rl_list_kou.setLayoutManager(wlm);
        // In video mode, status 1 or 2 marks the single submission as already made: the button
        // shows 1/1 and is disabled and dimmed. Any other status shows 0/1 and leaves it enabled.
        if (isVideo) {
            if (status == 1 || status == 2) {
                tv_continue.setText("提交老师点评 (1/1)");
                tv_continue.setEnabled(false);
                tv_continue.setAlpha(0.618f);
            } else {
                tv_continue.setText("提交老师点评 (0/1)");
            }
            tv_continue.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.white, null));
            tv_continue.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.follow_btn_bg, null));
        }
        // The listener runs before the toggle, so it observes the state from before the tap;
        // startRecord and stopRecord only change the button's appearance.
        ll_lu.setOnClickListener(v -> {
            listener.onRecord();
            if (!isRecording) {
                startRecord();
                isRecording = true;
            } else {
                stopRecord();
                isRecording = false;
            }
        });
        tv_continue.setOnClickListener(v -> {
            listener2.onContinue();
            popupWindow.dismiss();
        });

        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        // Every way of closing (close icon, continue button, outside touch) ends here. Videos,
        // recording and both players stop, and the list is emptied so a later show has no entries
        // until add is called. listener3 runs last.
        popupWindow.setOnDismissListener(() -> {
            Jzvd.releaseAllVideos();
            SkEgnManager.getInstance(mContext).stopRecord();
            isRecording = false;
            kouYuBeans.clear();
            if (aliPlayer_shi_fan != null) {
                aliPlayer_shi_fan.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            listener3.onDismiss();
        });

        setScroll();

        iv_x.setOnClickListener(view -> {
            popupWindow.dismiss();
        });
        UrlSource source = new UrlSource();
        source.setUri(urlSource);

        // One-element array handed to the adapter as a mutable holder starting at 0.
        long[] lastPlayedTime = new long[1];
        lastPlayedTime[0] = 0;

        // Receives the same kouYuBeans instance, which is why notifyDataSetChanged in add shows
        // appended entries.
        kouYuAdapter = new KouYuAdapter2(true, 0, "", "", lastPlayedTime, mediaPlayer, "", aliPlayer_shi_fan, source, 0, mContext, kouYuBeans);
        rl_list_kou.setAdapter(kouYuAdapter);


    }

    private void stopRecord() {
        tv_again.setText("再读一遍");
        tv_again.setTextColor(Color.parseColor("#5DC991"));
        iv_again.setImageResource(R.mipmap.luyin);
        circle.setVisibility(View.GONE);
        ll_lu.setBackgroundResource(R.drawable.agains_bg);
    }

    private void startRecord() {
        tv_again.setText("点击结束录音");
        tv_again.setTextColor(Color.parseColor("#ffffff"));
        iv_again.setImageResource(R.mipmap.luing);
        circle.setVisibility(View.VISIBLE);
        circle.start();
        ll_lu.setBackgroundResource(R.drawable.no_bg1);
    }

    /**
     * Runs on every scroll change in the popup's window. Once iv_view's top is at or above 65dp
     * from the window top, the header turns opaque white and the close icon moves to a 62dp top
     * margin. Otherwise it is half-transparent black (alpha 0x80 of 0xFF) with a 12dp margin.
     */
    private void setScroll() {
        // 添加滚动监听器
        iv_view.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // 获取 iv_view 在当前窗口中的位置

            int[] location = new int[2];
            iv_view.getLocationInWindow(location);

            // 在这里处理滚动事件
            if (location[1] <= DisplayUtil.dip2px(mContext, 65)) {
                scroll.setBackgroundColor(Color.parseColor("#ffffff"));
                RelativeLayout.LayoutParams params_t = (RelativeLayout.LayoutParams) iv_x.getLayoutParams();
                params_t.topMargin = DisplayUtil.dip2px(mContext, 62);
                iv_x.setLayoutParams(params_t);
            } else {
                scroll.setBackgroundColor(Color.parseColor("#80000000"));
                RelativeLayout.LayoutParams params_t = (RelativeLayout.LayoutParams) iv_x.getLayoutParams();
                params_t.topMargin = DisplayUtil.dip2px(mContext, 12);
                iv_x.setLayoutParams(params_t);
            }
        });
    }
}
