/*
 * Lesson introduction page that shows the fragment_syno layout and has no presenter or data
 * loading of its own.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norbedex.english.R;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.utils.NetUtils;

/**
 * 课程导读
 */
public class SynopsisFragment extends BaseFragment {
    /**
     * Only reports a text-listening-mode analytics event when the view is set up.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        //课程导读-文字听课模式
        NetUtils.setUmeng(getActivity(), "lesson_text_listen_mode");
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_syno;
    }


}
