/*
 * Holds the twenty-one views of the activity_vip layout as public final fields and supplies static
 * factories for getting a bound instance. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_vip, and each bind overload ends in the
 * base bind with the same id, cast back to this type. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The protected constructor only stores the views handed to
 * it, so the subclass that locates them decides which view lands in which field.
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public abstract class ActivityVipBinding extends ViewDataBinding {
  /**
   * The binding keeps no copy of this CheckBox's checked state; it is read from the view itself.
   */
  @NonNull
  public final CheckBox ftCb;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFreeBg;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivWxClick;

  @NonNull
  public final ImageView ivZfbClick;

  @NonNull
  public final LinearLayout llTongYi;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final RelativeLayout rlWxPay;

  @NonNull
  public final RelativeLayout rlZfbPay;

  @NonNull
  public final TextView tvDuiVip;

  @NonNull
  public final TextView tvEnrollAgreement;

  @NonNull
  public final TextView tvKaiFa;

  @NonNull
  public final TextView tvKaiVip;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvTiShi;

  @NonNull
  public final TextView tvTypeVip;

  @NonNull
  public final TextView tvVip;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Twenty-one views come in a fixed order by position, and many neighbours share a type (three
   * RelativeLayouts, five ImageViews, nine TextViews), so the compiler does not catch two of them
   * swapped in a subclass call.
   */
  protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox ftCb, ImageView ivBack, ImageView ivFreeBg, ImageView ivHead, ImageView ivWxClick,
      ImageView ivZfbClick, LinearLayout llTongYi, RelativeLayout rlHead, RecyclerView rlList,
      RelativeLayout rlWxPay, RelativeLayout rlZfbPay, TextView tvDuiVip, TextView tvEnrollAgreement,
      TextView tvKaiFa, TextView tvKaiVip, TextView tvName, TextView tvOpen, TextView tvTiShi,
      TextView tvTypeVip, TextView tvVip, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ftCb = ftCb;
    this.ivBack = ivBack;
    this.ivFreeBg = ivFreeBg;
    this.ivHead = ivHead;
    this.ivWxClick = ivWxClick;
    this.ivZfbClick = ivZfbClick;
    this.llTongYi = llTongYi;
    this.rlHead = rlHead;
    this.rlList = rlList;
    this.rlWxPay = rlWxPay;
    this.rlZfbPay = rlZfbPay;
    this.tvDuiVip = tvDuiVip;
    this.tvEnrollAgreement = tvEnrollAgreement;
    this.tvKaiFa = tvKaiFa;
    this.tvKaiVip = tvKaiVip;
    this.tvName = tvName;
    this.tvOpen = tvOpen;
    this.tvTiShi = tvTiShi;
    this.tvTypeVip = tvTypeVip;
    this.tvVip = tvVip;
    this.view = view;
  }

  /**
   * Inflates under root, attaching only when attachToRoot is true, with the default component.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_vip, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVipBinding>inflateInternal(inflater, R.layout.activity_vip, root, attachToRoot, component);
  }

  /**
   * Detached inflation, with a null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_vip, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVipBinding>inflateInternal(inflater, R.layout.activity_vip, null, false, component);
  }

  /**
   * Binds a tree already inflated from activity_vip, using the default component.
   */
  public static ActivityVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind produced a binding for activity_vip.
    return (ActivityVipBinding)bind(component, view, R.layout.activity_vip);
  }
}
