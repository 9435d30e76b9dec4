/*
 * Exposes the nine views of the activity_stactivity layout, including a WaveLineView, as public
 * final fields, and provides static ways to get an instance. The inflate overloads inflate that
 * layout through ViewDataBinding.inflateInternal, and the bind overloads wrap an existing tree
 * through the base bind with the same layout id. Each overload that takes no component supplies
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin. Only the protected
 * constructor fills the fields; a concrete subclass calls it with the views it has located.
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

import jaygoo.widget.wlv.WaveLineView;

public abstract class ActivityStactivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAgain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llLu;

  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final TextView tvAgain;

  @NonNull
  public final TextView tvCn;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed as the library's WaveLineView, so the view the subclass passes here must be of that
   * class, or the subclass's cast fails.
   */
  @NonNull
  public final WaveLineView waveLineView;

  /**
   * Views arrive by position in the order ivAgain, ivBack, llLu and so on, and each is stored
   * unchanged; the subclass must match this order.
   */
  protected ActivityStactivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAgain, ImageView ivBack, LinearLayout llLu, RecyclerView rlList,
      RelativeLayout rlPlay, TextView tvAgain, TextView tvCn, TextView tvContent,
      WaveLineView waveLineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAgain = ivAgain;
    this.ivBack = ivBack;
    this.llLu = llLu;
    this.rlList = rlList;
    this.rlPlay = rlPlay;
    this.tvAgain = tvAgain;
    this.tvCn = tvCn;
    this.tvContent = tvContent;
    this.waveLineView = waveLineView;
  }

  /**
   * attachToRoot decides whether the inflated tree joins root; the default component is looked up
   * on every call.
   */
  @NonNull
  public static ActivityStactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_stactivity, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityStactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStactivityBinding>inflateInternal(inflater, R.layout.activity_stactivity, root, attachToRoot, component);
  }

  /**
   * Shortcut for a standalone tree, with a null parent and no attaching.
   */
  @NonNull
  public static ActivityStactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_stactivity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityStactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStactivityBinding>inflateInternal(inflater, R.layout.activity_stactivity, null, false, component);
  }

  /**
   * Wraps a view inflated elsewhere; the deprecated overload casts whatever the base bind returns
   * for activity_stactivity to this type.
   */
  public static ActivityStactivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityStactivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStactivityBinding)bind(component, view, R.layout.activity_stactivity);
  }
}
