/*
 * Runs one lesson's practice quiz. It loads the questions as JSON, shuffles them into a ViewPager2
 * that the user cannot swipe, with one child fragment per question, and moves forward one page
 * each time a PraEvent arrives on the EventBus with an answer. When an answer arrives marked as
 * submittable, or the commit button is pressed, commitData scores all recorded answers and shows
 * the result list. It also replaces this course's entry in the shared AppConst.studyRecordList and
 * uploads that whole list. On the first resume, twoData shows a saved result for the course if
 * there is one, otherwise firstData loads fresh questions; WorEvent messages reload or reset the
 * quiz.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.AliPlayer;
import com.norbedex.english.AppConst;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;
import com.norbedex.english.bean.CommitWordBean;
import com.norbedex.english.bean.PanHangBean;
import com.norbedex.english.bean.PracticeBean;
import com.norbedex.english.bean.StudyRecordBean;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.event.PraEvent;
import com.norbedex.english.event.WorEvent;
import com.norbedex.english.ui.activity.expert.ExpertMainActivity;
import com.norbedex.english.ui.activity.mine.ShareActivity;
import com.norbedex.english.ui.adapter.lesson.TestWordsAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.AnimationStarUtils;
import com.norbedex.english.utils.DateUtil;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.FileUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.PdfUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StringUtil;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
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
 * 练习页
 */
public class PracticeFragment extends BaseFragment {

    /**
     * Loading overlay for the question request; showLoading and hideLoading only touch it while
     * the fragment is added.
     */
    private LoadingLayout ll_loading;

