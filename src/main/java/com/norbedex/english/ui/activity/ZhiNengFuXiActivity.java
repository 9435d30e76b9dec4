/*
 * Runs a review session over previously wrong questions, one page per question in a ViewPager2 the
 * user cannot swipe. init() reads the question JSON from the "fu_xi" intent extra and registers
 * with EventBus, and initData() parses it and builds the pages through showWords(). Every page
 * fragment gets the same MediaPlayer, wrongWords list, quesResultsBeans list and commitXunBean, so
 * their answers collect in shared objects. Fragments post ContinueEvent either to move to the next
 * page or to submit, and commitDanData() sends the wrong question ids and switches the screen to a
 * scored result list.
 */
package com.norbedex.english.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.bean.FuXiBean;
import com.norbedex.english.bean.ZhiNengResultBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.event.TestsEvent;
import com.norbedex.english.ui.adapter.TestZhenAdapter;
import com.norbedex.english.ui.adapter.ZhiNengFuXiAdapter;
import com.norbedex.english.ui.adapter.ZhiNengFuXiTitleAdapter;
import com.norbedex.english.ui.adapter.ZhiNengFuXiTopAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.expert.TianKongFragment;
import com.norbedex.english.ui.fragment.expert.XunMoFragment;
import com.norbedex.english.ui.fragment.expert.XunTingWordsFragment;
import com.norbedex.english.ui.fragment.expert.XunWordsFragment;
import com.norbedex.english.ui.fragment.expert.XunYuFaFragment;
import com.norbedex.english.ui.fragment.expert.XunYuFaTingFragment;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.AnimationStarUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhiNengFuXiActivity extends BaseActivity {

    private ViewPager2 mViewPager;
    private ImageView iv_back_1;
    private ImageView iv_pdf;
    private TextView tv_up;
    private TextView tv_commit;
    private TextView tv_pdf;
    private TextView tv_title, tv_num;
    /**
     * Questions for the current session, replaced as a whole by showWords(); its size drives the
     * page count, the progress bar maximum and the "n/total" counter.
     */
    List<DanCiBean.DataBean.ListBean> list;
    private MediaPlayer mediaPlayers;
    private RelativeLayout rl_zhen, rl_result, rl_text;
    private ImageView iv_pai_hang;
    private TextView tv_zhen_title, tv_finish;
    int num;
    private RecyclerView rl_list;
    AnimationStarUtils mAnimation;
    /**
     * Only set to false in onCreate; while false, and unless freeTimes is -1, the back button asks
     * through a dialog instead of closing.
     */
    private boolean isResult;
    /**
     * Passed to TestZhenAdapter as the score; commitDanData() resets it to 0 before building the
     * result list.
     */
    int tiScore;
    /**
     * Result rows rebuilt from commitXunBean's question results after a successful submit; this is
     * what TestZhenAdapter receives.
     */
    List<CommitTextBean.DataBean.QuestionsBean>  questions;
    private AliPlayer aliPlayer;
    private MediaPlayer mediaPlayer;
    private SeekBar sb_bar;
    /**
     * One list handed to every word and dictation fragment, so additions made by any page are
     * visible to all of them.
     */
    List<String> wrongWords = new ArrayList<>();
    /**
     * Stays -1 here and is passed as is to XunYuFaFragment.
     */
    int drillCategory = -1;
    /**
     * Starts as "1" and becomes "2" once the server accepts the review submission.
     */
    String status = "1";
    private LinearLayout iv_back;
    /**
     * Holds the star count (0 to 5) from the last successful submit.
     */
    int start;
    /**
     * Read from the "freeTimes" extra with default 0; the value -1 lets the back button close the
     * screen without the dialog.
     */
    int freeTimes;
    /**
     * Raw JSON from the "fu_xi" extra; initData() parses it again each time it runs, so a reload
     * restarts from the same questions.
     */
    String fu_xi;
    //上传复习的数据
    CommitXunBean commitXunBean;
    /**
     * Answer list shared with every fragment; showWords() replaces it with a new empty list each
     * time the pages are built.
     */
    List<CommitXunBean.QuesResultsBean> quesResultsBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The question pages are built from this screen's own players and result lists, which the
        // system can't rebuild, so saved pages are not restored; the questions load again below.
        super.onCreate(null);
        setContentView(R.layout.activity_zhi_neng_fu_xi);
        StatusBarUtil.darkMode(this, true);
        mViewPager = findViewById(R.id.vp_two);
        // Nor does the pager keep its pages' state for a new adapter (see onCreate).
        mViewPager.setSaveEnabled(false);
        iv_back = findViewById(R.id.iv_back);
        tv_zhen_title = findViewById(R.id.tv_zhen_title);
        tv_finish = findViewById(R.id.tv_finish);
        rl_result = findViewById(R.id.rl_result);
        rl_text = findViewById(R.id.rl_text);
        rl_list = findViewById(R.id.rl_list);
        sb_bar = findViewById(R.id.sb_bar);
        tv_num = findViewById(R.id.tv_num);

        initAnimation();
        isResult = false;
        // Everything from listener setup to player creation runs inside this try, so a failure in
        // any step skips the remaining setup.
        try {
            tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // freeTimes -1 or a shown result closes at once; otherwise DialogUtils decides
                    // what leaving means.
                    if (freeTimes == -1 || isResult) {
                        finish();
                    } else {
                        DialogUtils.showDialog(ZhiNengFuXiActivity.this);
                    }


                }
            });
            // Relies on init() having set fu_xi first; with an unparseable or absent extra no
            // pages are built.
            initData();
            mediaPlayer = new MediaPlayer();

            // The sound is packed inside the APK, so the player is given the descriptor plus its
            // start offset and length instead of a path.
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.correct);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer keeps its own reference after setDataSource returns, so the
                // descriptor can be closed right away.
                afd.close();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Plays as soon as a prepare finishes, so callers only need to prepare the
                        // player to hear the sound.
                        mediaPlayer.start();
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Stopping after completion means the player must be prepared again before
                        // the next playback.
                        mediaPlayer.stop();
                    }
                });
                // Same pattern as the sound player: starts itself when prepared and stops when
                // playback ends.
                aliPlayer = AliPlayerFactory.createAliPlayer(this);
                aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        aliPlayer.start();
                    }
                });

                aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        aliPlayer.stop();
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

        }
        // Reports the "go_smart_review" event to analytics once per creation.
        NetUtils.setUmeng(ZhiNengFuXiActivity.this, "go_smart_review");
    }

    /**
     * Builds the position counter as HTML: for example page index 0 of 5 questions gives "1/5",
     * with the 1 in dark grey and the slash and 5 in light grey.
     */
    private void showText() {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#333333\">");
        sb.append(mViewPager.getCurrentItem() + 1);
        sb.append("</font>");
        sb.append("<font color=\"#999999\">");
        sb.append("/");
        sb.append("</font>");
        sb.append("<font color=\"#999999\">");
        sb.append(list.size());
        sb.append("</font>");
        // 设置富文本到TextView中
        tv_num.setText(Html.fromHtml(sb.toString()));



    }

    /**
     * Creates a new commitXunBean and quesResultsBeans before the adapter, because the adapter
     * hands these exact objects to the fragments it creates; reversing the order would give pages
     * the previous session's objects.
     */
    private void showWords(List<DanCiBean.DataBean.ListBean> list) {
        this.list = list;
        Log.e("showWords", ">>>" + new Gson().toJson(list));
        commitXunBean = new CommitXunBean();
        quesResultsBeans = new ArrayList<>();
        mViewPager.setAdapter(new MYFragmentStateAdapter(ZhiNengFuXiActivity.this, list));
        // Pages change only through ContinueEvent, so answers are recorded in order and the
        // counter stays in step.
        mViewPager.setUserInputEnabled(false);
        // Keeps every page alive so cached fragments keep their state; Math.max stops an empty
        // list from passing 0, which ViewPager2 rejects with IllegalArgumentException.
        mViewPager.setOffscreenPageLimit(Math.max(1, list.size()));
        mViewPager.setCurrentItem(0);
        // The bar counts questions, so with 5 questions the first page shows progress 1 of 5.
        sb_bar.setMax(list.size());
        sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        num = list.size();
        showText();


    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        if (ObjectUtils.isNotEmpty(mAnimation)) {
            mAnimation.cancelAnimation(this);
        }

    }

    @Override
    protected void onDestroy() {
        SPUtils.setParam("answer", 0);
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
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

        super.onDestroy();

    }

    /**
     * A ContinueEvent with isB() true submits the session; if it carries its own CommitXunBean,
     * that one replaces the shared one before sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContinueEvent event) {
        if (event.isB()) {
            if (event.getCommitXunBean() != null) {
                commitXunBean = event.getCommitXunBean();
            }
            commitDanData();
        } else {
            // ViewPager2 clamps the index to the last page, so an extra advance on the last
            // question leaves the page unchanged and the counter repeats the same numbers.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            showText();
            sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TestsEvent event) {
        try {
            rl_text.setVisibility(View.VISIBLE);
            rl_result.setVisibility(View.GONE);
            initData();
            Jzvd.releaseAllVideos();
            if (list != null) {

                list.remove(list);
                quesResultsBeans.remove(quesResultsBeans);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Parses fu_xi with Gson; a 405 shows a toast, opens LoginActivity and closes this screen.
     */
    private void initData() {

        FuXiBean fuXiBean = new Gson().fromJson(fu_xi, FuXiBean.class);
        Log.i("fu_xi", fu_xi);

        // Pages are shown only for code 200 with a non-null list. Any other response leaves the
        // pager empty, and 405 also sends the user to login.
        if (ObjectUtils.isNotEmpty(fuXiBean)) {
            if (fuXiBean.getCode() == 200){
                if (fuXiBean.getData().getList() != null) {
                    showWords(fuXiBean.getData().getList());
                }
            } else if (fuXiBean.getCode() == 405) {
                ToastUtils.showToast(this, "登录凭证失效");
                startActivity(new Intent(this, LoginActivity.class));
                this.finish();
            }
        }

    }

    /**
     * Builds the star animation once; onPause cancels it and the result adapter receives the same
     * instance.
     */
    private void initAnimation() {
        mAnimation = new AnimationStarUtils();
        mAnimation.initAnimation(this);
    }


    /**
     * Sends the question results held in commitXunBean as "wrongQuesIds" to the review_submit
     * endpoint, then on success turns them into the result screen.
     */
    private void commitDanData() {
        Log.e("commitDanData", new Gson().toJson(commitXunBean));


        // Token and userId fall back to empty strings when nothing is stored, and go out as
        // headers either way.
        String token = SPUtils.getParam(ZhiNengFuXiActivity.this, "token", "").toString();
        String userId = SPUtils.getParam(ZhiNengFuXiActivity.this, "userId", "").toString();


        // The sign is computed from a map holding only wrongQuesIds, then sent next to the same
        // value, so the signed fields and the sent fields must stay the same apart from "sign".
        HashMap<String, Object> params = new HashMap();
        params.put("wrongQuesIds", commitXunBean.getQuesResults());
        String sign = SignUtils.sortLetterAndSign(params).toLowerCase(Locale.ROOT);


        HashMap<String, Object> requestParams = new HashMap<>();

        requestParams.put("wrongQuesIds", commitXunBean.getQuesResults());

        requestParams.put("sign", sign);
        String requestBody = new Gson().toJson(requestParams);

        //将转换后的字符串上传
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBody);
        Log.e("wx-reg-login", requestBody);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");

        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        // Tagging with this activity ties the request to this screen in OkGo's request
        // bookkeeping.
        OkGo.post(Url.QQXUEAPI + "wrong_ques/review_submit")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {

                        Log.e("ZhiNengFuXiActivity", body);
                        ZhiNengResultBean zhiNengResultBean = new Gson().fromJson(body, ZhiNengResultBean.class);
                        // Only code 200 with getData().isRes() true builds the result view; any
                        // other reply leaves the question pages visible.
                        if (zhiNengResultBean.getCode() == 200) {
                            if (zhiNengResultBean.getData().isRes()) {

                                tiScore = 0;
                                questions = new ArrayList<>();
                                status = "2";
                                Log.i("ZhiNengFuXiActivitys", String.valueOf(commitXunBean.getQuesResults().size()));
                                Log.i("ZhiNengFuXiActivitys", String.valueOf(list.size()));
                                // Copies each answered result into a QuestionsBean; resultFlag,
                                // quesCategory and quesType arrive as strings and go through
                                // Integer.parseInt, so each must hold a plain integer or parsing
                                // throws inside the callback.
                                for (int i = 0; i < commitXunBean.getQuesResults().size(); i++) {


                                    CommitTextBean.DataBean.QuestionsBean questionsBean = new CommitTextBean.DataBean.QuestionsBean();
                                    questionsBean.setResultFlag(Integer.parseInt(commitXunBean.getQuesResults().get(i).getResultFlag()));
                                    questionsBean.setUserAnswer(commitXunBean.getQuesResults().get(i).getUserAnswer());
                                    questionsBean.setAnalysis(commitXunBean.getQuesResults().get(i).getAnalysis());

                                    questionsBean.setQuesId(commitXunBean.getQuesResults().get(i).getQuesId());
                                    questionsBean.setQuesCategory(Integer.parseInt(commitXunBean.getQuesResults().get(i).getQuesCategory()));
                                    questionsBean.setQuesType(Integer.parseInt(commitXunBean.getQuesResults().get(i).getQuesType()));
                                    questionsBean.setQuesTopic(commitXunBean.getQuesResults().get(i).getQuesTopic());
                                    questionsBean.setOptionA(commitXunBean.getQuesResults().get(i).getOptionA());
                                    questionsBean.setOptionB(commitXunBean.getQuesResults().get(i).getOptionB());
                                    questionsBean.setOptionC(commitXunBean.getQuesResults().get(i).getOptionC());
                                    questionsBean.setOptionD(commitXunBean.getQuesResults().get(i).getOptionD());
                                    questionsBean.setQuesStem(commitXunBean.getQuesResults().get(i).getQuesStem());
                                    questionsBean.setQuesAnswer(commitXunBean.getQuesResults().get(i).getQuesAnswer());
                                    questionsBean.setAnalysisVideo(commitXunBean.getQuesResults().get(i).getAnalysisVideo());
                                    questions.add(questionsBean);
                                }


                                // Counts rows whose resultFlag is 1 as correct answers.
                                int count = 0;
                                for (int i = 0; i < questions.size(); i++) {
                                    if (questions.get(i).getResultFlag() == 1) {
                                        // 是对勾，增加计数器
                                        count++;
                                    }
                                }

                                // 答对比例折算成 0-5 星
                                int stars = (int) ((float) count / questions.size() * 5.0F);

                                // Stars scale the correct share to 5 and truncate: 3 of 4 right
                                // gives 3.75, stored as "3". With no results 0/0 is NaN, and the
                                // int cast makes it 0.
                                commitXunBean.setStars("" + stars);

                                commitXunBean.getQuesResults().remove(commitXunBean.getQuesResults());

                                LinearLayoutManager layoutManager = new LinearLayoutManager(ZhiNengFuXiActivity.this);
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                rl_list.setLayoutManager(layoutManager);
                                // The stars string written just above is parsed back here and into
                                // start, so both see the same 0 to 5 value.
                                TestZhenAdapter testZhenAdapter = new TestZhenAdapter("", "zhineng", ZhiNengFuXiActivity.this, Integer.parseInt(commitXunBean.getStars()), tiScore, questions, "",mAnimation);

                                start = Integer.parseInt(commitXunBean.getStars());
                                // The result list stacks three adapters in order: a summary header
                                // from the results, a title row, then one row per result.
                                ConcatAdapter concatAdapter = new ConcatAdapter();
                                RecyclerView.Adapter topAdapter = new ZhiNengFuXiTopAdapter(commitXunBean.getQuesResults());
                                concatAdapter.addAdapter(topAdapter);
                                RecyclerView.Adapter titleAdapter = new ZhiNengFuXiTitleAdapter();
                                concatAdapter.addAdapter(titleAdapter);
                                RecyclerView.Adapter contentAdapter = new ZhiNengFuXiAdapter(commitXunBean.getQuesResults());
                                concatAdapter.addAdapter(contentAdapter);
                                rl_list.setAdapter(concatAdapter);
                                //提交之后将reviewFlag先设为-1
                                SPUtils.setParam(ZhiNengFuXiActivity.this, "reviewFlag", "-1");

                                // Swaps the question panel for the result panel;
                                // onMessageEvent(TestsEvent) swaps them back.
                                rl_text.setVisibility(View.GONE);
                                rl_result.setVisibility(View.VISIBLE);

                                boolean answer = (boolean) SPUtils.getParam("answerSound", true);
                                if (ObjectUtils.isEmpty(answer)) {
                                    return;
                                }
                                return;

                            }
                        }
                        // A 405 here only shows a toast, unlike initData(), which also opens the
                        // login screen.
                        if (zhiNengResultBean.getCode() == 405) {
                            ToastUtils.showToast(ZhiNengFuXiActivity.this, "登录凭证失效");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast(ZhiNengFuXiActivity.this, "提交失败，请检查网络后重试");
                    }
                });
    }

    @Override
    protected void init() {
        fu_xi = getIntent().getStringExtra("fu_xi");
        freeTimes = getIntent().getIntExtra("freeTimes", 0);
        EventBus.getDefault().register(this);

    }

    /**
     * Makes one fragment per question and caches it by position, so a page ViewPager2 asks for
     * again gets the same fragment with its answer state.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {
        List<DanCiBean.DataBean.ListBean> list;
        /**
         * Same length as the list, filled lazily by createFragment(); getItemCount() uses its
         * length as the page count.
         */
        Fragment[] fragments;

        public MYFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, List<DanCiBean.DataBean.ListBean> list) {
            super(fragmentActivity);
            this.list = list;
            if (list != null) {
                fragments = new Fragment[list.size()];
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            if (fragments[position] == null) {
                // quesType picks the fragment class: 10 gives XunTingWordsFragment when the
                // question has a non-empty media URL and XunWordsFragment otherwise, 11 gives
                // XunMoFragment, 12 gives TianKongFragment and 13 gives a grammar fragment.
                switch (list.get(position).getQuesType()) {

                    case 10:
                        //单词听
                        if (list.get(position).getQuesMediaUrl() != null && !list.get(position).getQuesMediaUrl().equals("")) {
                            fragment = new XunTingWordsFragment(wrongWords, ZhiNengFuXiActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, -1, -1);
                        } else {
                            fragment = new XunWordsFragment(wrongWords, -1, ZhiNengFuXiActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, -1);
                        }
                        break;
                    case 11:
                        //听写默写
                        fragment = new XunMoFragment(wrongWords, -1, ZhiNengFuXiActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, -1);
                        break;

                    case 12:
                        // Unlike the others, this fragment gets the whole list and its position
                        // and not only the single question.
                        fragment = new TianKongFragment(ZhiNengFuXiActivity.this, list, position, mediaPlayer, quesResultsBeans, commitXunBean);

                        break;
                    case 13:
                        // Category 6 selects XunYuFaTingFragment; any other category uses
                        // XunYuFaFragment with drillCategory.
                        if (list.get(position).getQuesCategory() == 6) {
                            //语法听
                            fragment = new XunYuFaTingFragment(ZhiNengFuXiActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, -1);

                        } else {
                            //语法
                            fragment = new XunYuFaFragment(drillCategory, ZhiNengFuXiActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean);

                        }

                        break;
                    default:
                        // Any quesType other than 10 to 13 gets no fragment and is stored as null.
                        fragment = null;
                        break;
                }
                fragments[position] = fragment;
            }

            return fragments[position];


        }


        @Override
        public int getItemCount() {
            // The page count comes from the array built in the constructor, so it equals the size
            // of the list passed in, not of a later list.
            return fragments.length;
        }
    }


}
