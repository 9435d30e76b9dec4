/*
 * Holds typed references to the fourteen id'd views of R.layout.fragment_text_qsb, assigned once
 * in the constructor. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or bind with this layout id; the overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). FragmentTextQsbBindingImpl supplies the
 * concrete views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.fragment_text_qsb.
 */
public abstract class FragmentTextQsbBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDan;

  @NonNull
  public final ImageView ivFont;

  @NonNull
  public final ImageView ivMangTing;

  @NonNull
  public final ImageView ivTextPlay;

  @NonNull
  public final ImageView ivTextZh;

  /**
   * The only list view in the layout.
   */
  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final SeekBar sbBar;

  /**
   * Declared as a plain View, so text methods need a cast even though the name begins with tv.
   */
  @NonNull
  public final View tvBei;

  @NonNull
  public final TextView tvDan;

  @NonNull
  public final TextView tvEndTime;

  /**
   * Also a plain View; only View methods are available without a cast.
   */
  @NonNull
  public final View tvFont;

  /**
   * Typed ImageView despite the tv prefix; the field type, not the name, decides what can be
   * called.
   */
  @NonNull
  public final ImageView tvSpeed;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvZhong;

  /**
   * Callers must pass the views in exactly this parameter order, because a swap between two views
   * of the same type would compile and wire the wrong view.
   */
  protected FragmentTextQsbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDan, ImageView ivFont, ImageView ivMangTing, ImageView ivTextPlay,
      ImageView ivTextZh, RecyclerView rlList, SeekBar sbBar, View tvBei, TextView tvDan,
      TextView tvEndTime, View tvFont, ImageView tvSpeed, TextView tvStartTime, TextView tvZhong) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDan = ivDan;
    this.ivFont = ivFont;
    this.ivMangTing = ivMangTing;
    this.ivTextPlay = ivTextPlay;
    this.ivTextZh = ivTextZh;
    this.rlList = rlList;
    this.sbBar = sbBar;
    this.tvBei = tvBei;
    this.tvDan = tvDan;
    this.tvEndTime = tvEndTime;
    this.tvFont = tvFont;
    this.tvSpeed = tvSpeed;
    this.tvStartTime = tvStartTime;
    this.tvZhong = tvZhong;
  }

  @NonNull
  public static FragmentTextQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component means no custom binding adapters are supplied unless one was
    // registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_text_qsb, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentTextQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned root view is
    // left unattached.
    return ViewDataBinding.<FragmentTextQsbBinding>inflateInternal(inflater, R.layout.fragment_text_qsb, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTextQsbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the layout's root element are
    // not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_text_qsb, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentTextQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTextQsbBinding>inflateInternal(inflater, R.layout.fragment_text_qsb, null, false, component);
  }

  public static FragmentTextQsbBinding bind(@NonNull View view) {
    // The view must be the root of R.layout.fragment_text_qsb.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentTextQsbBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding made for this layout id is a FragmentTextQsbBinding.
    return (FragmentTextQsbBinding)bind(component, view, R.layout.fragment_text_qsb);
  }
}
