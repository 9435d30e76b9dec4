/*
 * Abstract typed holder for the eleven views of R.layout.activity_play, set once by the protected
 * constructor and exposed as final fields. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_play, so the
 * data-binding mapper builds the concrete binding that finds the views. The overloads without a
 * component argument only pass DataBindingUtil.getDefaultComponent() on.
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.activity_play.
 */
public abstract class ActivityPlayBinding extends ViewDataBinding {
  /**
   * Typed as plain View, like tvDown, tvPlay and tvUp, so callers get only View methods such as
   * setting a click listener unless they cast.
   */
  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final SeekBar sbBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View tvDown;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View tvPlay;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View tvUp;

  /**
   * The subclass passes views already found in the inflated tree; _localFieldCount, the number of
   * observed fields, goes straight to ViewDataBinding.
   */
  protected ActivityPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, ImageView ivBook, SeekBar sbBar, TextView tvContent, View tvDown,
      TextView tvEndTime, TextView tvName, View tvPlay, TextView tvStartTime, TextView tvTitle,
      View tvUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivBook = ivBook;
    this.sbBar = sbBar;
    this.tvContent = tvContent;
    this.tvDown = tvDown;
    this.tvEndTime = tvEndTime;
    this.tvName = tvName;
    this.tvPlay = tvPlay;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
    this.tvUp = tvUp;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters, as LayoutInflater defines.
   */
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_play, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPlayBinding>inflateInternal(inflater, R.layout.activity_play, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place binding.getRoot() into
   * a view hierarchy itself.
   */
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_play, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPlayBinding>inflateInternal(inflater, R.layout.activity_play, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_play instead of inflating a new one; the view is
   * expected to be that layout's root.
   */
  public static ActivityPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityPlayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPlayBinding)bind(component, view, R.layout.activity_play);
  }
}