    @Override
    protected BasePresenter createPresent() {
        // No presenter is used: every network call in this fragment is made directly with OkGo.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_practice;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private Context mContext;
    private RecyclerView rl_list;
    private RelativeLayout rl_no, rl_result, rl_text, rl_have;
    private ImageView iv_yin_dao;
    private LoadingPDFLayout ll_loading_pdf;
    private ViewPager2 mViewPager;
    private SeekBar sb_bar;
    private TextView tv_commit;
    private TextView tv_num;
    /**
     * Questions of the current batch, shuffled in firstData before the pager adapter is built, so
     * index i here is page i of the pager.
     */
    List<PracticeBean.DataBean.ListBean> list;
    LinearLayout iv_back;
    private LinearLayout ll_xun, ll_pdf, ll_share;
    private MediaPlayer mediaPlayers;
    private TextView tv_up;
    private MediaPlayer mediaPlayer;
    private String courseId;
    String courseName;
    /**
     * Position passed in by the caller and stored in the study record that commitData saves.
     */
    private int location;
    private String chooseBook;
    HttpHeaders headers;
    private String courseIndex;
    /**
     * Star count from 0 to 5, set by commitData and sent to ShareActivity as "start".
     */
    private int start;
    /**
     * Clock time, read when the question response arrives, that elapsed time is measured from;
     * getTimeDiffer parses it with the pattern HH:mm:ss.
     */
    String inTime;
    private String choose;

    /**
     * True until showListDta first runs, so questions load only on the first resume that is not in
     * PK mode.
     */
    private boolean mResume = true;
    /**
     * Percentage score from 0 to 100 computed in commitData, shown by the result adapter and sent
     * to ShareActivity.
     */
    int allScore;
    boolean isPking, isPlayer;
    int answer;
    PraEvent praEvent;
    WorEvent worEvent;
    AlertDialog dialog;
    Uri filePathUri = null;
    /**
     * Question batch id, taken from the question response or from a saved record; pdfShow sends it
     * to ask for the PDF.
     */
    String batchId;
    AliPlayer aliPlayer;
    PanHangBean.DataBean.ListBean listBean;
    /**
     * Minutes taken, as a string, never below "1"; sent to ShareActivity.
     */
    String times;

    CommitWordBean commitWordBean;
    private static final int READ_REQUEST_CODE = 1337;
    /**
     * Local path of the last downloaded PDF; onActivityResult copies from it, so an export must
     * have succeeded first.
     */
    String oldPath;
    /**
     * Result of every answered question, one entry per quesId, because onMessageEvent replaces an
     * earlier entry for the same id; it is created empty in firstData.
     */
    List<CommitWordBean.WrongQuesIdsBean> wrongQuesIds;
    /**
     * Answers joined with their question details; built by commitData for the result list and the
     * saved record.
     */
    List<CommitTextBean.DataBean.QuestionsBean> questions;

    /**
     * The keys put into the Bundle here must match the ones initBeforeView reads back, or those
     * fields stay at their defaults.
     */
    public static PracticeFragment newInstance(boolean isPking, String courseName, String chooseBook, String courseId, int start, String courseIndex, int location) {
        PracticeFragment fragment = new PracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPking", isPking);
        bundle.putString("courseName", courseName);
        bundle.putString("chooseBook", chooseBook);
        bundle.putString("courseId", courseId);
        bundle.putInt("start", start);
        bundle.putInt("location", location);
        bundle.putString("courseIndex", courseIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);
        if (getArguments() != null) {
            isPking = getArguments().getBoolean("isPking");
            courseName = getArguments().getString("courseName");
            chooseBook = getArguments().getString("chooseBook");
            courseId = getArguments().getString("courseId");
            start = getArguments().getInt("start");
            courseIndex = getArguments().getString("courseIndex");
            location = getArguments().getInt("location");
            mediaPlayer = new MediaPlayer();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (aliPlayer != null) {
                aliPlayer.pause();
            }
        }
    }

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        mContext = requireContext();
        NetUtils.setUmeng(mContext, "lesson_exercise");
        rl_no = view.findViewById(R.id.rl_no);
        iv_yin_dao = view.findViewById(R.id.iv_yin_dao);
        rl_have = view.findViewById(R.id.rl_have);
        ll_xun = view.findViewById(R.id.ll_xun);
        ll_pdf = view.findViewById(R.id.ll_pdf);
        ll_share = view.findViewById(R.id.ll_share);


        rl_list = view.findViewById(R.id.rl_list);
        rl_text = view.findViewById(R.id.rl_text);
        rl_result = view.findViewById(R.id.rl_result);


        mViewPager = view.findViewById(R.id.view_pager);
        tv_commit = view.findViewById(R.id.tv_commit);
        tv_num = view.findViewById(R.id.tv_num);
        sb_bar = view.findViewById(R.id.sb_bar);
        tv_up = view.findViewById(R.id.tv_up);
        ll_loading = view.findViewById(R.id.ll_loading);
        ll_loading_pdf = view.findViewById(R.id.ll_loading_pdf);

        // Unregistered in onDestroy; the PraEvent and WorEvent handlers below run on the main
        // thread.
        EventBus.getDefault().register(PracticeFragment.this);
        // The chosen book label without the "第" character, used as the first part of the exported
        // PDF file names.
        choose = StringUtil.INSTANCE.getChooseBook().replace("第", "");
        // Passes the current result values to the share screen, so they are only meaningful after
        // commitData or a restored result has set them.
        ll_share.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShareActivity.class);
            intent.putExtra("courseIndex", courseIndex);
            intent.putExtra("times", times);
            intent.putExtra("start", start);
            intent.putExtra("allScore", allScore);
            intent.putExtra("courseId", courseId);
            intent.putExtra("chooseBook", chooseBook);
            intent.putExtra("quesCategory", "1");
            startActivity(intent);
        });
        // array so the click listener can update the count
        int[] yindao = {(int) SPUtils.getParam(mContext, "yindao", 0)};
        if (yindao[0] < 3) {
            iv_yin_dao.setVisibility(View.GONE);
        } else {
            iv_yin_dao.setVisibility(View.GONE);
        }
        // Parses courseIndex, so a non-numeric index throws here. Lessons up to 3 open the
        // training screen for everyone; for later lessons a "vip" value of "0" shows a hint dialog
        // instead. For example, courseIndex "5" with vip "0" gives the dialog.
        ll_xun.setOnClickListener(v -> {
            int index = Integer.parseInt(courseIndex);
            if (index > 3) {
                if (!"0".equals(SPUtils.getParam(mContext, "vip", ""))) {
                    // The count is kept in the array and saved to preferences each time the
                    // training screen opens.
                    yindao[0] = yindao[0] + 1;
                    SPUtils.setParam(mContext, "yindao", yindao[0]);
                    Intent intent = new Intent(mContext, ExpertMainActivity.class);
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("courseIndex", Integer.parseInt(courseIndex));
                    intent.putExtra("courseId", Long.parseLong(courseId));
                    mContext.startActivity(intent);
                } else {
                    dialog = DialogUtils.showHintDialog(mContext, "", "", "练习跳转到训练");
                }
            } else {
                yindao[0] = yindao[0] + 1;
                SPUtils.setParam(mContext, "yindao", yindao[0]);
                Intent intent = new Intent(mContext, ExpertMainActivity.class);
                intent.putExtra("courseName", courseName);
                intent.putExtra("courseIndex", Integer.parseInt(courseIndex));
                intent.putExtra("courseId", Long.parseLong(courseId));
                mContext.startActivity(intent);
            }


        });
        // Reports an analytics event for opening this lesson's practice, tagged with the lesson,
        // the model and the user id.
        Map<String, String> map = new HashMap<>();
        map.put("course", "Lesson" + courseIndex);
        map.put("model", "练习");
        map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
        MobclickAgent.onEvent(mContext, "lesson_study", map);
        tv_commit.setOnClickListener(v -> {
            // Does nothing until at least one answer is recorded; this also keeps commitData from
            // dividing by an empty answer count.
            if (ObjectUtils.isEmpty(wrongQuesIds)) {
                return;
            }
            long time = System.currentTimeMillis();
            Date data = new Date(time);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String nowTime = formatter.format(data);
            commitWordBean.setCourseId(list.get(0).getCourseId() + "");
            commitWordBean.setWrongQuesIds(wrongQuesIds);
            // commitData, called on both paths below, sets the stars and start from the score.
            try {
                // Arguments are (now, inTime), so the result is the elapsed seconds. Example:
                // inTime 10:00:00 and now 10:02:30 give 150 s, so 2 minutes; 40 s gives 0 minutes,
                // which is raised to 1.
                long age = getTimeDiffer(nowTime, inTime);
                int timeShort = (int) (age / 60);
                int setTime = timeShort == 0 ? 1 : timeShort;
                times = setTime + "";
                commitWordBean.setTakeTime(setTime + "");
                commitWordBean.setTakeTimeSecond(age + "");
                commitData(commitWordBean);
            } catch (Exception e) {
                e.printStackTrace();
                times = "1";
                commitWordBean.setTakeTime("1");
                commitWordBean.setTakeTimeSecond("60");
                commitData(commitWordBean);
            }


        });


        // A "vip" value of "0" shows the upgrade hint. Otherwise the PDF is exported at once if
        // storage permission is held; if not, permission is requested and
        // onRequestPermissionsResult repeats these checks.
        ll_pdf.setOnClickListener(v -> {

            if ("0".equals(SPUtils.getParam(mContext, "vip", ""))) {
                String msg = "开通VIP会员，即可畅享\n“无限次导出PDF“等10大权益";
                dialog = DialogUtils.showHintDialog(mContext, msg, "", "练习导出pdf");
            } else {

                if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    pdfShow();
                } else {
                    // Request one permission
                    EasyPermissions.requestPermissions(PracticeFragment.this,
                            getString(R.string.rationale_pic),
                            WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * Star animation handed to TestWordsAdapter and cancelled in onPause; it stays null until
     * initAnimation runs.
     */
    AnimationStarUtils mAnimation;

    private void initAnimation() {
        mAnimation = new AnimationStarUtils();
        mAnimation.initAnimation(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isNotEmpty also guards against null, since the animation may not exist yet.
        if (ObjectUtils.isNotEmpty(mAnimation)) {
            mAnimation.cancelAnimation(mContext);
        }
    }

    /**
     * Signs a map that holds only batchId, then posts {batchId, sign} as JSON with the bearer
     * token and receives the PDF as a file. The file is copied to the download folder under a name
     * built from the book, the lesson and the current time, then shared. The PDF overlay is shown
     * in onBefore and removed in onAfter, so it clears on both success and error.
     */
    private void pdfShow() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("batchId", batchId);
        String sign = SignUtils.sortLetterAndSign(map);
        // The sign is lower-cased before it goes into the request body.
        sign = sign.toLowerCase(Locale.ROOT);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("batchId", batchId);
        map1.put("sign", sign);
        String s = new Gson().toJson(map1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        String accessToken = Objects.requireNonNull(SPUtils.getParam("access_token", "")).toString();
        headers = new HttpHeaders();
        headers.put("Authorization", "Bearer " + accessToken);
        OkGo.<File>post(Url.QQXUEAPI + "course/request_pdf")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {

                        // Kept so that a later directory pick in onActivityResult can copy the
                        // same file again.
                        oldPath = file.getPath();

                        // Example of the target path: book "3", lesson "7" gives <external
                        // storage>/download/3_Lesson7_练习_<time name>.pdf.
                        String newPath = Environment.getExternalStorageDirectory().getPath() + "/download/" + choose + "_Lesson" + courseIndex + "_练习_" + DateUtil.geturrentTimeName() + ".pdf";

                        FileUtil.copyFile(oldPath, newPath);
                        PdfUtils.shareFile(mContext, newPath);


                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ll_loading_pdf.showLoading();
                    }

                    @Override
                    public void onAfter(File file, Exception e) {
                        super.onAfter(file, e);
                        ll_loading_pdf.removeStateView();
                    }


                });
    }

    /**
     * Opens the system directory picker; the chosen folder comes back to onActivityResult under
     * READ_REQUEST_CODE.
     */
    public void performFileSearch() {
        Intent intentUri = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        intentUri.addCategory(Intent.CATEGORY_DEFAULT);

        startActivityForResult(intentUri, READ_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                filePathUri = data.getData();
                String lastPathSegment = filePathUri.getLastPathSegment();
                String colon = ":";
                String prefix = lastPathSegment.substring(0, lastPathSegment.indexOf(colon));
                String realPath = lastPathSegment.substring(prefix.length() + 1);
                String newPath = Environment.getExternalStorageDirectory().getPath() + "/" + realPath + "/" + choose + "_Lesson" + courseIndex + "_练习_" + DateUtil.geturrentTimeName() + ".pdf";
                boolean result = FileUtil.copyFile(oldPath, newPath);
                // The toast and the export analytics event happen only when the copy succeeds; a
                // failed copy gives no feedback.
                if (result) {
                    ToastUtils.showToast(mContext, "保存成功");
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", SPUtils.getParam(mContext, "userId", "").toString());
                    MobclickAgent.onEvent(mContext, "vip_pdf_export", map);
                }
            }
        }
    }

    /**
     * Compares ids as strings, so a numeric 42 and the text "42" match. The scan is linear, and
     * the fallback index must be within list, or get throws.
     */
    private PracticeBean.DataBean.ListBean findQuestion(Object quesId, int fallback) {
        for (PracticeBean.DataBean.ListBean item : list) {
            if (String.valueOf(item.getQuesId()).equals(String.valueOf(quesId))) {
                return item;
            }
        }
        return list.get(fallback);
    }

    /**
     * Scores the answers as correct × 100 / total in integer maths, turns that into 0–5 stars,
     * joins each answer with its question, then shows the result list, saves the record locally
     * and uploads it. The answer list must not be empty, since the total is the divisor; both
     * callers make sure of this.
     */
    private void commitData(CommitWordBean commitWordBean) {
        allScore = 0;
        int yesNum = 0;
        for (int i = 0; i < commitWordBean.getWrongQuesIds().size(); i++) {
            if (commitWordBean.getWrongQuesIds().get(i).getResultFlag().equals("1")) {
                yesNum = yesNum + 1;
            }
        }
        // Example: 7 correct out of 9 gives 700 / 9 = 77 after integer division.
        allScore = yesNum * 100 / commitWordBean.getWrongQuesIds().size();
        // One star for every started 20 points: 77 → ceil(3.85) = 4, 100 → 5, 1 → 1, 0 → 0.
        int star = (int) Math.ceil(allScore / 20f);
        int star2 = star == 0 && allScore != 0 ? 1 : star;
        if (star2 > 5) {
            star2 = 5;
        }
        if (star2 < 0) {
            star2 = 0;
        }
        commitWordBean.setStars(star2 + "");
        // Replaces the provisional star count that onMessageEvent computes before calling this
        // method.
        start = star2;
        if (allScore > 100) {
            allScore = 100;
        }
        if (allScore < 0) {
            allScore = 0;
        }
        questions = new ArrayList<>();
        // Answers are paired with questions by quesId. Only when no question matches is the i-th
        // question of the shuffled list used.
        for (int i = 0; i < commitWordBean.getWrongQuesIds().size(); i++) {
            CommitTextBean.DataBean.QuestionsBean questionsBean = new CommitTextBean.DataBean.QuestionsBean();
            PracticeBean.DataBean.ListBean ques = findQuestion(commitWordBean.getWrongQuesIds().get(i).getQuesId(), i);
            // resultFlag and takeTime are parsed as ints, so both must be numeric strings; both
            // callers set takeTime before calling.
            questionsBean.setResultFlag(Integer.parseInt(commitWordBean.getWrongQuesIds().get(i).getResultFlag()));
            questionsBean.setUserAnswer(commitWordBean.getWrongQuesIds().get(i).getUserAnswer());
            questionsBean.setAnalysis(ques.getAnalysis());
            questionsBean.setQuesId(ques.getQuesId());
            questionsBean.setQuesCategory(ques.getQuesCategory());
            questionsBean.setQuesType(ques.getQuesType());
            questionsBean.setQuesTopic(ques.getQuesTopic());
            questionsBean.setOptionA(ques.getOptionA());
            questionsBean.setOptionB(ques.getOptionB());
            questionsBean.setOptionC(ques.getOptionC());
            questionsBean.setOptionD(ques.getOptionD());
            questionsBean.setQuesAnswer(ques.getQuesAnswer());
            questionsBean.setTakeTime(Integer.parseInt(commitWordBean.getTakeTime()));
            questions.add(questionsBean);
        }

        commitWordBean.getWrongQuesIds().remove(commitWordBean.getWrongQuesIds());

        // The result list replaces the quiz view; rl_text and rl_result switch which is visible.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list.setLayoutManager(linearLayoutManager);
        TestWordsAdapter noticeAdapter = new TestWordsAdapter(mContext, allScore, questions, mAnimation);
        rl_list.setAdapter(noticeAdapter);
        rl_text.setVisibility(View.GONE);
        rl_result.setVisibility(View.VISIBLE);


        // The record holds the answered questions as JSON and their batchId, so twoData can rebuild
        // the result list, and pdfShow ask for its PDF, without loading the questions again.
        StudyRecordBean studyRecordBean = new StudyRecordBean();
        studyRecordBean.setPosition(location);
        studyRecordBean.setCommitWordJson(new Gson().toJson(questions));
        studyRecordBean.setStar(star2);
        studyRecordBean.setScore(allScore);
        studyRecordBean.setCourseId(courseId);
        studyRecordBean.setBatchId(batchId);
        // Removes the first saved record for this course before adding the new one at the end, so
        // a course that had one record still has exactly one.
        for (int i = 0; i < AppConst.studyRecordList.size(); i++) {
            if (courseId.equals(AppConst.studyRecordList.get(i).getCourseId())) {
                AppConst.studyRecordList.remove(i);
                break;
            }
        }
        AppConst.studyRecordList.add(studyRecordBean);

        String accessToken = Objects.requireNonNull(SPUtils.getParam("access_token", "")).toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", "Bearer " + accessToken);
        // Uploads the whole record list as JSON, under a key made from "XGN_RECORD" and the book.
        // Failures are ignored, and the local list has already been changed.
        OkGo.<String>post(Url.QQXUEAPI + "map/put")
                .tag(this)
                .isMultipart(true)
                .headers(headers)
                .params("key", "XGN_RECORD" + chooseBook)
                .params("val", new Gson().toJson(AppConst.studyRecordList))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // Sticky, so a HomeEvent subscriber that registers later still gets this
                        // course's new star count.
                        EventBus.getDefault().postSticky(new HomeEvent(courseId, courseIndex, commitWordBean.getStars()));
                    }
                });

    }

    /**
     * Shows "current/total" with the current number in dark grey, e.g. page index 2 of 10
     * questions shows 3/10; with no questions loaded it shows a retry toast instead.
     */
    private void showText() {
        if (ObjectUtils.isNotEmpty(list)) {
            StringBuilder builder = new StringBuilder();
            builder.append("<font color=\"#333333\">").append(mViewPager.getCurrentItem() + 1).append("</font>");
            builder.append("<font color=\"#999999\">").append("/").append("</font>");
            builder.append("<font color=\"#999999\">").append(list.size()).append("</font>");
            tv_num.setText(Html.fromHtml(builder.toString()));
        } else {
            ToastUtils.showToast(mContext, "请稍后重试");
        }
    }

    /**
     * Looks for this course in the shared records; the first match with a non-empty commitWordJson
     * is rebuilt into the result list with its saved score. With no records, no usable match or
     * any exception (such as malformed JSON), firstData loads a fresh quiz.
     */
    private void twoData() {
        try {
            if (AppConst.studyRecordList == null || AppConst.studyRecordList.size()<=0) {
                firstData();
            } else {
                boolean isTrue = false;
                for (int i = 0; i < AppConst.studyRecordList.size(); i++) {
                    if (courseId.equals(AppConst.studyRecordList.get(i).getCourseId())) {
                        String commitWordJson = AppConst.studyRecordList.get(i).getCommitWordJson();
                        if (!"".equals(commitWordJson)) {
                            isTrue = true;
                            rl_text.setVisibility(View.GONE);
                            rl_result.setVisibility(View.VISIBLE);
                            List<CommitTextBean.DataBean.QuestionsBean> quesList = new Gson().fromJson(commitWordJson, new TypeToken<List<CommitTextBean.DataBean.QuestionsBean>>() {
                            }.getType());
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rl_list.setLayoutManager(linearLayoutManager);

                            // The saved result's question batch, which the PDF export asks for.
                            batchId = AppConst.studyRecordList.get(i).getBatchId();
                            // The adapter receives the saved score, not allScore, which is only
                            // set by commitData.
                            TestWordsAdapter noticeAdapter = new TestWordsAdapter(mContext, AppConst.studyRecordList.get(i).getScore(), quesList, mAnimation);
                            rl_list.setAdapter(noticeAdapter);
                            rl_text.setVisibility(View.GONE);
                            rl_result.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                if (!isTrue) {
                    firstData();
                }
            }
        } catch (Exception e) {
            firstData();
        }
    }

    /**
     * Parses both strings as HH:mm:ss on the same day and returns (startTime − endTime) in whole
     * seconds. Example: "10:05:00" and "10:00:30" give 270. A string that doesn't fit the pattern
     * throws ParseException.
     */
    public long getTimeDiffer(String startTime, String endTime) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        java.util.Date d1 = df.parse(startTime);
        java.util.Date d2 = df.parse(endTime);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        long startTime_long = c1.getTimeInMillis();

        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        long endTime_long = c2.getTimeInMillis();

        return (startTime_long - endTime_long) / 1000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PraEvent event) {
        praEvent = event;
        for (int i = 0; i < wrongQuesIds.size(); i++) {
            if (event.getWrongQuesIdsBean().getQuesId().equals(wrongQuesIds.get(i).getQuesId())) {
                wrongQuesIds.remove(i);
            }
        }
        wrongQuesIds.add(event.getWrongQuesIdsBean());


        if (event.isB()) {//true可以提交
            tv_commit.setVisibility(View.GONE);
            long time = System.currentTimeMillis();
            Date data = new Date(time);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String nowTime = formatter.format(data);
            commitWordBean.setCourseId(list.get(0).getCourseId() + "");
            commitWordBean.setWrongQuesIds(wrongQuesIds);
            int yesNum = 0;
            for (int i = 0; i < wrongQuesIds.size(); i++) {
                if (wrongQuesIds.get(i).getResultFlag().equals("1")) {
                    yesNum = yesNum + 1;
                }
            }
            // Provisional stars = floor(correct / total × 5); e.g. 7 of 9 gives 3.88 → 3, which
            // commitData then recomputes to 4.
            float percentage = (float) yesNum / wrongQuesIds.size();
            start = (int) (percentage * 5);
            commitWordBean.setStars(start + "");
            try {
                long age = getTimeDiffer(nowTime, inTime);
                int timeShort = (int) (age / 60);
                int setTime = timeShort == 0 ? 1 : timeShort;
                times = setTime + "";
                Log.e("commitWordBean", inTime + "");
                Log.e("commitWordBean", setTime + "");

                commitWordBean.setTakeTime(setTime + "");
                commitWordBean.setTakeTimeSecond(age + "");
                commitData(commitWordBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Moves on even after a commit. tv_up is hidden only if the pager is still on its first
        // page after the move.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        if ((mViewPager.getCurrentItem() + 1) == 1) {
            tv_up.setVisibility(View.GONE);

        }

        sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        showText();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorEvent event) {
        worEvent = event;
        showPkEvens(event);
    }

    /**
     * If isPKTui is set, the quiz view is shown and questions reload. If neither isTui nor isPk is
     * set, questions reload with the commit button hidden. A non-empty selfPk then sets a new
     * start time and parses the PK entry; an empty one stops mediaPlayers.
     */
    private void showPkEvens(WorEvent event) {

        if (event.isPKTui()) {//是否退出
            rl_text.setVisibility(View.VISIBLE);
            rl_result.setVisibility(View.GONE);
            firstData();

        } else {
            if (!event.isTui() && !event.isPk()) {
                firstData();
                rl_text.setVisibility(View.VISIBLE);
                rl_result.setVisibility(View.GONE);
                tv_commit.setVisibility(View.GONE);
                if (!event.getSelfPk().equals("")) {
                    LocalTime localTime = LocalTime.now();
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                    // firstData's response sets inTime again when it arrives, so this value only
                    // lasts until then.
                    inTime = localTime.format(formatter);
                    listBean = new Gson().fromJson(event.getSelfPk(), PanHangBean.DataBean.ListBean.class);

                } else {
                    if (list != null) {
                        list.remove(list);
                    }
                    if (wrongQuesIds != null) {
                        wrongQuesIds.remove(wrongQuesIds);
                    }
                    // Stops the other player; it stays allocated until onDestroy releases it.
                    if (mediaPlayers != null) {
                        mediaPlayers.stop();
                    }
                }


            }
        }
    }

    /**
     * Makes iv_back finish the host activity; iv_back has to be bound before this is called.
     */
    private void showDialogIv() {
        //关闭
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PracticeFragment.this);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayers != null) {
            if (mediaPlayers.isPlaying()) {
                mediaPlayers.stop();
            }
            mediaPlayers.release();
            mediaPlayers = null;
        }
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppConstants.isPk) {
            if (mResume) {
                showListDta();
                mResume = false;
                Log.e("PracticeFragment", mResume + "showListDta");
            }
        }
    }


    /**
     * Shows a saved result or loads questions, then wires the back button.
     */
    private void showListDta() {

        twoData();


        tv_up.setOnClickListener(v -> {
            // tv_up is hidden before going back from page 2, because the move lands on the first
            // page, which has no previous one.
            if ((mViewPager.getCurrentItem() + 1) == 2) {
                tv_up.setVisibility(View.GONE);
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            showText();
            sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        });


    }

    /**
     * Shows the quiz view and resets the "answer" preference, then gets
     * <GCZOSS>/api/course/<chooseBook>/question/<courseId>.json. A 200 response with questions
     * starts a new attempt with fresh commit state; an empty list shows rl_no, and code 405 shows
     * a toast. Request errors only hide the overlay.
     */
    private void firstData() {
        rl_text.setVisibility(View.VISIBLE);
        rl_result.setVisibility(View.GONE);

        showLoading();

        SPUtils.setParam(mContext, "answer", 0);
        String questionUrl = Url.GCZOSS + "/api/course/" + chooseBook + "/question/" + courseId + ".json";
        OkGo.<String>get(questionUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        hideLoading();
                        Log.e("PracticeFragment", json + "");
                        // Set as soon as any response arrives, before the attached and finishing
                        // checks.
                        inTime = Utils.getTime();
                        // The response is only applied while the fragment is attached and its
                        // activity isn't finishing.
                        if (isAdded() && !ObjectUtils.isEmpty(requireActivity()) && !requireActivity().isFinishing()) {
                            PracticeBean bean = new Gson().fromJson(json, PracticeBean.class);
                            if (bean.getCode() == 200) {
                                list = bean.getData().getList();
                                if (ObjectUtils.isNotEmpty(list)) {
                                    rl_no.setVisibility(View.GONE);
                                    rl_have.setVisibility(View.VISIBLE);
                                    // New commit state for each load, so answers from an earlier
                                    // attempt are not carried over.
                                    commitWordBean = new CommitWordBean();
                                    wrongQuesIds = new ArrayList<>();
                                    commitWordBean.setBatchId(bean.getData().getBatchId());
                                    batchId = bean.getData().getBatchId();
                                    commitWordBean.setOfBook(chooseBook);
                                    // Shuffled before the adapter is built, so page order and list
                                    // order agree; findQuestion's index fallback relies on this.
                                    Collections.shuffle(list);
                                    MYFragmentStateAdapter adapter = new MYFragmentStateAdapter(requireActivity(), list);
                                    mViewPager.setAdapter(adapter);
                                    // Swiping is off, so pages change only through answer events
                                    // and the back button.
                                    mViewPager.setUserInputEnabled(false);
                                    // The offscreen limit equals the question count, so every
                                    // question page is kept alive.
                                    mViewPager.setOffscreenPageLimit(list.size());
                                    mViewPager.setCurrentItem(0);
                                    sb_bar.setMax(bean.getData().getList().size());
                                    sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
                                    if ((mViewPager.getCurrentItem() + 1) == 1) {
                                        tv_up.setVisibility(View.GONE);
                                    }
                                    showText();
                                } else {
                                    rl_no.setVisibility(View.VISIBLE);
                                    rl_have.setVisibility(View.GONE);
                                }
                            }
                            // Checked separately from 200, so any other code leaves the view
                            // unchanged.
                            if (bean.getCode() == 405) {
                                ToastUtils.showToast(mContext, "登录凭证失效");
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideLoading();
                    }


                });


    }

    private static final int WRITE_EXTERNAL_STORAGE = 125;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            //您的应用需要开启相关权限，点击前往设置开启相关权限
            DialogUtils.nativeDialog(requireContext(), getLifecycle(), "温馨提示", "使用此功能需要打开媒体和文件权限", "取消", "去设置", new DialogUtils.IDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    SystemUtil.intentSystemSettingActivity();
                }

                @Override
                public void onCancelClick() {

                }
            });
            return;
        }
        if ("0".equals(SPUtils.getParam(mContext, "vip", ""))) {
            dialog = DialogUtils.showHintDialog(mContext, "", "", "练习导出pdf");
        } else {
            if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pdfShow();
            } else {
                // Request one permission
                EasyPermissions.requestPermissions(((Activity) mContext),
                        getString(R.string.rationale_pic),
                        WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }


    // 显示loading
    private void showLoading() {
        // The overlay is only touched while the fragment is attached, because network callbacks
        // can arrive after it is removed.
        if (!isAdded()) {
            return;
        }
        ll_loading.showLoading();
    }

    // 隐藏loading
    private void hideLoading() {
        if (!isAdded()) {
            return;
        }
        ll_loading.removeStateView();
    }

    /**
     * Creates one PracticesFragment per question, caching each by position so the same instance is
     * returned again. Its page count is the array length, which equals the question count; a null
     * list leaves the array null.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {
        List<PracticeBean.DataBean.ListBean> list;
        Fragment[] fragments;

        public MYFragmentStateAdapter(FragmentActivity fragmentActivity, List<PracticeBean.DataBean.ListBean> list) {
            super(fragmentActivity);
            this.list = list;
            if (list != null) {
                fragments = new Fragment[list.size()];
            }
            // Each new adapter sets these listeners on the shared mediaPlayer again: playback
            // starts when the player is prepared and stops when it completes.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (null != mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (null != mediaPlayer) {
                    mediaPlayer.stop();
                }
            });

        }


        @Override
        public Fragment createFragment(int position) {
            // Created only once per position; if newInstance throws, the slot stays null and the
            // next call tries again.
            if (fragments[position] == null) {
                PracticesFragment practicesFragment = null;
                try {
                    practicesFragment = PracticesFragment.newInstance(list, position, isPlayer, answer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragments[position] = practicesFragment;
            }
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            // Equals the size of the list given to the constructor, because the array was sized
            // from it.
            return fragments.length;
        }
    }
}
