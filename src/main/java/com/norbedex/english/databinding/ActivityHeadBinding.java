package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.activity_head.
 */
public abstract class ActivityHeadBinding extends ViewDataBinding {
  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final View tvChange;

  protected ActivityHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, ImageView ivHead, View tvChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.tvChange = tvChange;
  }

  @NonNull
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_head, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHeadBinding>inflateInternal(inflater, R.layout.activity_head, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_head, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHeadBinding>inflateInternal(inflater, R.layout.activity_head, null, false, component);
  }

  public static ActivityHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHeadBinding)bind(component, view, R.layout.activity_head);
  }
}
