/*
 * Shows a vertical list of lesson rows when the shared AppConst.dataBeanList has entries, and
 * hands every row one AliPlayer created for this fragment. The player starts as soon as it is
 * prepared and stops when playback completes, so the adapter only has to prepare a source.
 * onDestroyView stops, releases and clears the player so it cannot be used once the view is gone.
 */
package com.norbedex.english.ui.fragment.qsblesson;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.databinding.FragmentWordQsbBinding;
import com.norbedex.english.ui.adapter.qsb.QsbDanAdapter;
import com.norbedex.english.ui.fragment.BaseFragment;

public class WordQsbFragment extends BaseFragment {

    FragmentWordQsbBinding binding;
    private AliPlayer aliPlayer;

    public static WordQsbFragment newInstance(String json) {
        WordQsbFragment fragment = new WordQsbFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The player is built before the adapter because QsbDanAdapter takes it in its
        // constructor, and it is built even when the list stays empty.
        aliPlayer = AliPlayerFactory.createAliPlayer(requireContext());

        if (AppConst.dataBeanList != null && AppConst.dataBeanList.size() > 0) {
            LinearLayoutManager ga = new LinearLayoutManager(requireContext());
            ga.setOrientation(LinearLayoutManager.VERTICAL);
            binding.rlList.setLayoutManager(ga);
            QsbDanAdapter qsbDanAdapter = new QsbDanAdapter(requireContext(), aliPlayer);
            binding.rlList.setAdapter(qsbDanAdapter);
        }

        // Playback begins from here, so code that sets a source and prepares it does not also call
        // start().
        aliPlayer.setOnPreparedListener(() -> {
            aliPlayer.start();
        });

        aliPlayer.setOnCompletionListener(() -> {
            aliPlayer.stop();
        });
    }

    @Override
    protected void initView(ViewDataBinding dataBinding) {
        // initData reads binding, so this assignment has to run before initData.
        binding = (FragmentWordQsbBinding) dataBinding;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_word_qsb;
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset to null keep a second call from stopping or releasing a
        // player that was already released.
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        super.onDestroyView();
    }
}
