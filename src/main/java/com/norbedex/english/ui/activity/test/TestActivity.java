/*
 * Runs a timed past-exam practice for one course and book. It first looks in the in-memory study
 * record list for a graded result and shows it; otherwise it fetches the question set as JSON,
 * shuffles it and pages through it one fragment per question. Each answer arrives as a TestEvent
 * and is kept once per question id. On submit, commitData scores the answers, shows the graded
 * analysis, replaces this course's record and uploads the whole list. The graded batch can be
 * exported as a PDF and shared, and a TestsEvent restarts the session, optionally in PK mode.
 */
package com.norbedex.english.ui.activity.test;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;
import com.norbedex.english.bean.CommitZhenBean;
import com.norbedex.english.bean.PanHangBean;
import com.norbedex.english.bean.StudyRecordBean;
import com.norbedex.english.bean.TrueBean;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.event.TestEvent;
import com.norbedex.english.event.TestVideoFullEvent;
import com.norbedex.english.event.TestsEvent;
import com.norbedex.english.event.ViedesEvent;
import com.norbedex.english.ui.activity.mine.ShareActivity;
import com.norbedex.english.ui.adapter.TestZhenAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.TestsFragment;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.AnimationStarUtils;
import com.norbedex.english.utils.DateUtil;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.FileUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.NoDoubleClickUtil;
import com.norbedex.english.utils.PdfUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.StringUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.viewmodel.TestUiAction;
import com.norbedex.english.viewmodel.TestViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Two panels share one layout: rl_text holds the answering pager, seek bar and commit button, and
 * rl_result holds the graded list. The methods switch between them only by visibility.
 */
public class TestActivity extends BaseActivity {
    private RecyclerView rl_list;
    /**
     * The graded-result adapter is built in twoData or commitData and is the target of full-screen
     * video events, so it stays null until a result is shown.
     */
    TestZhenAdapter adapter;
    //音效播放
    private MediaPlayer mediaPlayer;
    /**
     * Loading overlay shown while a PDF is requested by pdfShow or downloaded through the view
     * model.
     */
    LoadingPDFLayout ll_loading_pdf;

    String courseId;
    /**
     * Local path of the last PDF fetched by pdfShow; onActivityResult copies from it into the
     * folder the user picks.
     */
    String oldPath;

    Uri filePathUri = null;
    //提交状态
    String status = "1";
    //分享
    private LinearLayout ll_share;
    private TextView tv_num;
    private ImageView iv_pdf;
    private TextView tv_up;
    /**
     * Start time as "HH:mm:ss". It is set again when questions load and on a PK restart, and it
     * must stay in that format for getTimeDiffer to parse it.
     */
    String inTime;
    private LinearLayout ll_pdf;
    LoadingLayout ll_loading;

    /**
     * Book name with "第" removed, used as the prefix of exported PDF file names; set at the end of
     * onCreate.
     */
    private String choose;
    PanHangBean.DataBean.ListBean listBean;
    private LinearLayout ll_download_pdf;

    /**
     * Submission built anew for each question load in initData; carries the batch id, course,
     * book, answers, time taken and stars.
     */
    CommitZhenBean commitWordBean;

    /**
     * Graded detail list built by commitData; its JSON is what twoData restores later.
     */
    List<CommitTextBean.DataBean.QuestionsBean> questions;
    /**
     * Holds one answer per question id whatever its result; commitData counts resultFlag "1" as
     * correct.
     */
    List<CommitZhenBean.WrongQuesIdsBean> wrongQuesIds;
    /**
     * Whole minutes taken, at least 1, passed on to ShareActivity.
     */
    String times;
    private TextView tv_title;
    /**
     * Percentage score, 0 to 100 after clamping in commitData.
     */
    int allScore;
    private Context mContext;

    private ViewPager2 mViewPager;

    /**
     * Request code for the directory picker started by performFileSearch.
     */
    private static final int READ_REQUEST_CODE = 1337;
    //存储权限请求码
    private static final int WRITE_EXTERNAL_STORAGE = 124;
    //弹窗
    AlertDialog dialog;

    String courseIndex, title;
    TestsEvent praEvent;
    //排行
    private TextView tv_pk;
    /**
     * Taken from the intent and used only in the file name of a PDF saved to a picked folder.
     */
    String position;
    private RelativeLayout rl_result, rl_text;
    String chooseBook;
    String type = "";
    String chapterId = "";

