/*
 * Shows the drill menu for one lesson and opens WordsXunActivity for the drill the user picks.
 * init() reads the course extras and registers with EventBus, and onCreate binds the tiles and
 * records the channel and course index in the shared AppConst fields. Every onResume re-reads the
 * lesson's drill info from a static JSON file. That reply decides which tiles are shown and which
 * icon each one uses. Tapping a tile first fetches that drill's question file and then opens the
 * drill, shows a hint dialog or sends the user to login. DesEvent messages can show a reward
 * dialog, and onDestroy posts a sticky XunEvent carrying the drillDone result.
 */
package com.norbedex.english.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norbedex.english.AppConst;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.bean.Ques;
import com.norbedex.english.bean.XunBean;
import com.norbedex.english.event.DesEvent;
import com.norbedex.english.event.XunEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertMainActivity extends BaseActivity {


    private ImageView iv_back, iv_dan, iv_ting, iv_moxie, iv_kou, iv_yu,iv_zong;
    private RelativeLayout rl_dan, rl_ting, rl_mo, rl_kou, rl_yu,rl_zong,rl_ju;
    private TextView tv_courseName,tv_title;
    /**
     * Read from the Intent in init(); it is shown in the title, copied into AppConst and passed on
     * to every drill screen.
     */
    private int courseIndex;
    private String courseName;
    /**
     * Defaults to 0 when the Intent has no "courseId" extra, and is used as a path segment in both
     * OSS URLs.
     */
    private long courseId;
    private Context mContext;
    /**
     * Set only by DesEvent and reported back through the XunEvent posted in onDestroy.
     */
    private boolean drillDone;
    private ImageView iv_ju;
    /**
     * One field is shared by the hint dialog from showVip() and the reward dialog from
     * onMessageEvent(); each path dismisses whatever dialog is showing before storing its new one,
     * so one dialog is open at a time.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_main);
        StatusBarUtil.darkMode(this, true);
        initView();
        // Set after initView() in onCreate, so these static fields hold this lesson's values for
        // any screen opened from it.
        AppConst.channel = "drill";
        AppConst.courseIndex = courseIndex;
    }

    private void initView() {
        iv_zong = findViewById(R.id.iv_zong);
        tv_title=findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_dan = findViewById(R.id.iv_dan);
        iv_ting = findViewById(R.id.iv_ting);
        iv_moxie = findViewById(R.id.iv_moxie);
        iv_kou = findViewById(R.id.iv_kou);
        iv_yu = findViewById(R.id.iv_yu);
        rl_yu = findViewById(R.id.rl_yu);
        rl_kou = findViewById(R.id.rl_kou);
        rl_mo = findViewById(R.id.rl_mo);
        rl_zong = findViewById(R.id.rl_zong);
        rl_ting = findViewById(R.id.rl_ting);
        rl_dan = findViewById(R.id.rl_dan);
        rl_ju = findViewById(R.id.rl_ju);
        iv_ju = findViewById(R.id.iv_ju);
        tv_courseName = findViewById(R.id.tv_courseName);
        iv_back.setOnClickListener(view -> finish());
        // courseIndex is already known here because init() ran before, so a lesson index of 3
        // shows "Lesson 3".
        tv_title.setText("Lesson "+courseIndex);
        //单词
        rl_dan.setOnClickListener(view -> {
            showVip(5);
            AppConst.quesCategory = 5;
        });
        //听力
        rl_ting.setOnClickListener(view -> {
            showVip(6);
            AppConst.quesCategory = 6;
        });
        //默写
        rl_mo.setOnClickListener(view -> {
            showVip(7);
            AppConst.quesCategory = 7;
        });
        //口语
        rl_kou.setOnClickListener(view -> {
            showVip(8);
            AppConst.quesCategory = 8;
        });
        //语法
        rl_yu.setOnClickListener(view -> {
            showVip(9);
            AppConst.quesCategory = 9;
        });
        //综合
        rl_zong.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, WordsXunActivity.class);
            intent.putExtra("courseName", courseName);
            intent.putExtra("courseId", courseId);
            intent.putExtra("courseIndex", courseIndex);
            intent.putExtra("drillCategory", 10);
            startActivity(intent);
            AppConst.quesCategory = 10;
        });
        //句子
        rl_ju.setOnClickListener(view -> {
            showVip(11);
            AppConst.quesCategory = 11;
        });
        // Cleared again in onDestroy, so the flag is true only while this screen exists.
        AppConstants.isExpert = true;
    }

    private void showVip(int drillCategory) {
        // Uses book "1" when no book choice has been saved.
        String chooseBook = SPUtils.getParam(this, "chooseBook", "1").toString();

        // Builds a static file path from book, course and category, for example
        // /api/drill/1/question/42/5.json for the word drill of course 42.
        OkGo.<String>get(Url.GCZOSS + "/api/drill/" + chooseBook + "/question/" + courseId + "/" + drillCategory + ".json")
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("WordsXunActivity", s);
                DanCiBean bean = new Gson().fromJson(s, DanCiBean.class);
                // Gson returns null for an empty body, and in that case the screen is closed
                // rather than left waiting.
                if (ObjectUtils.isNotEmpty(bean)) {
                    if (bean.getCode() == 200) {
                        Intent intent = new Intent(mContext, WordsXunActivity.class);
                        intent.putExtra("courseName", courseName);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("courseIndex", courseIndex);
                        intent.putExtra("drillCategory", drillCategory);
                        List<Ques> sentenceList = bean.getData().getSentenceList();
                        // batchId and the sentence list are attached only when the list is
                        // non-empty; it is copied into a new ArrayList because the Intent extra
                        // needs a concrete serializable list.
                        if (ObjectUtils.isNotEmpty(sentenceList)) {
                            intent.putExtra("batchId", bean.getData().getBatchId());
                            intent.putExtra("sentenceList", new ArrayList<>(sentenceList));
                        }
                        startActivity(intent);

                    }
                    // Code 407 keeps the user on this screen and shows the server's message in a
                    // hint dialog instead of opening the drill.
                    if (bean.getCode() == 407) {
                        String message = bean.getMessage();
                        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = DialogUtils.showHintDialog(ExpertMainActivity.this, message, "1", "训练页面");

                    }
                    // An expired login sends the user to LoginActivity and closes this screen, so
                    // the menu is not left open with stale credentials.
                    if (bean.getCode() == 405) {
                        ToastUtils.showToast(mContext, "登录凭证失效");
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToast("网络错误请稍后再试");
            }
        });
    }

    /**
     * The drill info is fetched on every resume, not only at creation, so tile visibility and
     * icons refresh after the user returns from a drill.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Reads the same "chooseBook" preference and default as showVip(), so the info file and
        // the question files come from the same book.
        String chooseBook = SPUtils.getParam(mContext, "chooseBook", "1").toString();

        //请求接口获取对应的训练项目
        OkGo.<String>get(Url.GCZOSS + "/api/drill/" + chooseBook + "/info/" + courseId + ".json")
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("ExpertMainActivity", s);
                XunBean bean = new Gson().fromJson(s, XunBean.class);
                if (ObjectUtils.isNotEmpty(bean)) {
                    if (bean.getCode() == 200) {
                        XunBean.DataBean data = bean.getData();
                        // A tile is shown only when the raw reply text contains that drill's name
                        // anywhere, so a name missing from the JSON hides the tile with GONE.
                        if (s.contains("单词训练")) {
                            rl_dan.setVisibility(View.VISIBLE);
                            // A flag of 0 selects hui_yuan and any other value selects yuan; each
                            // of the seven tiles follows the same pattern with its own flag
                            // getter.
                            if (data.getWordDrillFlag() == 0) {
                                iv_dan.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_dan.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_dan.setVisibility(View.GONE);
                        }

                        if (s.contains("听力训练")) {
                            rl_ting.setVisibility(View.VISIBLE);
                            if (data.getHearDrillFlag() == 0) {
                                iv_ting.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_ting.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_ting.setVisibility(View.GONE);
                        }

                        if (s.contains("默写训练")) {
                            rl_mo.setVisibility(View.VISIBLE);
                            if (data.getWriteDrillFlag() == 0) {
                                iv_moxie.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_moxie.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_mo.setVisibility(View.GONE);
                        }

                        if (s.contains("口语训练")) {
                            rl_kou.setVisibility(View.VISIBLE);
                            if (data.getSpeakDrillFlag() == 0) {
                                iv_kou.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_kou.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_kou.setVisibility(View.GONE);
                        }

                        if (s.contains("语法训练")) {
                            rl_yu.setVisibility(View.VISIBLE);
                            if (data.getGrammarDrillFlag() == 0) {
                                iv_yu.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_yu.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_yu.setVisibility(View.GONE);
                        }
                        if (s.contains("综合训练")) {
                            rl_zong.setVisibility(View.VISIBLE);
                            if (data.getComplexDrillFlag() == 0) {
                                iv_zong.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_zong.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_zong.setVisibility(View.GONE);
                        }
                        if (s.contains("句子训练")) {
                            rl_ju.setVisibility(View.VISIBLE);
                            if (data.getSentenceDrillFlag() == 0) {
                                iv_ju.setImageResource(R.mipmap.hui_yuan);
                            } else {
                                iv_ju.setImageResource(R.mipmap.yuan);

                            }
                        } else {
                            rl_ju.setVisibility(View.GONE);
                        }
                    }
                    // This 405 branch is handled the same way as in showVip(): a toast,
                    // LoginActivity, then finish().
                    if (bean.getCode() == 405) {
                        ToastUtils.showToast(mContext, "登录凭证失效");
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Failures only show a toast, so the tiles keep the visibility and icons they had
                // before this request.
                ToastUtils.showToast("网络错误请稍后再试");
            }
        });
    }

    @Override
    protected void init() {
        // Assumed to run before onCreate's body, because initView() and initData() use mContext,
        // courseId and courseIndex, and registering here lets DesEvent be delivered while the
        // screen is alive.
        mContext = this;
        courseName = getIntent().getStringExtra("courseName");
        courseIndex = getIntent().getIntExtra("courseIndex", 0);
        courseId = getIntent().getLongExtra("courseId", 0);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it may create a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DesEvent event) {
        // drillDone is overwritten by every DesEvent, so the last event received before
        // destruction decides the value reported in onDestroy.
        drillDone = event.isB();
        // An empty string means there is no message, and then no dialog is shown; getS() must not
        // be null or the equals call fails.
        if (!event.getS().equals("")) {
            if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = DialogUtils.showJiLiDialog(this, event.getS());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted as sticky so that a subscriber which registers after this screen has closed still
        // receives the course index, course id and drillDone.
        EventBus.getDefault().postSticky(new XunEvent(courseIndex, courseId, false, drillDone));
        EventBus.getDefault().unregister(this);
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppConstants.isExpert = false;
    }
}
