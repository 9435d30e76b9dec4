/*
 * Loads the course video list from the server and shows it in a vertical RecyclerView, with a
 * loading view while the request runs and a retry panel when it fails. initView finds the views,
 * registers with EventBus and sets mContext, and initData and show() rely on that having run
 * first. show() posts to goods/video_list_v3, and its callback fills lessonBean and adapters,
 * which onConfigurationChanged reuses on tablets. A retry tap or a BuyEvent requests the list
 * again.
 */
package com.norbedex.english.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.LessonBean;
import com.norbedex.english.event.BuyEvent;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.ui.activity.MineDownloadActivity;
import com.norbedex.english.ui.adapter.LessonAdapter;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends com.norbedex.english.ui.base.BaseFragment {

    private RecyclerView rl_list;
    private LoadingLayout ll_loading;
    private RelativeLayout rl_net;
    LessonBean lessonBean;
    LessonAdapter adapters;
    private TextView tv_download;
    private Context mContext;

    /**
     * The context argument is not stored; mContext is only set in initView from requireContext().
     */
    public CourseFragment(Context context) {
    }
    public CourseFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed fragment stops receiving
        // BuyEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        NetUtils.setUmeng(mContext, "curriculum_video_chapter");

        show();
        // A tap retries the request and posts a sticky MineEvent, which EventBus also delivers to
        // subscribers that register later.
        rl_net.setOnClickListener(v -> {
            show();
            EventBus.getDefault().postSticky(new MineEvent());
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread, so show() can touch views directly; each BuyEvent reloads the whole
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyEvent event) {
        show();
    }

    private void show() {
        ll_loading.showLoading();
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(mContext));
        Map<String, String> params = new HashMap<>();
        // An empty map serializes to "{}", so the body carries no fields; the user is identified
        // only by the token and userId headers, which fall back to empty strings when not saved.
        String gson = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson);
        Log.e("wx-reg-login", gson);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));

        OkGo.post(Url.QQXUEAPI + "goods/video_list_v3").tag(this).headers(headers).requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String msg, Call call, Response response) {
                        Log.e("CourseFragment", msg);
                        // The retry panel and loading view are cleared on any HTTP success, before
                        // the response code is checked, so a 405 or other code leaves neither
                        // visible.
                        rl_net.setVisibility(View.GONE);
                        if (ObjectUtils.isNotEmpty(ll_loading)) {
                            ll_loading.removeStateView();
                        }
                        lessonBean = new Gson().fromJson(msg, LessonBean.class);
                        // Only code 200 replaces the list, with a new layout manager and adapter
                        // each time, so the previous list is dropped. Code 405 shows a
                        // login-expired toast and other codes change nothing further.
                        if (lessonBean.getCode() == 200) {
                            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
                            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rl_list.setLayoutManager(mLinearLayoutManager);

                            adapters = new LessonAdapter(mContext, lessonBean.getData());
                            rl_list.setAdapter(adapters);
                        }
                        if (lessonBean.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (ObjectUtils.isNotEmpty(ll_loading)) {
                            ll_loading.removeStateView();
                        }
                        // On a failed request the list keeps whatever it last showed, and the
                        // retry panel becomes visible.
                        rl_net.setVisibility(View.VISIBLE);
                    }
                });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on tablets, and only once a list has loaded, the adapter is rebuilt from the cached
        // lessonBean so every row is bound again under the new configuration.
        if (DeviceUtil.isPad()) {
            if (ObjectUtils.isNotEmpty(adapters) && ObjectUtils.isNotEmpty(lessonBean)) {
                adapters = new LessonAdapter(mContext, lessonBean.getData());
                rl_list.setAdapter(adapters);
            }
        }
    }

    /**
     * No presenter is used; the request is made directly from the fragment.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState, ViewGroup container) {
        rl_list = rootView.findViewById(R.id.rl_list);
        ll_loading = rootView.findViewById(R.id.ll_loading);
        rl_net = rootView.findViewById(R.id.rl_net);
        tv_download = rootView.findViewById(R.id.tv_download);
        EventBus.getDefault().register(this);

        // show() reads preferences and builds the adapter with mContext, so it must be set before
        // initData runs.
        mContext = requireContext();
        tv_download.setOnClickListener(v -> startActivity(new Intent(getActivity(), MineDownloadActivity.class)));

    }
}