    int score;
    private LinearLayout iv_back;
    private SeekBar sb_bar;
    private TextView tv_commit;
    private TextView tv_zhen_title;
    private RelativeLayout rl_zhen;
    private TextView tv_result_title;
    private ImageView iv_top_pdf;
    private TextView tv_top_pdf;
    HttpHeaders headers;
    /**
     * The shuffled question list; pager page i, the answer at index i and the graded question i
     * all refer to the same entry.
     */
    private List<TrueBean.DataBean.ListBean> list;
    /**
     * Stored as the position of the study record written by commitData.
     */
    int location;
    AnimationStarUtils mAnimation;
    private MediaPlayer mediaPlayers;
    /**
     * Batch of the graded questions, from a saved record or from the submission; pdfShow sends it
     * to request the PDF.
     */
    String batchId;
    /**
     * Star count: first from the intent, then from each submission. A non-zero value lets the PK
     * quit dialog return to the result panel.
     */
    int start;
    boolean isAgain;
    private TextView tv_pdf;
    private ImageView iv_back_1;
    private TestViewModel testViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The question pages are built from this screen's own players and result lists, which the
        // system can't rebuild, so saved pages are not restored; the questions load again below.
        super.onCreate(null);
        setContentView(R.layout.activity_test);

        // The star animation must exist before twoData or commitData, because both hand it to the
        // result adapter.
        initAnimation();


