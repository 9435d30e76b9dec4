package com.norbedex.english.ui.base.data;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the data-binding activities, the Activity twin of ui.fragment.BaseFragment: the layout
 * from initLayout is bound as content view, then initView(binding), init() and initData() run in
 * that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 布局
     */
    protected abstract int initLayout();

    /**
     * View实现
     */
    protected abstract void initView(ViewDataBinding binding);

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, initLayout());
        // Views are bound before init and initData run, so both can use them.
        initView(binding);
        init();
        initData();
    }
}
