/*
 * Shows a textbook lesson: a centered vertical list of its content plus a lesson video. initView
 * parses the JSON string from the arguments into textBookBean. initData builds the list adapter
 * and sets up the Jzvd player, loading a rounded-corner thumbnail from the video URL itself.
 * onPause releases every Jzvd video, so playback stops whenever the fragment leaves the
 * foreground.
 */
package com.norbedex.english.ui.fragment.qsblesson;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.TextQsbBean;
import com.norbedex.english.databinding.FragmentReadBinding;
import com.norbedex.english.ui.adapter.home.TextBookQsbAdapter;
import com.norbedex.english.ui.fragment.BaseFragment;
import com.norbedex.english.ui.view.CenterLayoutManager;
import com.norbedex.english.utils.DisplayUtil;
import com.google.gson.Gson;

public class ReadFragment extends BaseFragment {

    public static ReadFragment newInstance(String data) {
        ReadFragment fragment = new ReadFragment();
        Bundle bundle = new Bundle();
        // The raw JSON is kept in the arguments and parsed only in initView.
        bundle.putString("json", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    FragmentReadBinding binding;

    TextQsbBean textBookBean;

    @Override
    protected void initData() {
        CenterLayoutManager manager = new CenterLayoutManager(requireContext(), CenterLayoutManager.VERTICAL, false);
        binding.rlList.setLayoutManager(manager);
        // Requires newInstance arguments; otherwise textBookBean is null and this line throws.
        TextBookQsbAdapter adapter = new TextBookQsbAdapter(requireContext(), textBookBean.getData().getContent());
        binding.rlList.setAdapter(adapter);


        // 创建 RequestOptions，应用圆角
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(requireContext(), 15)));
        // 使用 Glide 加载图片，并应用圆角
        Glide.with(requireContext())
                .load(textBookBean.getData().getVideo())
                .apply(options)
                .into(binding.videoPlayer.thumbImageView);

        // These are static Jzvd settings and affect every player, not just this one.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        Jzvd.TOOL_BAR_EXIST = false;
        binding.videoPlayer.setUp(textBookBean.getData().getVideo(),
                "", Jzvd.SCREEN_FULLSCREEN);
        binding.videoPlayer.fullscreenButton.setVisibility(View.GONE);
        binding.videoPlayer.setVideoFullShow(false);
        binding.videoPlayer.tv_yinsu.setVisibility(View.VISIBLE);
        binding.videoPlayer.setVideoYinShow(true);
        binding.videoPlayer.setBack(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all Jzvd players, not only this fragment's.
        Jzvd.releaseAllVideos();
    }


    @Override
    protected void initView(ViewDataBinding binding) {
        this.binding = (FragmentReadBinding) binding;
        if (getArguments() != null) {
            String string = getArguments().getString("json");
            textBookBean = new Gson().fromJson(string, TextQsbBean.class);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_read;
    }
}
