/*
 * Shows one lesson as five tabbed pages (text, key points, words, oral, exercises) in a ViewPager2
 * with swiping turned off, after fetching the lesson JSON for the chosen book, course id and voice
 * type. init reads the intent extras and creates the players, and onCreate binds the views and
 * calls initData. The success callback of initData builds MYFragmentStateAdapter, which parses the
 * same JSON again, reads versionType, prepares the AliPlayer and creates all five fragments
 * together. PK mode is driven by EventBus: TabPcEvent and WorEvent move to the exercise tab and
 * set isPking, and while it is set, leaving for another tab asks through showDialog whether to
 * quit. Permission results are forwarded to pages by request code, and onDestroy releases the
 * players, clears PK state and unregisters.
 */
package com.norbedex.english.ui.activity.lesson;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConstants;
import com.norbedex.english.ui.activity.test.PaiHangActivity;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseListBean;
import com.norbedex.english.event.DialogEvent;
import com.norbedex.english.event.TabPcEvent;
import com.norbedex.english.event.TextBookPlayEvent;
import com.norbedex.english.event.WorEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.lesson.ExplainedFragment;
import com.norbedex.english.ui.fragment.lesson.OralFragment;
import com.norbedex.english.ui.fragment.lesson.PracticeFragment;
import com.norbedex.english.ui.fragment.lesson.TextBookFragment;
import com.norbedex.english.ui.fragment.lesson.WordFragment;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its fields are the state shared by initData, the adapter, the tab listener and the EventBus
 * handlers.
 */
public class LessonActivity extends BaseActivity {

    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    /**
     * Tab labels in page order. The listener compares labels against these strings, and index 4,
     * "习题", is the exercise tab that PK mode and versionType "2" target.
     */
    private String[] title = {"课文", "重点", "单词", "口语", "习题"};

    /**
     * Used instead of title for even lesson numbers; both arrays hold the same labels, so the tabs
     * come out the same either way.
     */
    private String[] title1 = {"课文", "重点", "单词", "口语", "习题"};
    /**
     * Index order is text, key points, words, oral, practice. The array exists only once the
     * adapter is built, and its slots are filled on the first createFragment call.
     */
    Fragment[] fragments;
    /**
     * Book id from the "chooseBook" preference, default "1"; it forms part of the lesson JSON
     * path.
     */
    String chooseBook = "";
    String courseId = "";
    private MediaPlayer mediaPlayer;
    String courseIndex = "";
    private LinearLayout iv_back;
    /**
     * Raw JSON from a 200 response, kept so the adapter and the pages can parse it themselves.
     */
    String courseJson = "";
    String courseName = "";
    private LoadingLayout ll_loading;

    /**
     * Intent values, default 0, passed only to PracticeFragment.
     */
    int location;
    int start;

    /**
     * Assigned in the adapter constructor from the "versionType" preference. With "2", no voice is
     * prepared and only the exercise tab is shown.
     */
    String versionType;

