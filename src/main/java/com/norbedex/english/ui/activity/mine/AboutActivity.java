/*
 * Shows the app description, a back button, an entry to LogOutActivity and a logout action behind
 * a confirmation dialog. Tapping quit opens showDialog, and confirming calls outLogin, which posts
 * an empty JSON body to user/logout with the stored token and userId in headers. On success it
 * opens the login screen, blanks the stored session and book preferences, posts a sticky ShutEvent
 * and closes this screen.
 */
package com.norbedex.english.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.event.ShutEvent;
import com.norbedex.english.ui.activity.LogOutActivity;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends BaseActivity {

    private LinearLayout iv_back;
    private TextView tv_quit, tv_content, tv_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        iv_back = findViewById(R.id.iv_back);
        tv_quit = findViewById(R.id.tv_quit);
        tv_content = findViewById(R.id.tv_content);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_content.setText("是一款只要用过一次就会爱不释手的全新的新概念学习APP。通过原创插画、名师讲解、应试真题随堂演练、游戏化闯关训练的思路，解决了学习过程中的枯燥无聊、难以坚持的问题。让大家可以在快乐学习中记住单词、背会课文、练好口语、搞定语法等问题。\n" +
                "\n" +
                "新概念AI版具有四大特点：\n" +
                "\n" +
                "1，原创插画，名师领读，重新演绎经典课文\n" +
                "每篇文章配有原创插画，让人耳目一新；名师领读每一篇文章，让你听到真人地道发音，随时听、随时练；最牛的是名师从单词、语法、文化、真题等四方面详解每篇文章，让你从听懂到学懂。\n" +
                "\n" +
                "2，真人纠音，让你发音更纯正\n" +
                "智能AI口语测评，从单词到句子，每个测评不仅有分数，更有详细的解读，让你读准每一个单词、每一个句子，练就一口流利的口语。\n" +
                "\n" +
                "3，应试真题演练，名师讲解每一道真题\n" +
                "每节课程配套历年全国小升初、初升高的真题，从新概念知识点到应试的知识点无缝切换。邀请互联网名师讲解每一道真题，学习我们的新概念一定可以拿高分。\n" +
                "\n" +
                "4，AI 智能多题型复习演练\n" +
                "AI智能算法推荐复习，根据艾宾浩斯记忆曲线及错题本，智能推荐复习，让你再也忘不了。针对单词、语法、句子、听力全方位的练习");
        iv_back.setOnClickListener(view -> {
            finish();
        });
        tv_quit.setOnClickListener(view -> {

            showDialog();

        });

        // Unlike the quit button, this only opens LogOutActivity and sends no request.
        tv_logout.setOnClickListener(view -> {
            startActivity(new Intent(this, LogOutActivity.class));
        });
    }

    /**
     * The body is the empty map serialized as {}, so identification travels only in the platform,
     * token, userId and version headers; missing preferences are sent as empty strings.
     */
    private void outLogin() {
        String token = SPUtils.getParam(this, "token", "").toString();
        String userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String toJson = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), toJson);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        OkGo.<String>post(Url.QQXUEAPI + "user/logout").tag(this).requestBody(requestBody)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Local session data is cleared only after the server call succeeds. On
                        // error nothing is cleared and a failure message is shown.
                        startActivity(new Intent(AboutActivity.this, LoginActivity.class));
                        SPUtils.setParam(AboutActivity.this, "token", "");
                        SPUtils.setParam(AboutActivity.this, "userId", "");
                        SPUtils.setParam(AboutActivity.this, "nickName", "");
                        SPUtils.setParam(AboutActivity.this, "user", "");
                        SPUtils.setParam(AboutActivity.this, "chooseBook", "");
                        SPUtils.setParam(AboutActivity.this, "voiceType", "");
                        // Being sticky, the ShutEvent also reaches subscribers that register after
                        // this post.
                        EventBus.getDefault().postSticky(new ShutEvent());
                        finish();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast("退出登录失败，请稍后重试");
                    }
                });
    }

    /**
     * Builds a custom confirmation dialog from out_dialog in the MyDialog style; cancel only
     * dismisses it.
     */
    private void showDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.out_dialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialog).setView(contentView).create();
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = contentView.findViewById(R.id.tv_confirm);
        TextView tv_content = contentView.findViewById(R.id.tv_content);

        tv_content.setText(Html.fromHtml("确定退出登录吗？"));
        tv_cancel.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        tv_confirm.setOnClickListener(view -> {

            // The dialog closes right after the request is queued, without waiting for the server;
            // the outcome is reported only through outLogin's callback.
            outLogin();
            alertDialog.dismiss();

        });
        alertDialog.show();

    }

    @Override
    protected void init() {
        // Switches the status bar to dark mode for this screen.
        StatusBarUtil.darkMode(this, true);
    }
}
