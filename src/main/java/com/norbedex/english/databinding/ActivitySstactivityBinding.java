/*
 * Holds direct references to the views of the activity_sstactivity layout and offers static
 * factories that either inflate that layout or attach to a view tree that is already inflated.
 * Every factory ends in the ViewDataBinding base class. The inflate variants call inflateInternal
 * with the layout id, and the bind variants call the base bind with the same id and cast the
 * result back to this type. The constructor only stores the views it is handed, so a subclass must
 * find them in the tree and pass them in the declared order. Overloads without a component fill it
 * in from DataBindingUtil.getDefaultComponent().
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

public abstract class ActivitySstactivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBianJi;

  @NonNull
  public final ImageView ivBo;

  @NonNull
  public final ImageView ivDiandian;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final RelativeLayout rlXuan;

  @NonNull
  public final TextView tvBei;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTishi;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvXun;

  @NonNull
  public final View view;

  /**
   * Parameter order matters because a subclass passes the views by position, so swapping two
   * neighbours of the same type, such as the ImageViews, raises no compile error; _localFieldCount
   * goes straight to the base class.
   */
  protected ActivitySstactivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivBianJi, ImageView ivBo, ImageView ivDiandian,
      ImageView ivDown, ImageView ivSet, ImageView ivTime, ImageView ivUp, RecyclerView rlList,
      RelativeLayout rlXuan, TextView tvBei, TextView tvNum, TextView tvTishi, TextView tvTitle,
      TextView tvXun, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivBianJi = ivBianJi;
    this.ivBo = ivBo;
    this.ivDiandian = ivDiandian;
    this.ivDown = ivDown;
    this.ivSet = ivSet;
    this.ivTime = ivTime;
    this.ivUp = ivUp;
    this.rlList = rlList;
    this.rlXuan = rlXuan;
    this.tvBei = tvBei;
    this.tvNum = tvNum;
    this.tvTishi = tvTishi;
    this.tvTitle = tvTitle;
    this.tvXun = tvXun;
    this.view = view;
  }

  /**
   * Uses the default component; when attachToRoot is true the new tree is added to root, otherwise
   * root only supplies layout parameters to the inflater.
   */
  @NonNull
  public static ActivitySstactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sstactivity, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySstactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySstactivityBinding>inflateInternal(inflater, R.layout.activity_sstactivity, root, attachToRoot, component);
  }

  /**
   * Inflates a detached tree by passing no parent and attachToRoot false through the deprecated
   * overload, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ActivitySstactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sstactivity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySstactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySstactivityBinding>inflateInternal(inflater, R.layout.activity_sstactivity, null, false, component);
  }

  /**
   * Binds to a view that already holds this layout; the cast in the two-argument overload assumes
   * the base bind returned a binding for activity_sstactivity.
   */
  public static ActivitySstactivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySstactivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySstactivityBinding)bind(component, view, R.layout.activity_sstactivity);
  }
}
