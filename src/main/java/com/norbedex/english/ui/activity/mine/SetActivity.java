/*
 * Shows the signed-in user's profile: nickname, masked phone number, short user id and a round
 * avatar, all taken from a JSON user record passed in the launching intent. init() reads that JSON
 * and registers for EventBus, onCreate parses it and fills the views, and onMessageEvent records a
 * newly chosen avatar. onResume then loads that avatar and the nickname saved in SPUtils over what
 * onCreate showed. Tapping the avatar opens HeadActivity with the current picture path, and
 * tapping the name opens NickNameActivity.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.event.HeadEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.google.gson.Gson;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseActivity {


    /**
     * Raw JSON of the user record from the "userbean" extra. It is set in init() and parsed once
     * in onCreate, so init() must already have run by then.
     */
    String user;
    private ImageView iv_head;
    private LinearLayout iv_back;
    private TextView tv_name;
    /**
     * Avatar image most recently reported by a HeadEvent; it stays null until one arrives and is
     * loaded into iv_head on the next onResume.
     */
    Uri uri;
    private TextView tv_number;
    UserBean userBean;
    private TextView tv_id;
    private TextView tv_copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        iv_back=findViewById(R.id.iv_back);
        iv_head=findViewById(R.id.iv_head);
        tv_copy=findViewById(R.id.tv_copy);
        tv_name=findViewById(R.id.tv_name);
        tv_number=findViewById(R.id.tv_number);
        tv_id=findViewById(R.id.tv_id);
        // Gson returns null when the string is null, so a missing extra skips the whole block
        // below and leaves the views empty.
        userBean = new Gson().fromJson(user, UserBean.class);
        if (ObjectUtils.isNotEmpty(userBean)){
            // Without data and a non-empty vipNew, none of the views are filled and the back, name
            // and copy listeners are never attached; only the avatar click from head() works.
            if (ObjectUtils.isNotEmpty(userBean.getData()) && ObjectUtils.isNotEmpty(userBean.getData().getVipNew())) {
                tv_name.setText(userBean.getData().getNickname());
                // Only an 11-digit run is masked, keeping its first three and last four digits:
                // "13812345678" becomes "138****5678". Shorter numbers are shown unchanged.
                String phone = userBean.getData().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tv_number.setText(phone);
                // Glide shows the generated head for this userId if loading the picture URL fails.
                if (ObjectUtils.isNotEmpty(userBean))
                    Glide.with(this).load(userBean.getData().getPic()).error(HeadView.getHead(userBean.getData().getUserId())).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
                else
                    Glide.with(this).load(R.mipmap.head1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
                iv_back.setOnClickListener(v -> finish());
                String id = String.valueOf(userBean.getData().getUserId());
                // Only the last six characters of the id are shown, e.g. userId 10023456789
                // displays "456789". The copy button below still copies the full id.
                tv_id.setText(id.substring(id.length()-6));
                tv_name.setOnClickListener(v-> startActivity(new Intent(this,NickNameActivity.class)));
                tv_copy.setOnClickListener(v -> {
                    //获取剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", userBean.getData().getUserId() + "");
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showToast(this,"复制成功");
                });
            }
        }
        // Runs outside the checks above, so the avatar stays clickable even when the user record
        // could not be parsed.
        head();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the avatar with the one picked in HeadActivity after returning to this screen.
        if (ObjectUtils.isNotEmpty(uri))
            Glide.with(this).load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
        // Runs after onCreate, so the saved nickName replaces the one from the intent JSON, and an
        // unset key shows an empty name.
        tv_name.setText(SPUtils.getParam(this,"nickName","").toString());
    }

    @Override
    protected void init() {
        user=getIntent().getStringExtra("userbean");
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);

    }

    private void head() {
        iv_head.setOnClickListener(v -> {
            // With no user record, no data or no picture, HeadActivity gets an empty "pic" extra
            // instead of a path.
            if (!ObjectUtils.isNotEmpty(userBean) || !ObjectUtils.isNotEmpty(userBean.getData()) || !ObjectUtils.isNotEmpty(userBean.getData().getPic())) {
                Intent intent = new Intent(this, HeadActivity.class);
                intent.putExtra("pic", "");
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, HeadActivity.class);
                intent.putExtra("pic", userBean.getData().getPic());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. Storing the new path in userBean makes the next avatar tap
     * pass the updated picture to HeadActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HeadEvent event){
        if (ObjectUtils.isNotEmpty(event.getUri())){
            uri=event.getUri();
            if (ObjectUtils.isNotEmpty(userBean) && ObjectUtils.isNotEmpty(userBean.getData()))
                userBean.getData().setPic(event.getUri().getPath());
        }

    }

}
