/*
 * Shows the user's profile page and the app's fixed menu rows. On every resume, refreshUser reads
 * the saved access token. With a token it fetches the account from the server, caches vipType and
 * fills the header through showData. Without one it shows a logged-out header whose avatar and
 * name open the login screen. initView sets mine, mContext and vipDefaultColors, and every other
 * method reads them, so it has to have run first. initData wires only the rows that behave the
 * same whether or not the user is logged in.
 */
package com.norbedex.english.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.UserRefreshBean;
import com.norbedex.english.databinding.FragmentMine2Binding;
import com.norbedex.english.ui.activity.MainWebActivity;
import com.norbedex.english.ui.activity.mine.AgreementActivity;
import com.norbedex.english.ui.fragment.BaseFragment;
import com.norbedex.english.ui.mine.AboutActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.mine.YinSiActivity;
import com.norbedex.english.ui.view.CircleBorderTransform;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import okhttp3.Call;
import okhttp3.Response;

public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private Context mContext;

    FragmentMine2Binding mine;
    UserRefreshBean.DataBean userBean;
    /**
     * Original text colors of tvVip, captured before anything recolors it, so the logged-out
     * header can restore them.
     */
    ColorStateList vipDefaultColors;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the header catches up after the user returns
        // from login or VIP screens.
        refreshUser();
    }

    private void refreshUser() {
        // An empty token, including the "" default when the key was never saved, is treated as
        // logged out.
        String token = SPUtils.getParam(mContext, "access_token", "").toString();
        if (!token.equals("")) {
            // 添加 Authorization 请求头
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", "Bearer " + token);

            // 构建 POST 请求
            OkGo.post("https://api.app.example/account/me")
                    .tag(mContext)
                    .headers(headers)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("HomeFragment", s);

                            // 解析返回的 JSON 数据
                            UserRefreshBean getUserBean = new Gson().fromJson(s, UserRefreshBean.class);
                            // Only code 100 counts as success; any other code leaves the header
                            // exactly as it was. vipType is saved before showData, so it is stored
                            // even if the display step fails.
                            if (getUserBean.getCode() == 100) {
                                SPUtils.setParam(mContext, "vipType", getUserBean.getData().getVipType());
                                // Exceptions from showData are swallowed, for example a null
                                // vipType or an expiry string shorter than 10 characters. The
                                // header may then be left partly updated.
                                try {
                                    showData(getUserBean);
                                } catch (Exception e) {
                                    // 忽略展示时的异常
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // String.valueOf turns a null exception message into "null" for the
                            // log call.
                            Log.e("HomeFragment", String.valueOf(e.getMessage()));
                        }
                    });

        } else {

            // 创建 RequestOptions，应用圆形裁剪和边框效果
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new CircleBorderTransform(5, Color.parseColor("#333333")));

            // 使用 Glide 加载圆形头像和边框
            Glide.with(mContext)
                    .load(R.mipmap.logo)
                    .apply(options)
                    .into(mine.ivHead);
            // Resets texts and color that an earlier logged-in showData may have changed.
            mine.tvName.setText("未登录");
            mine.tvVip.setText("普通版");
            if (vipDefaultColors != null) {
                mine.tvVip.setTextColor(vipDefaultColors);
            }
            // showData hides the VIP row for members, so it is shown again here.
            mine.rlVip.setVisibility(View.VISIBLE);
            // Login clicks are reinstalled here because showData clears them.
            headClick();
        }
    }

    /**
     * headImgUrl is treated as a path relative to the API host. The VIP text has three outcomes:
     * vipType "NONE" gives the standard label; a non-null expiry gives its first 10 characters, a
     * recolor and a hidden VIP row; a vipType containing "KEEP" then overrides the text with the
     * lifetime label. A non-NONE type with a null expiry leaves tvVip untouched.
     */
    private void showData(UserRefreshBean getUserBean) {
        userBean = getUserBean.getData();
        // 创建 RequestOptions，应用圆形裁剪和边框效果
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CircleBorderTransform(5, Color.parseColor("#333333")));

        // 使用 Glide 加载圆形头像和边框
        Glide.with(mContext)
                .load("https://api.app.example" + userBean.getHeadImgUrl())
                .apply(options)
                .into(mine.ivHead);
        mine.tvName.setText(userBean.getNickname());
        // Clears the login handlers, so tapping the header while logged in does nothing.
        mine.ivHead.setOnClickListener(null);
        mine.tvName.setOnClickListener(null);
        if (userBean.getVipType().equals("NONE")) {
            mine.tvVip.setText("普通版");
        } else if (userBean.getVipExpiresAt() != null) {
            mine.tvVip.setText("有效期:" + userBean.getVipExpiresAt().substring(0, 10));
            mine.tvVip.setTextColor(Color.parseColor("#745017"));
            mine.tvVip.setInputType(InputType.TYPE_CLASS_TEXT);
            mine.rlVip.setVisibility(View.GONE);
            if (userBean.getVipType().contains("KEEP")) {
                mine.tvVip.setText("终身版");
            }
        }
    }


    @Override
    protected void initData() {
        // Head and name clicks are not wired here, because they depend on login state and are set
        // in refreshUser.
        vipClick();
        qqGroupClick();
        qqClick();
        xieYiClick();
        yinSiClick();
        yinSiSetClick();
        versionClick();
        aboutClick();
    }

    private void headClick() {
        mine.ivHead.setOnClickListener(v -> {
            login();
        });
        mine.tvName.setOnClickListener(v -> {
            login();
        });
    }

    private void login() {
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        // Writes the "mine_refresh" flag as "-1" before the login screen opens.
        SPUtils.setParam(mContext, "mine_refresh", "-1");
        startActivity(loginIntent);
    }

    private void aboutClick() {
        mine.llAbout.setOnClickListener(v -> {
            startActivity(new Intent(mContext, AboutActivity.class));
        });
    }

    private void versionClick() {
        mine.rlVersion.setOnClickListener(v -> {
            ToastUtils.showToast("已经是最新版本");
        });
    }

    private void yinSiSetClick() {
        mine.llSheZhi.setOnClickListener(v -> {
            startActivity(new Intent(mContext, YinSiActivity.class));
        });
    }

    private void yinSiClick() {
        mine.llYinSi.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MainWebActivity.class);
            intent.putExtra("location", "https://files.app.example/doc/yinsi.html");
            startActivity(intent);
        });
    }

    private void xieYiClick() {
        mine.llXieYi.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AgreementActivity.class);
            intent.putExtra("title", "用户注册协议");
            startActivity(intent);
        });
    }

    private void qqClick() {
        mine.rlHelp.setOnClickListener(v -> {
            // Each click overwrites dialog, so onDestroy dismisses only the most recently shown
            // one. qqGroupClick uses the same call with "group" instead of "person".
            dialog = DialogUtils.showGroupDialog(mContext, "person");
        });
    }


    private void qqGroupClick() {
        mine.rlQqQun.setOnClickListener(v -> {
            dialog = DialogUtils.showGroupDialog(mContext, "group");
        });
    }

    AlertDialog dialog;

    private void vipClick() {
        mine.rlVip.setOnClickListener(v -> {
            startActivity(new Intent(mContext, VipActivity.class));
        });
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        mine = (FragmentMine2Binding) binding;
        // Captured here, before refreshUser can recolor the text, so it holds the layout's default
        // colors.
        vipDefaultColors = mine.tvVip.getTextColors();
        mContext = requireContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static final int WRITE_EXTERNAL_STORAGE = 0x7C;

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine2;
    }
}
