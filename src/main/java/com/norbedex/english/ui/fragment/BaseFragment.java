/*
 * Inflates a data-binding layout for subclasses: onCreateView takes the layout id from
 * initLayout(), passes the binding to initView(), then calls initData(), and returns the binding's
 * root view.
 */
package com.norbedex.english.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * description  Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 布局
     */
    protected abstract int initLayout();

    /**
     * View实现
     */
    protected abstract void initView(ViewDataBinding binding);

    /**
     * 数据初始化
     */
    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager attaches the returned root to the
        // container itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), initLayout(), container, false);
        initView(binding);
        initData();
        return binding.getRoot();
    }
}
