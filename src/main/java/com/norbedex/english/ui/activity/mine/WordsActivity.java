/*
 * Shows the user's saved words grouped by day, and exports them as a PDF when the stored vip value
 * is not "0". initData reads token and userId from SPUtils and posts a signed JSON request for
 * page 1 with up to 1000 items. On success it groups the items by the first ten characters of
 * their creation time, and showData sorts the groups by key in descending order and rebuilds the
 * adapter. Pull-to-refresh and a WordsEvent both reload through the same request. The event path
 * reuses the headers built by initData, so initData must have run first.
 */
package com.norbedex.english.ui.activity.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.norbedex.english.R;
import com.norbedex.english.bean.WordListBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.event.WordsEvent;
import com.norbedex.english.ui.adapter.WordsAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.viewmodel.mine.WordsViewModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class WordsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Pull-to-refresh list whose refresh callback is wired in showData; both the success and the
     * error callbacks end its refresh spinner.
     */
    private PullToRefreshRecyclerView rl_list;

    /**
     * Hint dialog shown on export when the vip value is "0"; kept so onDestroy can dismiss it if
     * it is still showing.
     */
    AlertDialog dialog;

    private LinearLayout iv_back, ll_export;
    private LoadingLayout ll_loading;
    private LoadingPDFLayout ll_loading_pdf;
    private RelativeLayout rl_net, rl_null, rl_words;

    private NestedScrollView scroll;

    /**
     * Reset to 1 on refresh, while the request itself always asks for currentPage 1.
     */
    int page = 1;

    /**
     * Replaced on every showData call, always over the shared list field.
     */
    WordsAdapter adapter;

    /**
     * Built in initData and reused as-is by onMessageEvent, so the event path sends the token and
     * userId read by the latest initData call.
     */
    HttpHeaders headers;

    /**
     * Backs the adapter. showData appends to it; pull-to-refresh and a WordsEvent reload clear it
     * first.
     */
    List<WordListBean> list = new ArrayList<>();

    /**
     * Read from SPUtils on each initData call and sent only as request headers.
     */
    String token, userId;

    /**
     * Created once in onCreate, handed to every WordsAdapter, and released and nulled in
     * onDestroy.
     */
    private AliPlayer aliPlayer;

    /**
     * Request code that links the storage-permission request to the denial check in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);

        initView();

        initData();

        aliPlayer = AliPlayerFactory.createAliPlayer(this);
    }

    private void initView() {

        scroll = findViewById(R.id.scroll);

        iv_back = findViewById(R.id.iv_back);
        rl_net = findViewById(R.id.rl_net);
        rl_null = findViewById(R.id.rl_null);
        rl_words = findViewById(R.id.rl_words);
        ll_export = findViewById(R.id.ll_export);

        rl_list = findViewById(R.id.rl_list);
        ll_loading = findViewById(R.id.ll_loading);

        ll_loading_pdf = findViewById(R.id.ll_loading_pdf);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the network-error view calls initData, which does not clear list;
                // showData appends whatever the new response yields.
                initData();
            }
        });

        // A stored vip value of "0" gets a hint dialog. Any other value needs storage write
        // permission, which is requested with code 124 if missing; downPdf then runs either
        // directly or from onPermissionsGranted.
        ll_export.setOnClickListener(v -> {
            if (!SPUtils.getParam(this, "vip", "").equals("0")) {
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downPdf();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.rationale_pic), WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            } else {
                dialog = DialogUtils.showHintDialog(this,"","","生词本导出pdf");
            }
        });
    }

    /**
     * Shows the PDF loading view, then asks the activity-scoped WordsViewModel to produce the
     * export and passes it that same view. The observer only logs, so any visible result comes
     * from the ViewModel and the view it was given. Each call adds another observer on data.
     */
    private void downPdf() {

        if (ObjectUtils.isNotEmpty(ll_loading_pdf)) {
            ll_loading_pdf.showLoading();
            ll_loading_pdf.setVisibility(View.VISIBLE);
        }

        WordsViewModel wordsViewModel = ViewModelProviders.of(this).get(WordsViewModel.class);
        wordsViewModel.showData(ll_loading_pdf);
        wordsViewModel.data.observe(this, responseMessage -> {
            Log.e("Response", "downPdf");
        });
    }

    /**
     * Loads the whole word list in one request. The body holds currentPage 1, pageSize 1000 and a
     * sign over those two values. The headers carry platform, token, userId and the app version
     * name.
     */
    private void initData() {
        token = SPUtils.getParam(this, "token", "").toString();
        userId = SPUtils.getParam(this, "userId", "").toString();

        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> signParameter = new HashMap<>();
        signParameter.put("currentPage", 1);
        signParameter.put("pageSize", 1000);
        // The sign covers only currentPage and pageSize, not itself; lowercasing with Locale.ROOT
        // keeps it the same whatever the device locale.
        String sign = SignUtils.sortLetterAndSign(signParameter).toLowerCase(Locale.ROOT);

        HashMap<String, Object> data = new HashMap<>();
        data.put("currentPage", 1);
        data.put("pageSize", 1000);
        data.put("sign", sign);

        Gson gson = new Gson();
        String paramsJson = gson.toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramsJson);//json类型  okhttp方式
        Log.e("wx-reg-login", paramsJson);

        headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));

        OkGo.post(Url.QQXUEAPI + "words/get_list_v2")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Log.e("WordsActivity", s);

                        // Ends the refresh animation whatever code the response carries.
                        rl_list.setRefreshComplete();

                        Gson gson = new Gson();

                        com.norbedex.english.bean.WordsBean wordsBean = gson.fromJson(s, com.norbedex.english.bean.WordsBean.class);
                        // Only code 200 updates the list. Code 405 shows a toast about an invalid
                        // login credential and leaves the views as they are, and other codes do
                        // nothing.
                        if (wordsBean.getCode() == 200) {

                            // A non-empty list shows rl_words and an empty one shows rl_null;
                            // rl_net is hidden either way.
                            if (wordsBean.getData().getList().size() > 0) {
                                rl_words.setVisibility(View.VISIBLE);
                                rl_null.setVisibility(View.GONE);
                                rl_net.setVisibility(View.GONE);
                            } else {
                                rl_words.setVisibility(View.GONE);
                                rl_null.setVisibility(View.VISIBLE);
                                rl_net.setVisibility(View.GONE);
                            }

                            // Yields one WordListBean per day key. HashMap iteration order is not
                            // defined, so showData sorts the groups afterwards.
                            Map<String, List<com.norbedex.english.bean.WordsBean.DataBean.ListBean>> listMap = groupList(wordsBean.getData().getList());
                            Log.e("json", gson.toJson(listMap));

                            List<WordListBean> list = new ArrayList<>();
                            for (String key : listMap.keySet()) {
                                WordListBean wordListBean = new WordListBean();
                                List<com.norbedex.english.bean.WordsBean.DataBean.ListBean> value = listMap.get(key);

                                wordListBean.setTime(key);
                                wordListBean.setListBean(value);

                                list.add(wordListBean);
                            }
                            // Unlike onMessageEvent, this path does not clear list first, so the
                            // groups are appended; pull-to-refresh clears the list before calling
                            // initData.
                            showData(list, wordsBean.getData().isEdition());
                        }
                        if (wordsBean.getCode() == 405) {
                            ToastUtils.showToast(WordsActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Any request failure hides the list and the empty view and shows rl_net,
                        // whose click retries initData.
                        super.onError(call, response, e);
                        rl_list.setRefreshComplete();
                        rl_words.setVisibility(View.GONE);
                        rl_null.setVisibility(View.GONE);
                        rl_net.setVisibility(View.VISIBLE);
                    }
                });
    }

    //分类list
    public Map<String, List<com.norbedex.english.bean.WordsBean.DataBean.ListBean>> groupList(List<com.norbedex.english.bean.WordsBean.DataBean.ListBean> list) {

        // Buckets items by the first ten characters of createTime and keeps each bucket in input
        // order. Every createTime must have at least ten characters, or substring throws. For
        // example, three items whose createTime values start with "AAAAAAAAAA", "BBBBBBBBBB" and
        // "AAAAAAAAAA" give two keys, and the first key holds items one and three.
        Map<String, List<com.norbedex.english.bean.WordsBean.DataBean.ListBean>> resultMap = new HashMap<>();
        for (com.norbedex.english.bean.WordsBean.DataBean.ListBean dto : list) {
            List<com.norbedex.english.bean.WordsBean.DataBean.ListBean> tmpList = resultMap.get(dto.getCreateTime().substring(0, 10));
            // The first item for a key creates its list; later items with that key are appended to
            // it.
            if (tmpList == null) {
                tmpList = new ArrayList<>();
                tmpList.add(dto);
                resultMap.put(dto.getCreateTime().substring(0, 10), tmpList);
            } else {
                tmpList.add(dto);
            }
        }
        return resultMap;
    }

    /**
     * Sorts the incoming groups, appends them to list, then builds a fresh layout manager and
     * adapter and re-registers the refresh listener on every call.
     */
    private void showData(List<WordListBean> list, boolean isEdition) {


        // Comparing o2 to o1 reverses the natural string order: keys "a" and "b" come out as ["b",
        // "a"].
        Collections.sort(list, (o1, o2) -> o2.getTime().compareTo(o1.getTime()));


        this.list.addAll(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list.setLayoutManager(linearLayoutManager);
        adapter = new WordsAdapter(this, this.list, aliPlayer, isEdition);

        rl_list.setAdapter(adapter);

        rl_list.setPullRefreshEnabled(true);
        rl_list.setLoadingMoreEnabled(true);
        rl_list.displayLastRefreshTime(true);
        // Refresh clears list and notifies the adapter before reloading, so stale rows disappear
        // and the next append starts from empty. Load-more only ends its spinner, because one
        // request already fetches up to 1000 items.
        rl_list.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                WordsActivity.this.list.clear();
                adapter.notifyDataSetChanged();

                initData();
            }

            @Override
            public void onLoadMore() {
                rl_list.setLoadMoreComplete();
            }
        });
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
        // Registration lets onMessageEvent receive WordsEvent posts; onDestroy unregisters this
        // activity.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    protected void onDestroy() {
        // Releases the player, dismisses a hint dialog that is still showing so it does not
        // outlive the window, and removes the loading state view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
        if (ObjectUtils.isNotEmpty(dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (ObjectUtils.isNotEmpty(ll_loading) ) {

            ll_loading.removeStateView();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied. Separately, if the first result for the storage request is a
        // denial, a dialog offers to open system settings; its cancel button does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        if (requestCode == WRITE_EXTERNAL_STORAGE &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // 展示提示框
            DialogUtils.nativeDialog(WordsActivity.this, getLifecycle(), "温馨提示", "使用此功能需要打开媒体和文件权限", "取消", "去设置",
                    new DialogUtils.IDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            SystemUtil.intentSystemSettingActivity();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // 权限同意
        downPdf();

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//这个必须加
    public void onMessageEvent(WordsEvent wordsEvent) {
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
        HashMap<String, Object> signParameter = new HashMap<>();
        signParameter.put("currentPage", 1);
        signParameter.put("pageSize", 1000);
        String sign = SignUtils.sortLetterAndSign(signParameter).toLowerCase(Locale.ROOT);

        HashMap<String, Object> data = new HashMap<>();
        data.put("currentPage", 1);
        data.put("pageSize", 1000);
        data.put("sign", sign);

        Gson gson = new Gson();
        String paramsJson = gson.toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramsJson);//json类型  okhttp方式
        Log.e("wx-reg-login", paramsJson);


        OkGo.post(Url.QQXUEAPI + "words/get_list_v2")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Log.e("WordsActivity", s);

                        rl_list.setRefreshComplete();

                        Gson gson = new Gson();

                        com.norbedex.english.bean.WordsBean wordsBean = gson.fromJson(s, com.norbedex.english.bean.WordsBean.class);
                        if (wordsBean.getCode() == 200) {

                            if (wordsBean.getData().getList().size() > 0) {
                                rl_words.setVisibility(View.VISIBLE);
                                rl_null.setVisibility(View.GONE);
                                rl_net.setVisibility(View.GONE);
                            } else {
                                rl_words.setVisibility(View.GONE);
                                rl_null.setVisibility(View.VISIBLE);
                                rl_net.setVisibility(View.GONE);
                            }

                            Map<String, List<com.norbedex.english.bean.WordsBean.DataBean.ListBean>> map = groupList(wordsBean.getData().getList());
                            Log.e("json", gson.toJson(map));

                            List<WordListBean> list = new ArrayList<>();
                            for (String key : map.keySet()) {
                                WordListBean wordListBean = new WordListBean();
                                List<com.norbedex.english.bean.WordsBean.DataBean.ListBean> value = map.get(key);

                                wordListBean.setTime(key);
                                wordListBean.setListBean(value);

                                list.add(wordListBean);
                            }
                            // Clearing here, after the response arrives, keeps the old rows on
                            // screen until the replacement data is ready.
                            WordsActivity.this.list.clear();
                            showData(list, wordsBean.getData().isEdition());
                        }
                        if (wordsBean.getCode() == 405) {
                            ToastUtils.showToast(WordsActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failure handling matches initData: rl_net is shown so the user can
                        // retry.
                        super.onError(call, response, e);
                        rl_list.setRefreshComplete();
                        rl_words.setVisibility(View.GONE);
                        rl_null.setVisibility(View.GONE);
                        rl_net.setVisibility(View.VISIBLE);
                    }
                });

    }

}
