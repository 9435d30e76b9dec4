package com.norbedex.english.ui.base;

import java.lang.ref.WeakReference;

/**
 * Base of the MVP presenters. The view is held weakly and is null before attachView and after
 * detachView, so callbacks that arrive late check getView() for null before using it.
 */
public abstract class BasePresenter<V extends BaseView> {

    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }
}
