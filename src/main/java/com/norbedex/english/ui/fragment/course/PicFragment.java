/*
 * Shows a course's detail as a vertical list, parsed from the JSON string passed in rather than
 * fetched. It adds a horizontal strip built from the list RichTextViewModel exposes, which scrolls
 * itself while the screen is resumed. initData fills the detail list on a 200 code and shows a
 * fixed message on 405. It then always calls getData to start observing the view model. Tapping
 * iv_shiting posts a sticky TabEvent for whatever subscribes to it.
 */
package com.norbedex.english.ui.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.CourseDetailBean;
import com.norbedex.english.event.TabEvent;
import com.norbedex.english.ui.adapter.AutoPollAdapter;
import com.norbedex.english.ui.adapter.LessonDetailAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.AutoScrollRecyclerView;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.viewmodel.RichTextViewModel;
import com.google.gson.Gson;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class PicFragment extends BaseFragment{

    private RecyclerView rl_list;
    private Context context;
    private int goodId;
    String json;
    ImageView iv_shiting;
    AutoScrollRecyclerView auto_rv;

    /**
     * Both values go into the arguments bundle and are read back under the same keys in
     * initBeforeView.
     */
    public static PicFragment newInstance(int goodId, String json) {
        PicFragment fragment = new PicFragment();
        Bundle args = new Bundle();
        args.putInt("goodId", goodId);
        args.putString("json",json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);

        if (getArguments() != null){
            goodId = getArguments().getInt("goodId");
            json = getArguments().getString("json");
        }

    }

    @Override
    protected void initView(View viewRoot, Bundle savedInstanceState, ViewGroup container) {
        context = requireContext();
        rl_list = viewRoot.findViewById(R.id.rl_list);
        iv_shiting = viewRoot.findViewById(R.id.iv_shiting);
        auto_rv = viewRoot.findViewById(R.id.auto_rv);

        iv_shiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sticky post is kept by EventBus, so a subscriber that registers later still
                // receives the latest TabEvent.
                EventBus.getDefault().postSticky(new TabEvent());
            }
        });
    }

    @Override
    protected void initData() {
        // Returns early when the fragment is not attached, before context or views are used.
        if (!isAdded()){
            return;
        }
        // The JSON is the one passed to newInstance; no request is made here.
        CourseDetailBean bean = new Gson().fromJson(json, CourseDetailBean.class);
        if (bean.getCode() == 200){
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rl_list.setLayoutManager(manager);
            LessonDetailAdapter adapter = new LessonDetailAdapter(context, bean.getData().getGoodsDetail());
            rl_list.setAdapter(adapter);
        }

        int code = bean.getCode();
        if (code == 405) {
            ToastUtils.showToast(context, "登录凭证失效");
        }
        // Runs whatever code came back, so the scrolling strip is set up even when the detail
        // failed to load.
        getData();

    }

    private void getData(){
        // The provider is scoped to this fragment, so repeated calls return the same view model
        // instance while the fragment lives.
        RichTextViewModel richTextViewModel = new ViewModelProvider(this).get(RichTextViewModel.class);
        // The observer is tied to the fragment's lifecycle and runs for each value emitted; a null
        // or empty list leaves the strip as it was.
        richTextViewModel.getUiState().component1().observe(this, nickNames -> {
            if (ObjectUtils.isEmpty(nickNames)){
                return;
            }

            auto_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
            auto_rv.setAdapter(new AutoPollAdapter(nickNames));

            // auto-scroll only while the fragment is resumed
            getLifecycle().addObserver(new LifecycleObserver() {
                // If the fragment is already resumed when this observer is added, ON_RESUME is
                // still delivered at once. So scrolling starts even when the data arrives after
                // the screen is shown.
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void resume() {
                    auto_rv.start();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void pause() {
                    auto_rv.stop();
                }
            });
        });
    }


    /**
     * No presenter is used.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
