package com.norbedex.english.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the MVP-style fragments. Order of the hooks: initBeforeView (arguments, in onCreate,
 * the fragment is attached), then in onCreateView the layout from getLayoutId is inflated and
 * initView, initData(savedInstanceState) and initData() run on it.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeView(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the returned view to the container.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView, savedInstanceState, container);
        initData(savedInstanceState);
        initData();
        return rootView;
    }

    /**
     * Runs once in onCreate, before any view exists; subclasses read their arguments here.
     */
    public void initBeforeView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The presenter of this screen, or null when it has none.
     */
    protected abstract BasePresenter createPresent();

    public abstract int getLayoutId();

    protected abstract void initView(View rootView, @Nullable Bundle savedInstanceState, @Nullable ViewGroup container);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initData();
}
