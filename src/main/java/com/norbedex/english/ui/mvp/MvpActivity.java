/*
 * Base activity that keeps a presenter of type P for subclasses to create through createPresenter,
 * and detaches it on destroy.
 */
package com.norbedex.english.ui.mvp;

import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.base.BasePresenter;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    protected abstract P createPresenter();
}
