package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.activity_chong_zhi.
 */
public abstract class ActivityChongZhiBinding extends ViewDataBinding {
  @NonNull
  public final View ivBack;

  @NonNull
  public final TextView tvContent;

  protected ActivityChongZhiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvContent = tvContent;
  }

  @NonNull
  public static ActivityChongZhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_chong_zhi, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityChongZhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChongZhiBinding>inflateInternal(inflater, R.layout.activity_chong_zhi, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChongZhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_chong_zhi, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityChongZhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityChongZhiBinding>inflateInternal(inflater, R.layout.activity_chong_zhi, null, false, component);
  }

  public static ActivityChongZhiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityChongZhiBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChongZhiBinding)bind(component, view, R.layout.activity_chong_zhi);
  }
}
