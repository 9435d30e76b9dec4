/*
 * Shows a list of speaking-practice sentences, built from a JSON string passed in the fragment
 * arguments. initView parses that string into textBookBean. initData then fills a centered
 * vertical list from the content items. Tapping an item opens STActivity with that sentence, its
 * Chinese text and type "yin_su".
 */
package com.norbedex.english.ui.fragment.qsblesson;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;
import com.norbedex.english.bean.TextQsbBean;
import com.norbedex.english.databinding.FragmentKouYuBinding;
import com.norbedex.english.ui.activity.shengtong.STActivity;
import com.norbedex.english.ui.adapter.home.KouyuQsbAdapter;
import com.norbedex.english.ui.fragment.BaseFragment;
import com.norbedex.english.ui.view.CenterLayoutManager;
import com.google.gson.Gson;

public class KouYuFragment extends BaseFragment {
    FragmentKouYuBinding binding;

    public static KouYuFragment newInstance(String data) {
        KouYuFragment kouYuFragment = new KouYuFragment();
        Bundle bundle = new Bundle();
        // The raw JSON is stored as given and parsed only in initView.
        bundle.putString("json", data);
        kouYuFragment.setArguments(bundle);
        return kouYuFragment;
    }

    TextQsbBean textBookBean;

    @Override
    protected void initData() {
        CenterLayoutManager manager = new CenterLayoutManager(requireContext(), CenterLayoutManager.VERTICAL, false);
        binding.rlList.setLayoutManager(manager);
        // Requires arguments from newInstance; without them textBookBean stays null and this line
        // throws.
        KouyuQsbAdapter adapter = new KouyuQsbAdapter(requireContext(), textBookBean.getData().getContent());
        binding.rlList.setAdapter(adapter);
        adapter.setOnItemClickListener(pos -> {
            Intent intent = new Intent(requireContext(), STActivity.class);
            // pos indexes the same content list that the adapter was built from.
            intent.putExtra("content", textBookBean.getData().getContent().get(pos).getSentence());
            intent.putExtra("cn", textBookBean.getData().getContent().get(pos).getSentenceCn());
            intent.putExtra("type", "yin_su");
            startActivity(intent);
        });
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        this.binding = (FragmentKouYuBinding) binding;
        if (getArguments() != null) {
            String string = getArguments().getString("json");
            textBookBean = new Gson().fromJson(string, TextQsbBean.class);
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_kou_yu;
    }
}
