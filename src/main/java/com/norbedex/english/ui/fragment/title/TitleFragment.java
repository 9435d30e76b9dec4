/*
 * Shows a two-column grid of book titles and saves the one the user picks as the current course.
 * The position argument chooses the source. Zero fetches books.json over the network and passes
 * the parsed list through InitDataUtils.getXgnTitle. Any other value uses a list that getXgnTitle
 * builds with no arguments. Tapping an item makes it the only checked one. The confirm button
 * writes that item's book and voice type to SPUtils and posts course, home and level events so
 * other screens can reload.
 */
package com.norbedex.english.ui.fragment.title;

import android.os.Bundle;
import android.util.Log;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norbedex.english.R;
import com.norbedex.english.bean.TitleBean;
import com.norbedex.english.bean.data.InitDataUtils;
import com.norbedex.english.databinding.TitleFragmentBinding;
import com.norbedex.english.event.CourseEvent;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.event.XunEvent;
import com.norbedex.english.ui.adapter.title.TitleAdapter;
import com.norbedex.english.ui.fragment.BaseFragment;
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

public class TitleFragment extends BaseFragment {

    TitleFragmentBinding binding;

    /**
     * This is read from the arguments in initView and is 0 when no arguments were set, which
     * selects the network path.
     */
    private int position;

    public static TitleFragment newInstance(int position) {
        TitleFragment bf = new TitleFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        bf.setArguments(b);
        return bf;
    }

    @Override
    protected void initData() {
        if (position != 0) {
            show(InitDataUtils.getXgnTitle());
            return;
        }
        // Tagging the request with this fragment ties it to the fragment in OkGo's request
        // registry.
        OkGo.get(Url.GCZOSS + "/qingshao/api/book/books.json").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response r) {
                Log.e("TitleFragment", response);

                // If the JSON parses to null or carries any code other than 200, the grid is never
                // filled and no message is shown. Only transport failures reach onError.
                TitleBean titleBean = new Gson().fromJson(response, TitleBean.class);
                if (titleBean != null && titleBean.getCode() == 200) {
                    show(InitDataUtils.getXgnTitle(titleBean.getData()));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows a network-error toast. The grid stays empty until the fragment loads
                // again.
                ToastUtils.showToast("网络错误请稍后再试");
            }
        });


    }

    /**
     * The same data list is shared by the adapter and both listeners, so check flags set here are
     * what the adapter draws and what the confirm button reads.
     */
    private void show(List<TitleBean.DataBean> data) {
        GridLayoutManager ga = new GridLayoutManager(requireContext(), 2);
        ga.setOrientation(GridLayoutManager.VERTICAL);
        binding.rlList.setLayoutManager(ga);
        TitleAdapter titleAdapter = new TitleAdapter(requireContext(), data);
        binding.rlList.setAdapter(titleAdapter);

        // This works like a radio group. With three items and pos 1 the flags become false, true,
        // false, and the full refresh redraws every cell.
        titleAdapter.setOnItemClickListener(pos -> {
            for (int i = 0; i < data.size(); i++) {
                if (i == pos) {
                    data.get(i).setCheck(true);
                } else {
                    data.get(i).setCheck(false);
                }
            }
            titleAdapter.notifyDataSetChanged();
        });

        // If nothing is checked, the tap does nothing. Otherwise showData runs once for each
        // checked item.
        binding.tvYes.setOnClickListener(v -> {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCheck()) {
                    showData(data.get(i));
                }
            }
        });
    }

    private void showData(TitleBean.DataBean d) {
        // An empty title falls back to the item's own chooseBook and voiceType values. Otherwise
        // the title is saved as the book and the id as text, so id 3 is stored as "3".
        if (ObjectUtils.isEmpty(d.getTitle())) {
            SPUtils.setParam("chooseBook", d.getChooseBook());
            SPUtils.setParam("voiceType", d.getVoiceType());
        } else {
            SPUtils.setParam("chooseBook", d.getTitle());
            SPUtils.setParam("voiceType", d.getId() + "");
        }

        // CourseEvent is posted plainly and reaches only current subscribers. The other three are
        // sticky, so screens that register later still receive the latest one.
        EventBus.getDefault().post(new CourseEvent());
        EventBus.getDefault().postSticky(new XunEvent(0, 0L, true, false));
        EventBus.getDefault().postSticky(new HomeEvent("", "", "0"));
        EventBus.getDefault().postSticky(new GuanEvent());
    }

    @Override
    protected void initView(ViewDataBinding dataBinding) {
        binding = (TitleFragmentBinding) dataBinding;
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.title_fragment;
    }
}