        try {
            StatusBarUtil.darkMode(this, true);
            mContext = this;


            //初始化音效播放器
            mediaPlayer = new MediaPlayer();
            // The sound effect comes from a raw resource. The descriptor is closed in finally once
            // the player has its data source, whether or not setting it failed.
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.mid);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    afd.close();
                } catch (IOException ignored) {
                }
            }
            //准备中
            mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
            //播放结束
            mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.stop());


            // Views must be bound before twoData, which reads tv_zhen_title and fills rl_list.
            initView();

            //有本地做题记录时直接显示结果，否则加载题目
            twoData();
        }catch (Exception e){
            Log.e("TestActivity", "真题演练异常",e);
        }



        testViewModel = ViewModelProviders.of(this).get(TestViewModel.class);
        // Drives the PDF overlay from the view model's loading state, which is set by the download
        // action started on ll_download_pdf.
        testViewModel.getTestUiState().isLoading().observe(this, isLoading->{
            if(isLoading){
                ll_loading_pdf.showLoading();
            }else{
                ll_loading_pdf.removeAllViews();
            }
        });

        // Each PDF file the view model publishes is shared straight away.
        testViewModel.getTestUiState().getFile().observe(this, file -> {
            Log.e("file", ">>>" + file.getAbsolutePath());
            if(ObjectUtils.isNotEmpty(file)){
                PdfUtils.shareFile(mContext,file.getAbsolutePath());
            }
        });

        // Set after twoData and the observers; it is read only later, inside the pdfShow success
        // callback.
        choose = StringUtil.INSTANCE.getChooseBook().replace("第","");
    }


    private void initAnimation() {
        //星星
        mAnimation = new AnimationStarUtils();
        //初始化奖杯动画
        mAnimation.initAnimation(this);
    }


    /**
     * Shows the saved result for courseId if one exists; otherwise loads the questions. A match
     * whose JSON is empty does not stop the search, so it can still end in initData. Any
     * exception, for instance a null courseId or unparsable JSON, also falls back to initData.
     */
    private void twoData() {
        try {
            for (int j = 0; j < AppConst.studyRecordList.size(); j++) {
                if (courseId.equals(AppConst.studyRecordList.get(j).getCourseId())) {
                    String json = AppConst.studyRecordList.get(j).getCommitWordJson();
                    if (!"".equals(json)) {
                        Gson gson = new Gson();
                        List<CommitTextBean.DataBean.QuestionsBean> mCoursesList = gson.fromJson(json, new TypeToken<List<CommitTextBean.DataBean.QuestionsBean>>() {
                        }.getType());
                        LinearLayoutManager mLayoutManage = new LinearLayoutManager(mContext);
                        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
                        rl_list.setLayoutManager(mLayoutManage);
                        // The saved score goes in the fourth argument with 0 in the fifth, whereas
                        // commitData passes the fresh score in both.
                        adapter = new TestZhenAdapter(tv_zhen_title.getText().toString(),"",mContext, AppConst.studyRecordList.get(j).getScore(), 0, mCoursesList, courseIndex,mAnimation);
                        rl_list.setAdapter(adapter);
                        rl_text.setVisibility(View.GONE);
                        rl_result.setVisibility(View.VISIBLE);
                        // The saved result's question batch, which the PDF export asks for.
                        batchId = AppConst.studyRecordList.get(j).getBatchId();
                        return;
                    }
                }
            }
            // No saved result of this exam: its questions are loaded once.
            initData();
        }catch (Exception e){
            initData();
        }
    }
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void initView() {
        // Registered once here and unregistered in onDestroy; TestEvent, TestsEvent and
        // TestVideoFullEvent handlers depend on it.
        EventBus.getDefault().register(this);
        ll_pdf = (LinearLayout) findViewById(R.id.ll_pdf);
        ll_download_pdf = (LinearLayout) findViewById(R.id.ll_download_pdf);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_pk = (TextView) findViewById(R.id.tv_pk);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        mViewPager = (ViewPager2) findViewById(R.id.mViewPager);
        // Nor does the pager keep its pages' state for a new adapter (see onCreate).
        mViewPager.setSaveEnabled(false);
        sb_bar = (SeekBar) findViewById(R.id.sb_bar);
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_zhen_title = (TextView) findViewById(R.id.tv_zhen_title);
        tv_result_title = (TextView) findViewById(R.id.tv_result_title);
        tv_pdf = (TextView) findViewById(R.id.tv_pdf);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back_1 = (ImageView) findViewById(R.id.iv_back_1);
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        rl_zhen = (RelativeLayout) findViewById(R.id.rl_zhen);
        iv_top_pdf = (ImageView) findViewById(R.id.iv_top_pdf);
        tv_top_pdf = (TextView) findViewById(R.id.tv_top_pdf);
        ll_loading = (LoadingLayout) findViewById(R.id.ll_loading);
        ll_loading_pdf = (LoadingPDFLayout) findViewById(R.id.ll_loading_pdf);

        if (ObjectUtils.isNotEmpty(title)) {
            // Shortens the title and strips all whitespace, so "Lesson 3 A" becomes "L3A" and the
            // headings read "L3A 历年真题".
            String replace = title.replace("Lesson", "L").replaceAll("\\s*", "");
            tv_zhen_title.setText(replace + " 历年真题");
            tv_result_title.setText(replace + " 历年真题");
        }

        ll_share.setOnClickListener(v -> {
            // Repeated taps on the same view are ignored by NoDoubleClickUtil.
            if (!NoDoubleClickUtil.checkDoubleClick(v.getId())) {
                return;
            }

            Intent intent = new Intent(mContext, ShareActivity.class);
            intent.putExtra("courseIndex", courseIndex);
            intent.putExtra("times", times);
            intent.putExtra("start", start);
            intent.putExtra("allScore", allScore);
            intent.putExtra("courseId", courseId);
            intent.putExtra("quesCategory", "2");
            intent.putExtra("chooseBook", chooseBook);
            startActivity(intent);
        });

        iv_back_1.setOnClickListener(v -> {
            finish();
        });

        iv_back.setOnClickListener(v -> {
            finish();
        });

        // Goes back one page. It hides itself when leaving the second page: at current item 1, i
        // is 2, the button hides, the pager moves to 0 and the progress becomes 1.
        tv_up.setOnClickListener(v -> {
            int i = mViewPager.getCurrentItem() + 1;
            if (i == 2) {
                tv_up.setVisibility(View.GONE);
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            showText();
            sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        });

        // Initial start time; initData overwrites it once questions arrive.
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        inTime = simpleDateFormat.format(date);

        tv_commit.setOnClickListener(v -> {
            if (!NoDoubleClickUtil.checkDoubleClick(v.getId())) {
                return;
            }
            long currentTime1 = System.currentTimeMillis();
            Date date1 = new Date(currentTime1);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");
            String outTime = simpleDateFormat1.format(date1);

            //封装参数
            commitWordBean.setWrongQuesIds(wrongQuesIds);
            try {
                // Seconds since inTime, turned into whole minutes rounded down with a floor of 1.
                // For example, 150 s gives 2 and 45 s gives 1, while the raw seconds are sent too.
                long differ = getTimeDiffer(outTime, inTime);
                int timeAll = (int) (differ / 60);
                timeAll = (timeAll == 0) ? 1 : timeAll;
                //做题用时
                times = timeAll + "";
                commitWordBean.setTakeTime(timeAll + "");
                commitWordBean.setTakeTimeSecond(differ + "");
                commitData(commitWordBean);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        ll_pdf.setOnClickListener(v -> {
            if (!NoDoubleClickUtil.checkDoubleClick(v.getId())) {
                return;
            }
            // A stored "vip" value of "0" only shows the membership dialog; any other value goes
            // on to the permission check.
            if(SPUtils.getParam(mContext, "vip", "").equals("0")){
                dialog = DialogUtils.showHintDialog(mContext, "开通VIP会员，即可畅享\n“无限次导出PDF“等10大权益", "", "真题演练导出pdf");
                return;
            }

            // Without the permission it is requested with code 124, and onRequestPermissionsResult
            // clicks this view again.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //已经获得权限
                pdfShow();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(((Activity) mContext), getString(R.string.rationale_pic),
                        WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        iv_pdf.setOnClickListener(v -> {
            // Stores a preference flag and then requests the PDF directly.
            SPUtils.setParam(this,"dao_odf", "dao_odf");
            pdfShow();
        });

        ll_download_pdf.setOnClickListener(v -> {

            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //已经获得权限
                //演练试-下载pdf
                String lessonNum = tv_zhen_title.getText().toString().replace("L", "").replace(" ", "_");
                // The view model performs the download; its loading and file LiveData drive the
                // overlay and sharing set up in onCreate.
                testViewModel.handleAction(new TestUiAction.DownloadPdf(chooseBook, courseIndex,lessonNum));
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(((Activity) mContext), getString(R.string.rationale_pic),
                        125, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

    }

    /**
     * Writes the page counter as "current/total" in dark grey, for example "3/10" on the third of
     * ten questions; list must already be loaded.
     */
    private void showText() {
        StringBuilder at = new StringBuilder();
        at.append("<font color=\"#333333\">" + (mViewPager.getCurrentItem() + 1) + "</font>");
        at.append("<font color=\"#333333\">" + "/" + "</font>");
        at.append("<font color=\"#333333\">" + list.size() + "</font>");
        tv_num.setText(Html.fromHtml(at.toString()));
    }

    /**
     * Requests the PDF of batchId and shares it. The body holds batchId plus a lowercase signature
     * over the same map, and headers is the Authorization header that commitData builds.
     */
    private void pdfShow() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("batchId", batchId);
        String sign = SignUtils.sortLetterAndSign(map);
        String lowerCase = sign.toLowerCase(Locale.ROOT);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("batchId", batchId);
        map2.put("sign", lowerCase);
        String json = new Gson().toJson(map2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        OkGo.<File>post(Url.QQXUEAPI + "course/request_pdf")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(
                        new FileCallback() {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                // Kept so a later directory pick in onActivityResult can copy this
                                // same file.
                                oldPath = file.getPath();
                                String lessonNum = tv_zhen_title.getText().toString().replace("L", "").replace(" ", "_");
                                // Saved under the external download folder as book, "_Lesson",
                                // lesson part and a time stamp, for example
                                // "<book>_Lesson12_历年真题_<time>.pdf".
                                String newPath = Environment.getExternalStorageDirectory().getPath() + "/download/" + choose + "_Lesson" + lessonNum + "_" + DateUtil.geturrentTimeName() + ".pdf";
                                FileUtil.copyFile(oldPath, newPath);
                                //分享
                                PdfUtils.shareFile(mContext, newPath);
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                // The overlay goes up before the request and is removed in
                                // onAfter, which runs after success or failure.
                                ll_loading_pdf.showLoading();
                            }

                            @Override
                            public void onAfter(@Nullable File file, @Nullable Exception e) {
                                super.onAfter(file, e);
                                ll_loading_pdf.removeStateView();
                            }
                        }
                );
    }

    /**
     * Opens the system folder picker; the chosen tree URI comes back to onActivityResult with
     * READ_REQUEST_CODE.
     */
    public void performFileSearch() {

        // 通过系统文件浏览器选择一个目录
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 选中目录的 URI 在 resultData.getData() 中
            if (resultData != null) {
                filePathUri = resultData.getData();
                // The tree's last segment has the form volume:relative path, such as
                // "primary:Documents/Exams"; everything after the first ':' is taken as a path
                // under external storage.
                String filePath = filePathUri.getLastPathSegment();

                int first = filePath.indexOf(":");
                int newFirst = filePath.substring(0, first).length() + 1;

                String realPath = filePath.substring(newFirst);

                String newPath = Environment.getExternalStorageDirectory().getPath() + "/" + realPath + "/真题演练" + position + ".pdf";

                // Copies the PDF last fetched by pdfShow. Only a successful copy shows the toast
                // and logs an analytics event with the stored user id.
                boolean b = FileUtil.copyFile(oldPath, newPath);
                if (b) {
                    ToastUtils.showToast(TestActivity.this, "保存成功");

                    Map<String, String> map = new HashMap<>();
                    map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                    MobclickAgent.onEvent(mContext, "vip_pdf_export", map);
                }
            }
        }
    }

    // 计算时间差,返回值为秒
    public long getTimeDiffer(String EndTime, String StartTime) throws ParseException {
        // Both strings are parsed as clock times on the same default day, so the result is plain
        // seconds between them: "10:05:30" minus "10:02:00" gives 210.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date d1 = format.parse(EndTime);
        Date d2 = format.parse(StartTime);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(d1);
        long time1 = calendar1.getTimeInMillis();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(d2);
        long time2 = calendar2.getTimeInMillis();
        return (time1 - time2) / 1000;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops every video player and the star animation.
        Jzvd.releaseAllVideos();
        if(ObjectUtils.isNotEmpty(mAnimation)){
            mAnimation.cancelAnimation(this);
        }
    }

    /**
     * Pager adapter that caches one TestsFragment per question index, so createFragment returns
     * the same instance for an index it has built before.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {

        List<TrueBean.DataBean.ListBean> list;
        Fragment[] fragments;

        public MYFragmentStateAdapter(FragmentActivity fragmentActivity, List<TrueBean.DataBean.ListBean> list) {
            super(fragmentActivity);
            this.list = list;
            if (list!=null){
                // The fragment array is sized from the question list, and that size is the page
                // count.
                fragments = new Fragment[list.size()];
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int index) {
            if (fragments[index] == null) {
                // Each fragment receives the whole list with its own index, and all of them share
                // the sound player.
                TestsFragment testsFragment = new TestsFragment(mContext, list, index, mediaPlayer, courseIndex);
                fragments[index] = testsFragment;
            }
            return fragments[index];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }
    }

    private void commitData(CommitZhenBean commitWordBean) {
        //比较对错，保存并上传做题记录

        allScore = 0;
        // 先统计本次的成绩
        int tiScore = 0;
        // Counts answers whose flag is "1" as correct.
        for (int i = 0; i < commitWordBean.getWrongQuesIds().size(); i++) {
            String result = commitWordBean.getWrongQuesIds().get(i).getResultFlag();
            if (result.equals("1")) {
                tiScore = tiScore + 1;
            }
        }
        // Integer percentage: 7 correct out of 9 gives 700 / 9 = 77.
        allScore = tiScore * 100 / commitWordBean.getWrongQuesIds().size();
        //星级
        int star = allScore / 20;
        //如果小于20分
        star = (star == 0 && allScore != 0) ? 1 : star;
        star = star > 5 ? 5 : star;
        star = star < 0 ? 0 : star;
        commitWordBean.setStars(star + "");

        Log.e("tiScore", allScore + "+++");

        // Keeps the field within 0 to 100 for the share screen and the record.
        this.allScore = (allScore > 100) ? 100 : allScore;
        this.allScore = (allScore < 0) ? 0 : allScore;

        // The batch of this submission becomes the one pdfShow exports.
        batchId = commitWordBean.getBatchId();

        //组装答题详情
        questions = new ArrayList<>();
        // Marks the session as submitted; onDestroy reports this status for video-type entries.
        status = "2";
        // Answer i is paired with question i of the shuffled list, so wrongQuesIds must hold one
        // entry per page, in page order.
        for (int i1 = 0; i1 < commitWordBean.getWrongQuesIds().size(); i1++) {
            CommitTextBean.DataBean.QuestionsBean questionsBean = new CommitTextBean.DataBean.QuestionsBean();
            questionsBean.setResultFlag(Integer.parseInt(commitWordBean.getWrongQuesIds().get(i1).getResultFlag()));
            questionsBean.setUserAnswer(commitWordBean.getWrongQuesIds().get(i1).getUserAnswer());

            questionsBean.setAnalysis(list.get(i1).getAnalysis());
            questionsBean.setQuesStem(list.get(i1).getQuesStem());
            questionsBean.setQuesId(list.get(i1).getQuesId());
            questionsBean.setQuesCategory(list.get(i1).getQuesCategory());
            questionsBean.setQuesType(list.get(i1).getQuesType());
            questionsBean.setQuesTopic(list.get(i1).getQuesTopic());
            questionsBean.setOptionA(list.get(i1).getOptionA());
            questionsBean.setOptionB(list.get(i1).getOptionB());
            questionsBean.setOptionC(list.get(i1).getOptionC());
            questionsBean.setOptionD(list.get(i1).getOptionD());
            questionsBean.setQuesAnswer(list.get(i1).getQuesAnswer());
            questionsBean.setAnalysisVideo(list.get(i1).getAnalysisVideo());
            questions.add(questionsBean);

        }
        commitWordBean.getWrongQuesIds().remove(commitWordBean.getWrongQuesIds());

        //显示提交之后解析
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(mContext);
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list.setLayoutManager(mLayoutManage);
        // The graded list replaces the pager view by switching panels below.
        adapter = new TestZhenAdapter(tv_zhen_title.getText().toString(),"",mContext, allScore, allScore, questions, courseIndex,mAnimation);
        start = Integer.parseInt(commitWordBean.getStars());
        rl_list.setAdapter(adapter);
        rl_text.setVisibility(View.GONE);
        rl_result.setVisibility(View.VISIBLE);

        StudyRecordBean studyRecordBean = new StudyRecordBean();
        studyRecordBean.setPosition(location);
        String json = new Gson().toJson(questions);
        studyRecordBean.setCommitWordJson(json);
        studyRecordBean.setStar(star);
        studyRecordBean.setScore(allScore);
        studyRecordBean.setCourseId(courseId);
        studyRecordBean.setBatchId(batchId);
        // At most one record per course: an existing record for courseId is removed before the new
        // one is appended.
        for (int j = 0; j < AppConst.studyRecordList.size(); j++) {
            if (courseId.equals(AppConst.studyRecordList.get(j).getCourseId())) {
                AppConst.studyRecordList.remove(j);
                break;
            }
        }
        AppConst.studyRecordList.add(studyRecordBean);

        // The bearer token from preferences is put in the headers field, which pdfShow also sends.
        String token = Objects.requireNonNull(SPUtils.getParam("access_token", "")).toString();
        headers = new HttpHeaders();
        headers.put("Authorization", "Bearer " + token);
        // The whole record list is uploaded under a per-book key, "XGN_RECORD" plus chooseBook, to
        // the record store of the app's server setting; the home screen is told about the new stars
        // only after the upload succeeds.
        OkGo.<String>post(Url.QQXUEAPI + "map/put")
                .tag(this)
                .isMultipart(true)
                .headers(headers)
                .params("key", "XGN_RECORD" + chooseBook)
                .params("val", new Gson().toJson(AppConst.studyRecordList))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String bodys, okhttp3.Call call, Response response) {
                        // Sticky, so the home screen gets the new stars even if it subscribes
                        // later.
                        EventBus.getDefault().postSticky(new HomeEvent(courseId, courseIndex, commitWordBean.getStars()));
                    }
                });
    }

    private void initData() {
        // The question file is addressed by book and course index.
        OkGo.<String>get(Url.GCZOSS + "/api/course/" + chooseBook + "/zhenti/question/" + courseIndex + ".json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("TestActivity",s);
                        Gson gson = new Gson();
                        TrueBean trueBean = gson.fromJson(s, TrueBean.class);
                        if (ObjectUtils.isNotEmpty(trueBean)) {
                            // Only code 200 starts a session; 405 shows an expired-login toast,
                            // and other codes do nothing.
                            if (trueBean.getCode() == 200) {
                                list = trueBean.getData().getList();
                                // A fresh submission and answer list for every load, so restarting
                                // drops earlier answers.
                                commitWordBean = new CommitZhenBean();
                                wrongQuesIds = new ArrayList<>();
                                commitWordBean.setBatchId(trueBean.getData().getBatchId());
                                commitWordBean.setCourseIndex(courseIndex);
                                commitWordBean.setOfBook(chooseBook);
                                try {
                                    // Questions are shuffled on each load, so page order, and
                                    // therefore answer order, changes every session.
                                    Collections.shuffle(list);
                                    MYFragmentStateAdapter adapter = new MYFragmentStateAdapter(TestActivity.this, list);
                                    mViewPager.setAdapter(adapter);
                                    // Swiping is disabled, so pages change only through tv_up and
                                    // TestEvent.
                                    mViewPager.setUserInputEnabled(false);
                                    // Every page is kept alive offscreen, so fragments keep their
                                    // state while the user goes back and forth.
                                    mViewPager.setOffscreenPageLimit(list.size());
                                    mViewPager.setCurrentItem(0);
                                    sb_bar.setMax(list.size());
                                    sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
                                    // Timing restarts once the questions are on screen.
                                    inTime = Utils.getTime();
                                    int i = mViewPager.getCurrentItem() + 1;
                                    if (i == 1) {
                                        tv_up.setVisibility(View.GONE);
                                    } else {
                                        tv_up.setVisibility(View.VISIBLE);
                                    }
                                    showText();
                                    tv_title.setText(list.get(0).getQuesStem());
                                } catch (Exception e) {
                                    NetUtils.crashInfo(TestActivity.this, "真题演练fragment构造器", e);
                                }
                            } else if (trueBean.getCode() == 405) {
                                ToastUtils.showToast(mContext, "登录凭证失效");
                            }
                        } else {
                            NetUtils.crashInfo(TestActivity.this, "真题演练练习题", "trueBean==null");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request only runs the default handling; the answer panel stays
                        // empty.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        // The book comes from the intent, otherwise from the stored "chooseBook" preference, which
        // defaults to "1".
        chooseBook = getIntent().getStringExtra("chooseBook");
        if (ObjectUtils.isEmpty(chooseBook)) {
            chooseBook = SPUtils.getParam(this, "chooseBook", "1").toString();
        }
        courseId = getIntent().getStringExtra("courseId");
        courseIndex = getIntent().getStringExtra("courseIndex");
        start = getIntent().getIntExtra("start", 0);
        position = getIntent().getStringExtra("position");
        type = getIntent().getStringExtra("type");
        chapterId = getIntent().getStringExtra("chapterId");
        title = getIntent().getStringExtra("title");
        location = getIntent().getIntExtra("location", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the stored PK list when the screen goes away.
        SPUtils.setParam(this, "pk_list", "");
        //释放播放器对象
        Jzvd.releaseAllVideos();
        //释放音频播放器对象
        if (mediaPlayer != null) {
            // The sound player is stopped if playing, then released and cleared so nothing uses it
            // afterwards.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // This second player is stopped and released only while it is playing.
        if (mediaPlayers != null && mediaPlayers.isPlaying()) {
            mediaPlayers.stop();
            mediaPlayers.release();
            mediaPlayers = null;
        }
        // Video-type entries get a sticky ViedesEvent with the chapter and status, "1" unless
        // commitData set "2".
        if (type != null && type.equals("video")) {
            EventBus.getDefault().postSticky(new ViedesEvent(chapterId, status));
        }
        EventBus.getDefault().unregister(this);
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 监听全屏播放器事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(TestVideoFullEvent event) {
        // Hands the full-screen player's URL, play state and position back to the graded list's
        // adapter.
        adapter.onActivityResult(event.getFullUrl(), event.isPlaying(), event.getSeek(), event.getVideoplayer());
    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(TestEvent event) {
        try {
            if (event.isB()) {
                // The event's flag reveals the commit button; the pager then moves forward one
                // page.
                tv_commit.setVisibility(View.VISIBLE);
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            int i = mViewPager.getCurrentItem() + 1;
            if (i == 1) {
                tv_up.setVisibility(View.GONE);
            } else {
                tv_up.setVisibility(View.VISIBLE);
            }
            //当前题目
            tv_title.setText(list.get(mViewPager.getCurrentItem()).getQuesStem());
            sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
            showText();
            // Any earlier answer to the same question is replaced in place, otherwise the new one is
            // appended, so each question id stays in wrongQuesIds once, in page order.
            boolean replaced = false;
            for (int i1 = 0; i1 < wrongQuesIds.size(); i1++) {
                //清除重复的id
                if (event.getWrongQuesIdsBean().getQuesId().equals(wrongQuesIds.get(i1).getQuesId())) {
                    wrongQuesIds.set(i1, event.getWrongQuesIdsBean());
                    replaced = true;
                }
            }
            if (!replaced) {
                wrongQuesIds.add(event.getWrongQuesIdsBean());
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(TestsEvent event) {
        // A TestsEvent restarts the practice; a non-empty PK payload switches it to PK mode.
        praEvent = event;
        isAgain = true;
        showPkEvens(event);
    }

    private void showPkEvens(TestsEvent event) {
        //重新答题
        rl_text.setVisibility(View.VISIBLE);
        rl_result.setVisibility(View.GONE);
        tv_commit.setVisibility(View.GONE);
        initData();
        //PK模式 显示排行
        if (!event.getPk().equals("")) {
            //开始时间
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            inTime = simpleDateFormat.format(date);
            iv_top_pdf.setVisibility(View.GONE);
            tv_top_pdf.setVisibility(View.GONE);
            tv_pk.setVisibility(View.VISIBLE);
            iv_pdf.setVisibility(View.GONE);
            iv_pdf.setVisibility(View.GONE);
            // The PK payload is JSON for one ranking entry; in PK mode the back button asks before
            // leaving instead of finishing.
            listBean = new Gson().fromJson(event.getPk(), PanHangBean.DataBean.ListBean.class);

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹窗
                    showDialog();
                }
            });
        } else {
            // Outside PK mode, videos are stopped, the top share icon is greyed and the download
            // button is shown.
            Jzvd.releaseAllVideos();
            iv_top_pdf.setImageResource(R.mipmap.weixin_fen_xiang1);
            tv_top_pdf.setTextColor(Color.parseColor("#999999"));
            ll_download_pdf.setVisibility(View.VISIBLE);
            if (list != null) {
                list.remove(list);
                wrongQuesIds.remove(wrongQuesIds);
            }
        }
    }

    /**
     * Confirming quits the PK, opens the exam ranking screen and makes the back button finish
     * again. If a star count exists, it also shows the result panel instead of the questions.
     */
    private void showDialog() {
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.out_dialog, null, false);
        /*1.创建对象*/
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialog)
                .setView(dialog_view)
                .create();

        /*获取对象*/
        TextView tv_cancel = (TextView) dialog_view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog_view.findViewById(R.id.tv_confirm);
        TextView tv_msg = (TextView) dialog_view.findViewById(R.id.tv_msg);
        tv_msg.setText(Html.fromHtml("退出将视为放弃PK 是否确认放弃？"));

        tv_cancel.setOnClickListener(v -> alertDialog.dismiss());
        /*设置文本*/
        tv_cancel.setText("取消");
        tv_confirm.setText("确认");
        /*设置监听*/
        tv_confirm.setOnClickListener(v -> {
            //跳转真题演练排行
            Intent intent = new Intent(this, PaiHangActivity.class);
            intent.putExtra("courseType", "2");
            intent.putExtra("courseIndex", courseIndex);
            startActivity(intent);
            if (start != 0) {
                rl_text.setVisibility(View.GONE);
                rl_result.setVisibility(View.VISIBLE);
                iv_top_pdf.setVisibility(View.VISIBLE);
                tv_top_pdf.setVisibility(View.VISIBLE);
            }
            iv_back.setOnClickListener(v1 -> {
                finish();
            });

            alertDialog.dismiss();
        });
        /*show方法展示*/
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either request code re-runs the matching click, and that click handler checks the
        // permission again before doing the work.
        if (requestCode == 125) {
            ll_download_pdf.performClick();
        }
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            ll_pdf.performClick();
        }
    }
}
