/*
 * Shows one lesson's word list and the buttons that open four word drills. newInstance stores the
 * book, course id and lesson index as arguments, which initBeforeView reads back. initView binds
 * the views, creates two players, logs an analytics event and registers with EventBus. The first
 * onResume then fetches a JSON file whose parsed result fills the list adapter and sets each drill
 * button's state. EventBus events later show a dialog when a drill reports completion, or update
 * one word's select flag in the shared list. onDestroy releases both players, unregisters and
 * dismisses the last dialog.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.androidkun.PullToRefreshRecyclerView;
import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseWordBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.event.FinishEvent;
import com.norbedex.english.event.WordsBookEvent;
import com.norbedex.english.ui.activity.expert.WordsXunActivity;
import com.norbedex.english.ui.adapter.lesson.CourseWordsAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordFragment extends BaseFragment {

    private PullToRefreshRecyclerView rl_list;
    private CourseWordsAdapter adapter;
    /**
     * Raw body of the last successful response, handed unchanged to every adapter built from it.
     */
    String jsonStr;
    private String chooseBook;
    private String courseId;
    /**
     * Kept as a String but parsed with Integer.parseInt when a drill button is clicked, so it must
     * hold a plain integer by then.
     */
    String courseIndex;
    /**
     * Passed to the adapter together with aliPlayers; only aliPlayers is paused in onPause, while
     * both are released in onDestroy.
     */
    private AliPlayer aliPlayer;
    /**
     * Same list instance the adapter holds, so a WordsBookEvent edits it in place and then only
     * needs notifyDataSetChanged.
     */
    List<WordsBean.DataBean.ListBean> wordsList;
    private Context mContext;
    private RelativeLayout rl_ting_li;
    private ImageView iv_ting_li;
    private ImageView iv_dan_ci;
    private RelativeLayout rl_dan_ci;
    private RelativeLayout rl_han_ying;
    private RelativeLayout rl_ying_han;
    private ImageView iv_han_ying;
    private ImageView iv_ying_han;
    /**
     * The adapter gets a copy of this boolean at construction, so the false set in onPause reaches
     * only adapters built afterwards, such as the tablet rebuild in onConfigurationChanged.
     */
    boolean isPlaying;

    CourseWordBean courseWordBean;
    private AliPlayer aliPlayers;
    /**
     * Holds only the most recent completion dialog; onDestroy dismisses just this one.
     */
    AlertDialog dialog;
    private RelativeLayout rl_no;
    HttpHeaders headers;
    private LoadingLayout ll_loading;
    /**
     * True until the first onResume, so the list is fetched once per fragment instance and not on
     * every return to the screen.
     */
    private boolean mResume = true;

    /**
     * For example, newInstance("b1", "42", "3") stores chooseBook "b1", courseId "42" and
     * courseIndex "3" for initBeforeView to read.
     */
    public static WordFragment newInstance(String file, String id, String courseIndex) {
        WordFragment fragment = new WordFragment();
        Bundle args = new Bundle();
        args.putString("chooseBook", file);
        args.putString("courseId", id);
        args.putString("courseIndex", courseIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBeforeView(@Nullable Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);
        if (getArguments() != null) {
            chooseBook = getArguments().getString("chooseBook");
            courseId = getArguments().getString("courseId");
            courseIndex = getArguments().getString("courseIndex");
        }
        // Sets a global channel value each time this fragment is created, whether or not arguments
        // are present.
        AppConst.channel = "word";
    }

    @Override
    protected BasePresenter createPresent() {
        // No presenter is used; the network request and parsing happen directly in showData.
        return null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets the list is rebuilt after a configuration change
        if (DeviceUtil.isPad()) {
            // Rebuilds only once data has loaded. It reuses the stored wordsList and jsonStr,
            // keeps the existing layout manager, and passes the current isPlaying value.
            if(ObjectUtils.isNotEmpty(courseWordBean)) {
                adapter =new CourseWordsAdapter(courseWordBean.getData().isEdition(),
                        mContext, isPlaying,aliPlayers,courseWordBean.getData().getReadAudioUrl(),
                        wordsList, jsonStr, aliPlayer, courseId,courseIndex);
                rl_list.setAdapter(adapter);
                rl_list.setPullRefreshEnabled(false);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_word;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState, ViewGroup container) {
        // requireContext throws if the fragment is not attached; the context is kept for the
        // adapter, click intents and dialogs.
        mContext = requireContext();
        rl_list = view.findViewById(R.id.rl_list);
        rl_ting_li = view.findViewById(R.id.rl_ting_li);
        iv_ting_li = view.findViewById(R.id.iv_ting_li);
        iv_dan_ci = view.findViewById(R.id.iv_dan_ci);
        rl_dan_ci = view.findViewById(R.id.rl_dan_ci);
        rl_han_ying = view.findViewById(R.id.rl_han_ying);
        rl_ying_han = view.findViewById(R.id.rl_ying_han);

        iv_han_ying = view.findViewById(R.id.iv_han_ying);
        iv_ying_han = view.findViewById(R.id.iv_ying_han);
        rl_no = view.findViewById(R.id.rl_no);
        ll_loading = view.findViewById(R.id.ll_loading);
        // Two players are created each time the view is built and are released only in onDestroy.
        aliPlayer = AliPlayerFactory.createAliPlayer(mContext);
        aliPlayers = AliPlayerFactory.createAliPlayer(mContext);

        // For courseIndex "3" the event records course "Lesson3"; userId falls back to "" when
        // none is stored.
        Map<String, String> map = new HashMap<String, String>();
        map.put("course", "Lesson" + courseIndex);
        map.put("model","单词");
        map.put("userId",SPUtils.getParam(mContext,"userId","").toString());
        MobclickAgent.onEvent(mContext,"lesson_study", map);

        // Pairs with the unregister in onDestroy, which is what keeps the two onMessageEvent
        // handlers active for the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mResume){
            showData();
            mResume = false;
            Log.e("WordFragment",mResume+"showData");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is notified after pausing so that visible rows can redraw their play state.
        if (aliPlayers != null) {
            aliPlayers.pause();
            isPlaying = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showData() {
        showLoading();
        String type = (String) SPUtils.getParam("voiceType", "1");
        // With chooseBook "b1", courseIndex "3" and a stored voiceType of "1", this requests
        // GCZOSS + "/api/course/b1/word/list/3-1.json".
        String url = Url.GCZOSS + "/api/course/" + chooseBook + "/word/list/" + courseIndex + "-" + type + ".json";
        // Tagging with the fragment lets OkGo look up or cancel this request by that tag.
        OkGo.get(url).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(@NonNull String s, @NonNull Call call, @NonNull Response response) {
                        // Loading is hidden before any checks, so every outcome, including unknown
                        // codes, ends with the loading view removed.
                        hideLoading();
                        Log.e("WordFragment", s);
                        jsonStr = s;
                        Gson gson = new Gson();
                        // If the body does not match CourseWordBean's JSON shape, fromJson throws
                        // inside this callback.
                        courseWordBean = gson.fromJson(s, CourseWordBean.class);
                        if (ObjectUtils.isNotEmpty(courseWordBean)) {
                            // Only 200 fills the list and 405 shows a toast; any other code leaves
                            // the screen unchanged apart from the hidden loading view.
                            if (courseWordBean.getCode() == 200) {
                                List<WordsBean.DataBean.ListBean> wordsListBean = courseWordBean.getData().getWordsList();
                                if (wordsListBean.size() > 0) {
                                    rl_list.setVisibility(View.VISIBLE);
                                    rl_no.setVisibility(View.GONE);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rl_list.setLayoutManager(layoutManager);
                                    // The adapter, this field and later WordsBookEvent updates all
                                    // share this one list.
                                    wordsList = courseWordBean.getData().getWordsList();
                                    adapter = new CourseWordsAdapter(courseWordBean.getData().isEdition(), mContext,
                                            isPlaying,aliPlayers,courseWordBean.getData().getReadAudioUrl(), wordsList, jsonStr,
                                            aliPlayer, courseId,courseIndex);
                                    rl_list.setAdapter(adapter);
                                    rl_list.setPullRefreshEnabled(false);
                                    CourseWordBean.DataBean data = courseWordBean.getData();
                                    // Drill types 1 to 4 map to their four buttons; the same
                                    // number goes in the intent extra and into
                                    // AppConst.quesCategory.
                                    show(data.getEcfinishFlag(), iv_ying_han, rl_ying_han, 1);
                                    show(data.getCefinishFlag(), iv_han_ying, rl_han_ying, 2);
                                    show(data.getSpellFinishFlag(), iv_dan_ci, rl_dan_ci, 3);
                                    show(data.getListeningFinishFlag(), iv_ting_li, rl_ting_li, 4);
                                }else {
                                    // An empty word list shows the empty-state view instead of the
                                    // list, and the drill buttons get no listeners.
                                    rl_list.setVisibility(View.GONE);
                                    rl_no.setVisibility(View.VISIBLE);
                                }
                            }else if (courseWordBean.getCode() == 405){
                                ToastUtils.showToast(mContext,"登录凭证失效");
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Call call, @Nullable Response response, @Nullable Exception e) {
                        // After the superclass handling, the loading view is cleared and a network
                        // error toast is shown.
                        super.onError(call, response, e);
                        hideLoading();
                        ToastUtils.showToast("网络错误请稍后再试");
                    }
                });
    }

    /**
     * A flag of -1 leaves the button unclickable. A flag of 0 or 1 hides the icon and makes the
     * button clickable. Any other value leaves the icon as it is, and the listener makes the
     * button clickable.
     */
    private void show(int flag, ImageView iv, RelativeLayout rl, int wordsDrillType) {
        if (flag == -1) {
            rl.setClickable(false);
        }
        if (flag == 0) {
            rl.setClickable(true);
            iv.setVisibility(View.GONE);
        }
        if (flag == 1) {
            iv.setVisibility(View.GONE);
            rl.setClickable(true);
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WordsXunActivity.class);
                intent.putExtra("wordsDrillType", wordsDrillType);
                intent.putExtra("courseName", "");
                intent.putExtra("courseId", courseId);
                // courseIndex is parsed on each click, so a non-numeric value throws
                // NumberFormatException here.
                intent.putExtra("courseIndex", Integer.parseInt(courseIndex));
                startActivity(intent);
                // These globals hold the selected drill type and lesson, set on every click
                // alongside the intent extras.
                AppConst.quesCategory = wordsDrillType;
                AppConst.courseIndex = Integer.parseInt(courseIndex);
            }
        });
        // setOnClickListener makes the view clickable again
        if (flag == -1) {
            rl.setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is nulled after release so that onPause, which checks for null, cannot use a
        // released player.
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        if (aliPlayers != null) {
            aliPlayers.release();
            aliPlayers = null;
        }
        EventBus.getDefault().unregister(this);
        // Only the dialog stored in the field is checked; any earlier completion dialog it
        // replaced is not tracked.
        if (ObjectUtils.isNotEmpty(dialog)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // A dialog appears only when isB is true and the type is 1 to 4, each type with its own
        // message; other events are ignored.
        if (event.getWordsDrillType() == 1 && event.isB()) {
            dialog = DialogUtils.showJiLiDialog(mContext, "完成一次英汉训练✅，真棒！");
        }
        if (event.getWordsDrillType() == 2 && event.isB()) {
            dialog = DialogUtils.showJiLiDialog(mContext, "完成一次汉英训练✅，真棒！");
        }
        if (event.getWordsDrillType() == 3 && event.isB()) {
            dialog = DialogUtils.showJiLiDialog(mContext, "完成一次单词拼写✅，真棒！");
        }
        if (event.getWordsDrillType() == 4 && event.isB()) {
            dialog = DialogUtils.showJiLiDialog(mContext, "完成一次听力训练✅，真棒！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordsBookEvent event) {
        // The event's position indexes wordsList directly, so it must lie within the list's
        // current size. The adapter is set whenever wordsList is, so it is non-null here.
        WordsBean.DataBean.ListBean bean = event.getDataBean();
        if (ObjectUtils.isNotEmpty(bean)) {
            if (ObjectUtils.isNotEmpty(wordsList)) {
                wordsList.get(event.getPosition()).setSelectFlag(bean.getSelectFlag());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showLoading() {
        // The network callback can arrive after the fragment is detached; this guard then skips
        // the view update.
        if (!isAdded()) {
            return;
        }
        ll_loading.showLoading();
    }

    private void hideLoading() {
        if (!isAdded()) {
            return;
        }
        ll_loading.removeStateView();
    }
}
