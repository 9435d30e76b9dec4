/*
 * Runs one training session as a pager of question pages that the user cannot swipe, choosing its
 * source from the Intent extras read in init(): a word drill for wordsDrillType 1 to 4, a sentence
 * list passed in the Intent, or else a drill fetched by course id and drillCategory. Each network
 * path parses the JSON reply, sets the title and, on code 200, builds the pages; 405 shows a
 * toast, and 407 in initData opens a hint dialog. Pages move forward only through EventBus events:
 * ContinueEvent for the word and drill pages and ScrollNextEvent for the sentence pages. Each move
 * updates the seek bar and the "current/total" counter. The word and drill pages share this
 * activity's MediaPlayer, result list and submit bean, and sentence answers are submitted through
 * NewOptViewModel when the last page reports.
 */
package com.norbedex.english.ui.activity.expert;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.DanCiBean;
import com.norbedex.english.bean.Ques;
import com.norbedex.english.bean.QuesResult;
import com.norbedex.english.bean.WordsXunBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.event.ScrollNextEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.NewOptFillBlanksFragment;
import com.norbedex.english.ui.fragment.expert.XunDanMoFragment;
import com.norbedex.english.ui.fragment.expert.XunKouFragment;
import com.norbedex.english.ui.fragment.expert.XunMoFragment;
import com.norbedex.english.ui.fragment.expert.XunTingWordsFragment;
import com.norbedex.english.ui.fragment.expert.XunWordsFragment;
import com.norbedex.english.ui.fragment.expert.XunYuFaFragment;
import com.norbedex.english.ui.fragment.expert.XunYuFaTingFragment;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.viewmodel.NewOptUiAction;
import com.norbedex.english.viewmodel.NewOptViewModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordsXunActivity extends BaseActivity {

    private RelativeLayout rl_no;
    private LinearLayout iv_back;
    private RelativeLayout rl_have;
    private TextView tv_lesson;
    private TextView tv_title;
    private LoadingLayout ll_loading;
    private String courseName;
    private int courseIndex;
    private long courseId;
    private SeekBar sb_bar;
    private TextView tv_num;
    private ViewPager2 mViewPager;
    private MediaPlayer mediaPlayer;
    /**
     * drillCategory selects both the request path in initData and the page type in
     * MYFragmentStateAdapter; showData overwrites it with 5 or 7 from the reply.
     */
    private int drillCategory;
    private int wordsDrillType;
    private String batchId;
    private AliPlayer aliPlayer;
    /**
     * Collects the sentence answers in the order they arrive; the whole list is submitted when the
     * last sentence page reports.
     */
    private final List<QuesResult> quesResultList = new ArrayList<>();
    private NewOptViewModel newOptViewModel;
    /**
     * Sentences passed in through the Intent; when non-empty they are shown at once, without any
     * request.
     */
    private List<Ques> sentenceList;

    /**
     * initView reads courseIndex, wordsDrillType and sentenceList, which init() sets from the
     * Intent, so init must have run first. newOptViewModel is only read in the ScrollNextEvent
     * handler, which runs once a sentence page reports an answer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The question pages are built from this screen's own players and result lists, which the
        // system can't rebuild, so saved pages are not restored; the questions load again below.
        super.onCreate(null);
        setContentView(R.layout.activity_words_xun);
        EventBus.getDefault().register(this);
        initView();
        newOptViewModel = new ViewModelProvider(this).get(NewOptViewModel.class);
    }

    /**
     * Builds the first view state and picks the data source. wordsDrillType 1 to 4 fetch a word
     * drill; otherwise a non-empty sentenceList is shown at once, and any other case falls back to
     * initData with drillCategory. The loading view shown here is cleared by whichever path
     * finishes.
     */
    private void initView() {
        ll_loading = findViewById(R.id.ll_loading);
        rl_no = findViewById(R.id.rl_no);
        rl_have = findViewById(R.id.rl_have);
        iv_back = findViewById(R.id.iv_back);
        tv_lesson = findViewById(R.id.tv_lesson);
        tv_title = findViewById(R.id.tv_title);
        sb_bar = findViewById(R.id.sb_bar);
        tv_num = findViewById(R.id.tv_num);
        mViewPager = findViewById(R.id.viewpager);
        // Nor does the pager keep its pages' state for a new adapter (see onCreate).
        mViewPager.setSaveEnabled(false);

        // courseIndex is 0 when the Intent carried no such extra, because init() reads it with a
        // default of 0.
        tv_lesson.setText("Lesson " + courseIndex);
        // ObjectUtils.isNotEmpty on a view acts as a null check; onDestroy sets ll_loading to
        // null, so the same guard in the network callbacks skips the view once the screen is gone.
        if (ObjectUtils.isNotEmpty(ll_loading)) ll_loading.showLoading();
        iv_back.setOnClickListener(view -> finish());
        // chooseBook defaults to "1" when nothing is stored, and it is part of the request URL in
        // both showData and initData.
        chooseBook = SPUtils.getParam(this, "chooseBook", "1").toString();
        // Each of the four values goes unchanged to showData; for example, wordsDrillType 3
        // requests .../word/drill/question/<courseIndex>/3.json.
        if (wordsDrillType == 1) {
            showData(wordsDrillType);
        } else if (wordsDrillType == 2) {
            showData(wordsDrillType);
        } else if (wordsDrillType == 3) {
            showData(wordsDrillType);
        } else if (wordsDrillType == 4) {
            showData(wordsDrillType);
        } else {
            // The sentence path needs no request, so it removes the loading view itself and
            // returns before the Umeng event below, which is only sent for the two network paths.
            if (ObjectUtils.isNotEmpty(sentenceList)) {
                tv_title.setText("句子训练");
                if (ObjectUtils.isNotEmpty(ll_loading)) ll_loading.removeStateView();
                Log.e("sentenceList", ">>>" + new Gson().toJson(sentenceList));
                showWords2(sentenceList);
                return;
            } else {
                initData();
            }
        }
        NetUtils.setUmeng(this, "go_train_category");
    }

    /**
     * The title and drillCategory come from the wordsDrillType in the reply, not the one
     * requested. drillCategory then decides the page type in MYFragmentStateAdapter: types 1, 2
     * and 4 map to 5, and 3 maps to 7. A reply of type 3 therefore reaches case 7, where
     * wordsDrillType 3 builds XunDanMoFragment with the AliPlayer.
     */
    private void showData(int wordsDrillType) {
        OkGo.get(Url.GCZOSS + "/api/course/" + chooseBook + "/word/drill/question/" + courseIndex + "/" + wordsDrillType + ".json")
                .tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("WordFragment", s);
                        // The loading view is removed before parsing, so it is gone even when the
                        // reply carries a non-200 code and no page is built.
                        if (ObjectUtils.isNotEmpty(ll_loading)) ll_loading.removeStateView();
                        WordsXunBean wordsXunBean = new Gson().fromJson(s, WordsXunBean.class);
                        if (wordsXunBean.getCode() == 200) {
                            if (wordsXunBean.getData().getWordsDrillType() == 1) {
                                tv_title.setText("英汉训练");
                                drillCategory = 5;
                                if (wordsXunBean.getCode() == 200) {
                                    showWords(wordsXunBean);
                                }
                                if (wordsXunBean.getCode() == 405) {
                                    ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                                }
                            }
                            if (wordsXunBean.getData().getWordsDrillType() == 2) {
                                tv_title.setText("汉英训练");
                                drillCategory = 5;
                                if (wordsXunBean.getCode() == 200) {
                                    showWords(wordsXunBean);
                                }
                                if (wordsXunBean.getCode() == 405) {
                                    ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                                }
                            }
                            if (wordsXunBean.getData().getWordsDrillType() == 3) {
                                tv_title.setText("单词拼写");
                                drillCategory = 7;
                                if (wordsXunBean.getCode() == 200) {
                                    showWords(wordsXunBean);
                                }
                                if (wordsXunBean.getCode() == 405) {
                                    ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                                }
                            }
                            if (wordsXunBean.getData().getWordsDrillType() == 4) {
                                tv_title.setText("听力训练");
                                drillCategory = 5;
                                if (wordsXunBean.getCode() == 200) {
                                    showWords(wordsXunBean);
                                }
                                if (wordsXunBean.getCode() == 405) {
                                    ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                                }
                            }
                        }
                        // Code 405 is reported here, outside the block that only runs on 200.
                        if (wordsXunBean.getCode() == 405) {
                            ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a failed request the loading view is cleared and a toast is shown; no
                        // adapter is set, so the pager stays empty.
                        super.onError(call, response, e);
                        if (ObjectUtils.isNotEmpty(ll_loading)) ll_loading.removeStateView();
                        ToastUtils.showToast("网络错误请稍后再试");
                    }
                });
    }

    /**
     * Builds one fill-in page per sentence through NewOptFillBlanksFragment.newInstance, created
     * on demand from its position, and turns off swiping so only ScrollNextEvent moves the pager.
     * num and the seek bar maximum both take the list size, so five sentences start at 1/5.
     */
    private void showWords2(List<Ques> sentenceList) {
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return NewOptFillBlanksFragment.newInstance(sentenceList.get(position), true, position);
            }

            @Override
            public int getItemCount() {
                return sentenceList.size();
            }
        });
        mViewPager.setUserInputEnabled(false);
        sb_bar.setMax(sentenceList.size());//别忘了，0-Total 个数也是要占一个 因此刚开始是1/1 而不是0/1
        sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        num = sentenceList.size();
        showText();
    }

    /**
     * Handles the sentence path. Progress equals the maximum only while the last page is shown, so
     * the submit runs when the last page reports. For example, with 5 sentences the progress goes
     * from 1 to 5 over four events, and the fifth event submits all five results with batchId and
     * courseId. The observers mirror the submit state on the loading view and finish the screen on
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollNextEvent scrollNextEvent) {
        QuesResult result = scrollNextEvent.getResult();
        Log.e("result", ">>>" + new Gson().toJson(result));
        // The answer is appended before the last-page check, so the submitted list includes the
        // final answer. A page that sends its answer again, as when the submit failed and is
        // tapped again, is not counted twice.
        if (!quesResultList.contains(result)) quesResultList.add(result);
        if (sb_bar.getProgress() == sb_bar.getMax()) {
            newOptViewModel.handleAction(new NewOptUiAction.Submit(batchId, courseId + "", quesResultList));
            newOptViewModel.getUiState().isLoading().observe(this, isLoading -> {
                if (ObjectUtils.isEmpty(ll_loading)) return;
                if (isLoading) {
                    ll_loading.showLoading();
                } else {
                    ll_loading.removeStateView();
                }
            });
            newOptViewModel.getUiState().isSuccess().observe(this, success -> {
                if (success) {
                    ToastUtils.showToast("恭喜您完成了句子训练");
                    finish();
                }
            });
        }
        // On the last page ViewPager2 clamps the index past the end to the last item, so the
        // progress and counter stay at N/N while the submit runs.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        showText();
    }

    /**
     * Used by showData: the reply's list goes to the shared adapter, which shuffles it, so
     * question order differs between sessions. Unlike showWords(DanCiBean), this leaves
     * commitXunBean, quesResultsBeans and the offscreen limit as they are.
     */
    private void showWords(WordsXunBean wordsXunBean) {
        MYFragmentStateAdapter myFragmentStateAdapter = new MYFragmentStateAdapter(this, wordsXunBean.getData().getList());
        mViewPager.setAdapter(myFragmentStateAdapter);
        mViewPager.setUserInputEnabled(false);
        mViewPager.setCurrentItem(0);
        sb_bar.setMax(wordsXunBean.getData().getList().size());//别忘了，0-Total 个数也是要占一个 因此刚开始是1/1 而不是0/1
        sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        num = wordsXunBean.getData().getList().size();
        showText();
    }

    /**
     * Total page count shown after the slash in the counter; each build method sets it to its list
     * size.
     */
    int num;

    /**
     * Renders "current/total" as HTML, with the current number darker than the slash and the
     * total; index 2 with num 10 gives 3/10. Callers set num and the adapter first, since both
     * values are read here.
     */
    private void showText() {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=\"#333333\">").append(mViewPager.getCurrentItem() + 1).append("</font>")
                .append("<font color=\"#999999\">").append("/").append("</font>")
                .append("<font color=\"#999999\">").append(num).append("</font>");
        tv_num.setText(Html.fromHtml(builder.toString()));
    }

    /**
     * Used when neither a wordsDrillType nor a sentence list applies. Pages are only built for a
     * non-empty list with code 200 and a drillCategory from 5 to 11. An empty list switches to the
     * rl_no view, and a reply without data or list only reacts to 407, with a generic hint dialog.
     * A drillCategory outside 5 to 11 sets no title and builds no page.
     */
    private void initData() {
        OkGo.get(Url.GCZOSS + "/api/drill/" + chooseBook + "/question/" + courseId + "/" + drillCategory + ".json").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                Log.e("WordsXunActivity", s);

                if (ObjectUtils.isNotEmpty(ll_loading)) ll_loading.removeStateView();

                DanCiBean danCiBean = new Gson().fromJson(s, DanCiBean.class);

                if (danCiBean != null && danCiBean.getData() != null && danCiBean.getData().getList() != null) {
                    if (danCiBean.getData().getList().size() > 0) {
                        if (drillCategory == 5) {
                            tv_title.setText("单词训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            // The hint dialog is kept in dialog so onDestroy can dismiss it if it
                            // is still showing.
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "单词训练");
                            }
                        }
                        if (drillCategory == 6) {
                            tv_title.setText("听力训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "听力训练");
                            }
                        }
                        if (drillCategory == 7) {
                            tv_title.setText("默写训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "默写训练");
                            }
                        }
                        if (drillCategory == 8) {
                            tv_title.setText("口语训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "口语训练");
                            }
                        }
                        if (drillCategory == 9) {
                            tv_title.setText("语法训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "语法训练");
                            }
                        }
                        if (drillCategory == 10) {
                            tv_title.setText("综合训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "综合训练");
                            }
                        }
                        if (drillCategory == 11) {
                            tv_title.setText("句子训练");
                            if (danCiBean.getCode() == 200) {
                                showWords(danCiBean);
                            }
                            if (danCiBean.getCode() == 405) {
                                ToastUtils.showToast(WordsXunActivity.this, "登录凭证失效");
                            }
                            if (danCiBean.getCode() == 407) {
                                dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "综合训练");
                            }
                        }
                    } else {
                        // An empty list hides the question area and shows the rl_no layout
                        // instead.
                        rl_no.setVisibility(View.VISIBLE);
                        rl_have.setVisibility(View.GONE);
                    }
                } else {
                    if (danCiBean != null && danCiBean.getCode() == 407) {
                        dialog = DialogUtils.showHintDialog(WordsXunActivity.this, "", "1", "训练");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (ObjectUtils.isNotEmpty(ll_loading)) ll_loading.removeStateView();
                ToastUtils.showToast("网络错误请稍后再试");
            }
        });
    }

    /**
     * Any GuanEvent posted while this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GuanEvent guanEvent) {
        finish();
    }

    /**
     * Starts a new submit bean and result list before building the adapter, because every page is
     * given these same instances. The bean carries the reply's batch id, the course id, the stored
     * book and drillCategory.
     */
    private void showWords(DanCiBean danCiBean) {
        commitXunBean = new CommitXunBean();
        quesResultsBeans = new ArrayList<>();
        commitXunBean.setBatchId(danCiBean.getData().getBatchId());
        commitXunBean.setCourseId(courseId + "");
        commitXunBean.setOfBook(SPUtils.getParam(this, "chooseBook", "").toString());
        commitXunBean.setDrillCategory(drillCategory + "");
        List<DanCiBean.DataBean.ListBean> list = danCiBean.getData().getList();
        // The list is shuffled in place here and again in the adapter constructor; its size, which
        // sets the counter and seek bar, does not change.
        Collections.shuffle(list);
        MYFragmentStateAdapter myFragmentStateAdapter = new MYFragmentStateAdapter(this, list);
        mViewPager.setAdapter(myFragmentStateAdapter);
        mViewPager.setUserInputEnabled(false);
        // With the limit at the list size, pages are built ahead and kept once created, so each
        // keeps its state while the user moves on. initData only calls this with a non-empty list,
        // which matters because ViewPager2 rejects a limit of 0.
        mViewPager.setOffscreenPageLimit(danCiBean.getData().getList().size());
        mViewPager.setCurrentItem(0);
        sb_bar.setMax(danCiBean.getData().getList().size());
        sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        num = danCiBean.getData().getList().size();
        showText();
    }


    /**
     * Builds each page once and keeps it in fragments, so a later createFragment for the same
     * position returns the same instance. The page class depends on drillCategory and, within some
     * categories, on the question's media URL, its quesType or wordsDrillType. Every page built
     * here gets the shared MediaPlayer, result list, submit bean and total count.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {

        Fragment[] fragments;
        List<DanCiBean.DataBean.ListBean> list;

        public MYFragmentStateAdapter(FragmentActivity fragmentActivity, List<DanCiBean.DataBean.ListBean> list) {
            super(fragmentActivity);
            Collections.shuffle(list);
            this.list = list;
            if (list != null) {
                fragments = new Fragment[list.size()];
            }
        }

        @Override
        public Fragment createFragment(int position) {
            if (fragments[position] == null) {
                Log.e("drillCategory", ">>>" + drillCategory);
                switch (drillCategory) {
                    case 5:
                        // Category 5: a question with a null or empty media URL becomes
                        // XunWordsFragment, and one with a URL becomes XunTingWordsFragment. So a
                        // type 4 reply, mapped to 5, takes the second branch for items that carry
                        // media.
                        if (list.get(position).getQuesMediaUrl() == null || list.get(position).getQuesMediaUrl().equals("")) {
                            fragments[position] = new XunWordsFragment(wrongWords, drillCategory, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        } else {
                            fragments[position] = new XunTingWordsFragment(wrongWords, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        }
                        break;
                    case 6:
                        // quesType 10 marks a choice question, which uses XunTingWordsFragment;
                        // other types use XunYuFaTingFragment.
                        if (list.get(position).getQuesType() == 10) { // 选择题
                            fragments[position] = new XunTingWordsFragment(wrongWords, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        } else {
                            fragments[position] = new XunYuFaTingFragment(WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, 13);
                        }
                        break;
                    case 7:
                        // Category 7 hands the AliPlayer only to the wordsDrillType 3 page;
                        // XunMoFragment gets the MediaPlayer alone.
                        if (wordsDrillType == 3) {
                            fragments[position] = new XunDanMoFragment(aliPlayer, wrongWords, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        } else {
                            fragments[position] = new XunMoFragment(wrongWords, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        }
                        break;
                    case 8:
                        // The second argument is the pager's current index when this page is
                        // built, not position; since the offscreen limit builds pages ahead, the
                        // two can differ.
                        fragments[position] = new XunKouFragment(WordsXunActivity.this, mViewPager.getCurrentItem(), list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, aliPlayer);
                        break;
                    case 9:
                        // Categories 9 and 10 split the same way: choice questions (quesType 10)
                        // use XunWordsFragment, and the rest use XunYuFaFragment.
                        if (list.get(position).getQuesType() == 10) { // 选择题
                            fragments[position] = new XunWordsFragment(wrongWords, drillCategory, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        } else {
                            fragments[position] = new XunYuFaFragment(drillCategory, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean);
                        }
                        break;
                    case 10:
                        if (list.get(position).getQuesType() == 10) { // 选择题
                            fragments[position] = new XunWordsFragment(wrongWords, drillCategory, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean, wordsDrillType);
                        } else {
                            fragments[position] = new XunYuFaFragment(drillCategory, WordsXunActivity.this, list.get(position), mediaPlayer, list.size(), position, quesResultsBeans, commitXunBean);
                        }
                        break;
                    case 11:
                        Log.e("list", ">>>" + new Gson().toJson(list));
                        break;
                }
            }
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            // The count comes from the array, sized to the list in the constructor.
            return fragments.length;
        }
    }

    @Override
    protected void onDestroy() {
        //重置答对题数
        SPUtils.setParam("answer", 0);
        // Matches the register call in onCreate; EventBus holds its subscribers until they are
        // unregistered.
        EventBus.getDefault().unregister(this);
        // The shared MediaPlayer is stopped if it is playing at this moment, then released.
        if (mediaPlayer != null) {
            // stop() is only called while playing; release() follows in either case, and the field
            // is then cleared.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Closes the hint dialog from initData if it is still up, since its window belongs to this
        // activity.
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
        // With ll_loading cleared, the guards in late network callbacks skip it.
        if (ObjectUtils.isNotEmpty(ll_loading)) {
            ll_loading.removeStateView();
            ll_loading = null;
        }
        super.onDestroy();
        // Released after the fragments, whose onDestroy still stops this shared player.
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
    }

    String chooseBook;

    //初始化
    @Override
    protected void init() {
        // Reads every launch setting from the Intent. Missing numeric extras become 0, which for
        // wordsDrillType keeps initView away from showData. It also builds the two players that
        // the question pages share.
        StatusBarUtil.darkMode(this,true);
        courseName = getIntent().getStringExtra("courseName");
        courseIndex = getIntent().getIntExtra("courseIndex", 0);
        courseId = getIntent().getLongExtra("courseId", 0);
        drillCategory = getIntent().getIntExtra("drillCategory", 0);
        wordsDrillType = getIntent().getIntExtra("wordsDrillType", 0);
        sentenceList = getIntent().getParcelableArrayListExtra("sentenceList");
        batchId = getIntent().getStringExtra("batchId");
        // 加载音频
        mediaPlayer = new MediaPlayer();
        // The MediaPlayer plays R.raw.correct. Its prepared listener starts playback at once and
        // its completion listener stops it, so a replay needs a new prepare before start, as
        // MediaPlayer requires after stop().
        AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.correct);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                }
            });
            // The AliPlayer is created inside the same try, so an IOException from setDataSource
            // leaves it null. Like the MediaPlayer, it plays as soon as it is prepared and stops
            // on completion; playback errors go to Bugly as caught exceptions carrying the error
            // message.
            aliPlayer = AliPlayerFactory.createAliPlayer(WordsXunActivity.this);
            aliPlayer.setOnPreparedListener(() -> aliPlayer.start());
            aliPlayer.setOnCompletionListener(() -> aliPlayer.stop());
            aliPlayer.setOnErrorListener(errorInfo -> CrashReport.postCatchedException(new Throwable("训练" + errorInfo.getMsg())));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the word and drill pages. When isB() is true the session ends through commitDanData,
     * which only closes the screen. Otherwise the pager moves one page, and the counter and seek
     * bar follow the new index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContinueEvent continueEvent) {
        if (continueEvent.isB()) {
            commitDanData(continueEvent.getWrongWords());
        } else {
            // At the last page ViewPager2 keeps the index at the last item, so the counter stays
            // at N/N.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            showText();
            sb_bar.setProgress(mViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Passed as this same instance to the XunWordsFragment, XunTingWordsFragment, XunDanMoFragment
     * and XunMoFragment pages built by the adapter.
     */
    List<String> wrongWords = new ArrayList<>();
    /**
     * Set only in showWords(DanCiBean), before the adapter that hands them to the pages is built.
     */
    CommitXunBean commitXunBean;
    List<CommitXunBean.QuesResultsBean> quesResultsBeans;
    /**
     * Holds the latest hint dialog from initData so onDestroy can close it.
     */
    AlertDialog dialog;

    /**
     * Receives the wrong words from ContinueEvent and finishes the screen; the string is not read.
     */
    private void commitDanData(String wrongWords) {
        finish();
    }

    /**
     * Only delegates to the superclass; this screen itself reacts to no permission result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