    AliPlayer aliPlayer;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//透明化
        initView();
        MobclickAgent.onEvent(this,"enter_curriculum");
        // The key is courseId followed by "tesPk", so courseId "88" reads "88tesPk". An empty
        // stored value shows pai_hang_bai; anything else shows paihang_bai_wu.
        if (SPUtils.getParam(this,courseId+"tesPk", "").toString().equals("")){
            iv_pai_hang.setBackgroundResource(R.mipmap.pai_hang_bai);
        }else {
            iv_pai_hang.setBackgroundResource(R.mipmap.paihang_bai_wu);
        }
    }

    boolean firstLesson;
    private ImageView iv_pai_hang;
    private TextView tv_pk;
    private TextView tv_pai_hang;

    @Override
    protected void onResume() {
        super.onResume();
      // Re-applies the icon rule each time the screen returns, so a value stored while another
      // screen was open shows up here.
      if (iv_pai_hang!=null){
          if (SPUtils.getParam(this,courseId+"tesPk", "").toString().equals("")){
              iv_pai_hang.setBackgroundResource(R.mipmap.pai_hang_bai);
          }else {
              iv_pai_hang.setBackgroundResource(R.mipmap.paihang_bai_wu);
          }
      }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        tv_pk = findViewById(R.id.tv_pk);
        tv_pai_hang = findViewById(R.id.tv_pai_hang);
        iv_pai_hang = findViewById(R.id.iv_pai_hang);
        iv_back = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.viewPager2);
        mTabLayout = findViewById(R.id.tabLayout);
        tv_lesson = findViewById(R.id.tv_lesson);
        ll_loading = findViewById(R.id.ll_loading);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // courseIndex "7" gives "Lesson  7", with two spaces.
        tv_lesson.setText("Lesson  "+courseIndex);
        // The lambda reads courseName when clicked, so it sends the loaded lesson name only after
        // the JSON has arrived, and an empty string before that.
        View.OnClickListener paiHang = v -> startActivity(new Intent(this, PaiHangActivity.class)
                .putExtra("courseType", "1").putExtra("courseIndex", courseIndex).putExtra("title", courseName));
        iv_pai_hang.setOnClickListener(paiHang);
        tv_pai_hang.setOnClickListener(paiHang);
        tv_pk.setOnClickListener(paiHang);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, so every view the network callback touches has already been found.
        initData();
    }

    /**
     * 改变TabLayout被选中后的字体粗细
     */
    private void changeTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        // The trimmed label is rebuilt as a new SpannableString with one style span over its full
        // length. Unselecting therefore replaces the bold span with NORMAL.
        if (isSelected) {
            String title = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(title);
            //利用样式
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            //设置粗体
            spannableString.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(spannableString);
        } else {
            String title = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(title);
            StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(spannableString);
        }
    }

    private TextView tv_lesson;

    @Override
    protected void onDestroy() {
        // The player is stopped if it is playing at that moment, then released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        // Clears the stored PK list and the global PK flag set by TabPcEvent, so neither carries
        // past this screen.
        SPUtils.setParam(this,"pk_list","");
        AppConstants.isPk = false;
        // Pairs with the registration in initData, so no handler runs against destroyed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Set by WorEvent and cleared by the quit dialog's confirm. It is read by the tab listener,
     * and its value at that moment goes to the practice page when that page is created.
     */
    boolean isPking;
    private void initData() {
        EventBus.getDefault().register(this);
        // The voice type, default "1", chooses the file: chooseBook "1", courseId "88" and
        // voiceType "2" request /api/course/1/info/88-2.json under Url.GCZOSS.
        String voiceType= SPUtils.getParam(LessonActivity.this,"voiceType", "1").toString();
        ll_loading.showLoading();
        OkGo.get(Url.GCZOSS +"/api/course/"+ chooseBook + "/info/" + courseId+"-"+voiceType+".json").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String json1, Call call, Response response) {
                Log.e("LessonActivity",json1);

                // LessonActivity是否已经销毁
                if(LessonActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }


                com.norbedex.english.bean.CourseListBean data = new Gson().fromJson(json1, com.norbedex.english.bean.CourseListBean.class);
                // Only code 200 builds the pages. Code 405 shows an expired-login toast, and any
                // other code only hides the loading view, leaving the pager empty.
                if (data.getCode()==200){
                    courseName = data.getData().getCourseName();
                    courseJson = json1;
                    // courseJson must be set before this line, because the constructor parses it
                    // and also assigns versionType, which is read further down.
                    MYFragmentStateAdapter viewPagerAdapter = new MYFragmentStateAdapter(LessonActivity.this);
                    mViewPager.setAdapter(viewPagerAdapter);
                    // A limit of 5 with five pages keeps every created page alive.
                    mViewPager.setOffscreenPageLimit(5);

                    //设置左右滑动无法滑动
                    mViewPager.setUserInputEnabled(false);
                    // The two false flags turn off auto-refresh on adapter changes and smooth
                    // scrolling on tab clicks.
                    new TabLayoutMediator(mTabLayout, mViewPager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
                        @Override
                        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                            // courseIndex must be a plain integer, or parseInt throws. For
                            // example, "4" is even and picks title1, while "5" picks title.
                            if (Integer.parseInt(courseIndex) % 2 == 0) {
                                tab.setText(title1[position]);
                            } else {
                                tab.setText(title[position]);
                            }
                        }

                    }).attach();

                    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            changeTabTextView(tab, true);
                            // During PK, selecting the exercise tab does nothing more, and
                            // selecting any other tab opens the quit dialog.
                            if (tab.getText().toString().equals("习题")) {
                                if (isPking) {
                                }
                            } else {
                                if (isPking) {
                                    showDialog();
                                }
                            }

                            // Any tab except the text tab posts a sticky TextBookPlayEvent tagged
                            // "tab".
                            if (!"课文".equals(tab.getText().toString())) {
                                EventBus.getDefault().postSticky(new TextBookPlayEvent("tab"));
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            changeTabTextView(tab, false);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    // In mode "2", the exercise tab is selected and the first four tab views
                    // inside the TabLayout's strip are hidden. The AliPlayer, which was not
                    // prepared in this mode, is stopped.
                    if (versionType.equals("2")){
                        mTabLayout.getTabAt(4).select();
                        changeTabTextView(mTabLayout.getTabAt(4), true);
                        ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                        ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                        ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(3).setVisibility(View.GONE);
                        aliPlayer.stop();
                    }else {
                        // Both branches act the same. Tab 0 is already selected once the mediator
                        // attaches, so select() only reselects it and onTabSelected does not run;
                        // the explicit changeTabTextView call supplies the bold.
                        if (firstLesson) {
                            mTabLayout.getTabAt(0).select();
                            changeTabTextView(mTabLayout.getTabAt(0), true);
                        } else {
                            mTabLayout.getTabAt(0).select();
                            changeTabTextView(mTabLayout.getTabAt(0), true);
                        }
                    }

                }
                if (data.getCode()==405){
                    ToastUtils.showToast(LessonActivity.this,"登录凭证失效");
                }

                // Runs for every parsed response, whatever its code.
                ll_loading.removeStateView();
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure, no pages are built; only the loading view is hidden and a
                // toast is shown.
                super.onError(call, response, e);
                ll_loading.removeStateView();
                ToastUtils.showToast("网络错误请稍后再试");
            }
        });
    }

    private void showDialog() {
        View outDialog = LayoutInflater.from(this)
                .inflate(R.layout.out_dialog, null, false);

        // setCancelable(false) below forces the user to answer through the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(LessonActivity.this, R.style.MyDialog).setView(outDialog).create();
        TextView tv_cancel = (TextView) outDialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) outDialog.findViewById(R.id.tv_confirm);
        TextView tv_message = (TextView) outDialog.findViewById(R.id.tv_message);
        tv_cancel.setText("否");
        tv_confirm.setText("是");
        dialog.setCancelable(false);
        tv_message.setText(Html.fromHtml("否退出PK？"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "否" leaves isPking set and returns to the exercise tab; since that label is
                // "习题", no second dialog follows.
                mTabLayout.getTabAt(4).select();
                // isNotEmpty on the activity amounts to a null test here; with isFinishing, it
                // keeps dialog calls away from a finishing activity.
                if (ObjectUtils.isNotEmpty(LessonActivity.this) && !LessonActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "是" posts a sticky WorEvent with an empty first argument and clears isPking, so
                // later tab changes show no dialog; the tab the user chose stays selected.
                EventBus.getDefault().postSticky(new WorEvent("",true,false,true,false));
                isPking = false;

                if (ObjectUtils.isNotEmpty(LessonActivity.this) && !LessonActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        if (ObjectUtils.isNotEmpty(LessonActivity.this) && !LessonActivity.this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void init() {
        aliPlayer = AliPlayerFactory.createAliPlayer(this);
        StatusBarUtil.darkMode(this, true);
        chooseBook = SPUtils.getParam(this, "chooseBook", "1").toString();
        // getStringExtra gives null when an extra is missing, and these two have no default.
        courseId = getIntent().getStringExtra("courseId");
        courseIndex = getIntent().getStringExtra("courseIndex");
        location = getIntent().getIntExtra("location", 0);
        start = getIntent().getIntExtra("start", 0);

        mediaPlayer = new MediaPlayer();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 124 goes to the oral page (index 3), and code 123, when granted, to the
        // word page (index 2). Each route requires fragments to have been filled by
        // createFragment.
        if (requestCode == 124) {
            fragments[3].onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

        // Code 125 goes to the practice page.
        if (requestCode == 125) {
            fragments[4].onRequestPermissionsResult(requestCode,permissions,grantResults);
        }


        // For code 123, an empty result array, as on a cancelled request, runs neither branch. A
        // denial offers a dialog whose confirm opens system settings.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            //提醒用户开启权限
            DialogUtils.nativeDialog(this, this.getLifecycle(), "温馨提示", "使用此功能需要打开麦克风权限", "取消", "去设置", new DialogUtils.IDialogButtonClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onConfirmClick() {
                    SystemUtil.intentSystemSettingActivity();
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onCancelClick() {

                }
            });
        }
        // Any result other than denied counts as granted.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            fragments[2].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorEvent event) {
            // A non-empty selfPk starts or ends a PK according to isPKTui and moves to the
            // exercise tab either way; an empty one only clears isPking. Selecting "习题" triggers
            // no quit dialog.
            if (!event.getSelfPk().equals("")){
                if (event.isPKTui()){
                    isPking = false;
                }else {
                    isPking = true;
                }
                // The null check skips selection when there is no tab at index 4 yet.
                TabLayout.Tab pkTab = mTabLayout.getTabAt(4);
                if (pkTab != null) {
                    pkTab.select();
                }
            }else {
                isPking = false;
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DialogEvent event) {
        // Shows the event's message in a hint dialog captioned as PDF export from the course page.
        DialogUtils.showHintDialog(this,event.getBaseBean().getMessage(),"1","导出pdf(课程页面)");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabPcEvent event) {
        // The exercise tab is selected before the flags are set. Then the global PK flag and
        // selfPk are stored, and a sticky WorEvent carrying selfPk is posted to subscribers.
        TabLayout.Tab pkTab = mTabLayout.getTabAt(4);
        if (pkTab != null) {
            pkTab.select();
        }
        AppConstants.isPk = true;
        AppConstants.selfPk = event.getSelfPk();
        EventBus.getDefault().postSticky(new WorEvent(AppConstants.selfPk,false,false,false,true));
    }


    /**
     * The constructor reads the voice URL and versionType and prepares the AliPlayer, so the
     * adapter may be built only after courseJson holds a 200 response.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {
        String voice;

        public MYFragmentStateAdapter(LessonActivity fragmentActivity) {
            super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
            // Sized from title, so the page count follows the label array: five.
            fragments = new Fragment[title.length];

            com.norbedex.english.bean.CourseListBean data = new Gson().fromJson(courseJson, com.norbedex.english.bean.CourseListBean.class);
            if (data.getCode()==200){

                // Both branches take the same voice file from the JSON; the voice type already
                // chose which JSON was fetched.
                if (SPUtils.getParam(LessonActivity.this,"voiceType", "").toString().equals("1")){
                    voice = data.getData().getVoiceFile();
                }else {
                    voice = data.getData().getVoiceFile();
                }

                versionType = SPUtils.getParam(LessonActivity.this,"versionType", "").toString();
                // In mode "2", the player gets no source and is not prepared.
                if (!versionType.equals("2")){

                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(voice);
                    aliPlayer.setDataSource(urlSource);
                    aliPlayer.prepare();
                }

            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Clears the pager's internal RecyclerView adapter once this adapter is detached.
            recyclerView.setAdapter(null);
        }

        @Override
        public Fragment createFragment(int position) {
            // The first request for an empty slot builds all five pages at once. Later positions
            // reuse them, so every page sees the courseJson and isPking values of that moment.
            if (fragments[position] == null) {
                TextBookFragment textBookFragment = TextBookFragment.newInstance(voice,firstLesson, chooseBook, courseId, courseIndex,courseJson);
                OralFragment oralFragment = OralFragment.newInstance(chooseBook, courseId,courseJson,courseIndex);
                ExplainedFragment explainedFragment = ExplainedFragment.newInstance(courseJson,courseIndex);
                WordFragment wordFragment = WordFragment.newInstance(chooseBook, courseId, courseIndex);
                PracticeFragment practiceFragment = PracticeFragment.newInstance(isPking,courseName,chooseBook, courseId, start, courseIndex, location);
                fragments[0] = textBookFragment;
                fragments[1] = explainedFragment;
                fragments[2] = wordFragment;
                fragments[3] = oralFragment;
                fragments[4] = practiceFragment;
            }
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            // Five, matching title.length.
            return fragments.length;
        }


    }


}
