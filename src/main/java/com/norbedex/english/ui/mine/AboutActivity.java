/*
 * Shows the app's about and account screen. initData finds the views by id, shows the version and
 * app name, and loads the logo as a bordered circle. It then wires back, sign-out,
 * account-cancellation and filing-site actions. The activity registers with EventBus in init and
 * unregisters in onDestroy, and any GuanEvent posted while it is registered finishes it. This
 * includes the one LogOutActivity sends after a successful cancellation. Signing out clears the
 * stored credentials, opens LoginActivity and posts a sticky GuanEvent.
 */
package com.norbedex.english.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.ui.activity.MainWebActivity;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.view.CircleBorderTransform;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseActivity {

    ImageView iv_head;
    private TextView tv_name, tv_content, tv_beian;
    private LinearLayout iv_back;
    private TextView tv_quit;
    private TextView tv_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(ViewDataBinding dataBinding) {

    }

    @Override
    protected void initData() {
        // The views are looked up here because initView is left empty, so nothing in this class
        // may touch them before initData runs.
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        iv_back = findViewById(R.id.iv_back);
        tv_quit = findViewById(R.id.tv_quit);
        tv_content = findViewById(R.id.tv_content);
        tv_logout = findViewById(R.id.tv_logout);
        tv_beian = findViewById(R.id.tv_beian);

        // A version name such as 1.2.0 is shown as "V 1.2.0".
        tv_content.setText("V " + APKVersionCodeUtils.getVerName(this));
        tv_name.setText("新概念随身工具版");

        // centerCrop runs first, then the image is cut to a circle with a dark grey border.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CircleBorderTransform(5, Color.parseColor("#333333")));


        Glide.with(this).load(R.mipmap.logo).apply(options).into(iv_head);

        iv_back.setOnClickListener(v -> finish());

        tv_quit.setOnClickListener(v -> showDialog());

        tv_logout.setOnClickListener(v -> startActivity(new Intent(this, LogOutActivity.class)));

        // The filing site opens in the in-app MainWebActivity, which receives the address through
        // the "location" extra.
        tv_beian.setOnClickListener(v -> {

            Intent i = new Intent(this, MainWebActivity.class);
            i.putExtra("location", "https://beian.miit.gov.cn");
            startActivity(i);
        });
    }

    private void showDialog() {
        // The view is inflated with a null root because the dialog supplies its own container
        // through setView.
        View view1 = LayoutInflater.from(this).inflate(R.layout.out_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog)
                .setView(view1)
                .create();
        TextView tv_cancel = view1.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view1.findViewById(R.id.tv_confirm);
        TextView tv_content = view1.findViewById(R.id.tv_content);

        tv_confirm.setText("确定");
        tv_cancel.setText("取消");
        // The message asks the user to confirm signing out.
        tv_content.setText(Html.fromHtml("确定退出登录吗？"));

        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        // The login screen is started first. Then the tokens, user id and VIP type are overwritten
        // with empty strings, and the sticky GuanEvent tells registered screens to close before
        // this one finishes.
        tv_confirm.setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            SPUtils.setParam(this, "access_token", "");
            SPUtils.setParam(this, "refresh_token", "");
            SPUtils.setParam(this, "userId", "");
            SPUtils.setParam(this, "userId", "");
            SPUtils.setParam(this, "vipType", "");
            EventBus.getDefault().postSticky(new GuanEvent());
            finish();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * MAIN mode runs finish on the UI thread whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuanEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call balances the register in init. Without it, the bus would keep a reference to
        // the destroyed activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
    }
}
