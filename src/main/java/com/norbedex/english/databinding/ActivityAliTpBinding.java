package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.activity_ali_tp.
 */
public abstract class ActivityAliTpBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rlList;

  protected ActivityAliTpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rlList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlList = rlList;
  }

  @NonNull
  public static ActivityAliTpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_ali_tp, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAliTpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAliTpBinding>inflateInternal(inflater, R.layout.activity_ali_tp, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAliTpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_ali_tp, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAliTpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAliTpBinding>inflateInternal(inflater, R.layout.activity_ali_tp, null, false, component);
  }

  public static ActivityAliTpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityAliTpBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAliTpBinding)bind(component, view, R.layout.activity_ali_tp);
  }
}
