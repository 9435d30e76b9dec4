/*
 * Shows a three-column grid of drills loaded as JSON from the GCZOSS host, picking the source from
 * the saved chooseBook and voiceType preferences. initRecord() sends chooseBook values containing
 * A or B to showQsb(), which reads a words list keyed by voiceType and drops leading entries by
 * book, and all others to show(), which reads a drill list keyed by both values. Both callbacks
 * replace the adapter only on code 200. A XunEvent whose isB() is true reloads the grid, and
 * initView must run first to register with EventBus and set mContext.
 */
package com.norbedex.english.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.ExpertBean;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.event.XunEvent;
import com.norbedex.english.ui.adapter.expert.XunAdapter;
import com.norbedex.english.ui.adapter.expert.XunQsbAdapter;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertFragment extends com.norbedex.english.ui.base.BaseFragment {

    private RecyclerView rl_list;
    private TextView tv_title;
    private List<ExpertBean.DataBean> data;
    private Context mContext;
    String chooseBook, voiceType;
    /**
     * Set to true when a XunEvent triggers a reload and back to false when the fragment is next
     * shown.
     */
    public boolean isFirst = true;
    XunEvent xunEvent;

    /**
     * The stored context is replaced in initView by requireContext(), so the argument only matters
     * before that call.
     */
    public ExpertFragment(Context mContext) {
        this.mContext = mContext;
    }

    public ExpertFragment() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState, ViewGroup container) {
        EventBus.getDefault().register(this);

        //列表
        rl_list = rootView.findViewById(R.id.rl_list);
        tv_title = rootView.findViewById(R.id.tv_title);
        mContext = requireContext();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        initRecord();
    }


    /**
     * Both values default to "1" when unset. For example, "1" goes to show() and "4B" goes to
     * showQsb(); since contains() is used, a value with an A or B anywhere takes the second path.
     */
    private void initRecord() {
        chooseBook = SPUtils.getParam(mContext, "chooseBook", "1").toString();
        voiceType = SPUtils.getParam(mContext, "voiceType", "1").toString();
        if (chooseBook.contains("A") || chooseBook.contains("B")) {
            showQsb();
        } else {
            show();
        }
    }

    private void showQsb() {
        // Only voiceType enters this URL; chooseBook affects just the trimming and the title.
        OkGo.get(Url.GCZOSS + "/qingshao/api/book/" + voiceType + "/words.json").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String msg, Call call, Response response) {
                        Log.e("ExpertFragmentExpertFragment", msg);

                        QsbExpertBean qsbExpertBean = new Gson().fromJson(msg, QsbExpertBean.class);
                        List<List<QsbExpertBean.DataBean>> data = qsbExpertBean.getData();
                        // Drops the first 15 entries for 1B/2B/3B and the first 24 for 4B/5B; for
                        // example, 40 entries for 4B leave 16. A list with fewer entries than the
                        // start index leaves an empty list, and a missing list is left as it is.
                        if (data != null && (chooseBook.contains("1B") || chooseBook.contains("2B") || chooseBook.contains("3B"))) {
                            data = data.subList(Math.min(15, data.size()), data.size());
                        }
                        if (data != null && (chooseBook.contains("4B") || chooseBook.contains("5B"))) {
                            data = data.subList(Math.min(24, data.size()), data.size());
                        }
                        // The title is set before the response code is checked, so it changes even
                        // when the list does not.
                        tv_title.setText("新概念 " + chooseBook);
                        // On code 200 a fresh grid manager and adapter replace the old list; 405
                        // shows a login-expired toast, and other codes leave the list as it was.
                        if (qsbExpertBean.getCode() == 200) {
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
                            mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                            rl_list.setLayoutManager(mGridLayoutManager);

                            XunQsbAdapter adapter = new XunQsbAdapter(mContext, data);
                            rl_list.setAdapter(adapter);
                        }
                        if (qsbExpertBean.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }
                    }

                    // A failed request only runs the default handling, so the grid and title keep
                    // their previous contents.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    private void show() {
        // For example, chooseBook "2" and voiceType "1" request /api/drill/2/list/1.json on the
        // GCZOSS host.
        OkGo.get(Url.GCZOSS + "/api/drill/" + chooseBook + "/list/" + voiceType + ".json").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String msg, Call call, Response response) {
                        Log.e("ExpertFragmentExpertFragment", msg);
                        String type = "";
                        // The preference is read again here with an empty default rather than
                        // taken from the chooseBook field. Values "1" to "4" give the numeral for
                        // the title, so "3" with 12 lessons shows "新概念三册 12课"; any other value
                        // leaves type empty.
                        switch (SPUtils.getParam(mContext, "chooseBook", "").toString()) {
                            case "1":
                                type = "一";
                                break;
                            case "2":
                                type = "二";
                                break;
                            case "3":
                                type = "三";
                                break;
                            case "4":
                                type = "四";
                                break;
                        }
                        ExpertBean expertBean = new Gson().fromJson(msg, ExpertBean.class);
                        data = expertBean.getData();
                        // The lesson count in the title is only updated when the list is
                        // non-empty; an empty or missing list leaves the previous title.
                        if (ObjectUtils.isNotEmpty(data)) {

                            tv_title.setText("新概念" + type + "册 " + data.size() + "课");
                        }
                        if (expertBean.getCode() == 200) {
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
                            mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                            rl_list.setLayoutManager(mGridLayoutManager);

                            XunAdapter adapter = new XunAdapter(mContext, data);
                            rl_list.setAdapter(adapter);
                        }
                        if (expertBean.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * isB() reloads the list. Otherwise the event is kept in xunEvent, and isDrillDone() posts a
     * non-sticky MineEvent that reaches only subscribers already registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XunEvent event) {
        if (event.isB()) {
            isFirst = true;
            refreshData();
        } else {
            xunEvent = event;
            if (event.isDrillDone()) {
                EventBus.getDefault().post(new MineEvent());
            }
        }
    }

    /**
     * Calls initRecord() again, which re-reads both preferences, so a changed book or voice type
     * picks the matching endpoint.
     */
    private void refreshData() {
        initRecord();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment only clears isFirst; it does not reload the list.
        if (!hidden) {
            //相当于Fragment的onResume
            if (isFirst) {
                isFirst = false;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expert2;
    }

    /**
     * No presenter is used; both requests are made directly from the fragment.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


}
