/*
 * Binds a presenter of type P to the fragment's lifecycle: it is created and attached in onCreate
 * and detached in onDestroy.
 */
package com.norbedex.english.ui.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.base.BaseView;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter exists and holds this view before any hook of BaseFragment runs.
        mPresenter = createPresent();
        // A fragment that does not implement BaseView gets an unattached presenter, whose
        // getView() stays null.
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.attachView((BaseView) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached only after the fragment's own teardown has run.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected abstract P createPresent();
}
