package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.activity_expert_qsb.
 */
public abstract class ActivityExpertQsbBinding extends ViewDataBinding {
  @NonNull
  public final View ivBack;

  @NonNull
  public final SeekBar sbBar;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpPage;

  protected ActivityExpertQsbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, SeekBar sbBar, TextView tvNum, TextView tvTitle, ViewPager2 vpPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.sbBar = sbBar;
    this.tvNum = tvNum;
    this.tvTitle = tvTitle;
    this.vpPage = vpPage;
  }

  @NonNull
  public static ActivityExpertQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_expert_qsb, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityExpertQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExpertQsbBinding>inflateInternal(inflater, R.layout.activity_expert_qsb, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExpertQsbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_expert_qsb, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityExpertQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityExpertQsbBinding>inflateInternal(inflater, R.layout.activity_expert_qsb, null, false, component);
  }

  public static ActivityExpertQsbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityExpertQsbBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityExpertQsbBinding)bind(component, view, R.layout.activity_expert_qsb);
  }
}
