/*
 * Abstract typed holder for the eleven views of R.layout.fragment_mine2, set once by the protected
 * constructor and exposed as final fields. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_mine2. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

/**
 * Typed holder for the views of R.layout.fragment_mine2.
 */
public abstract class FragmentMine2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHead;

  /**
   * llAbout, llSheZhi, llXieYi, llYinSi and the four rl fields are typed as plain View, so only
   * View methods such as setOnClickListener are available without a cast; ivHead, tvName and tvVip
   * keep their widget types.
   */
  @NonNull
  public final View llAbout;

  @NonNull
  public final View llSheZhi;

  @NonNull
  public final View llXieYi;

  @NonNull
  public final View llYinSi;

  @NonNull
  public final View rlHelp;

  @NonNull
  public final View rlQqQun;

  @NonNull
  public final View rlVersion;

  @NonNull
  public final View rlVip;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVip;

  /**
   * The subclass's super call must pass arguments in exactly this order: eight of the parameters
   * share the type View, so swapping two of them compiles without error and binds the wrong views.
   */
  protected FragmentMine2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHead, View llAbout, View llSheZhi, View llXieYi, View llYinSi, View rlHelp,
      View rlQqQun, View rlVersion, View rlVip, TextView tvName, TextView tvVip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.llAbout = llAbout;
    this.llSheZhi = llSheZhi;
    this.llXieYi = llXieYi;
    this.llYinSi = llYinSi;
    this.rlHelp = rlHelp;
    this.rlQqQun = rlQqQun;
    this.rlVersion = rlVersion;
    this.rlVip = rlVip;
    this.tvName = tvName;
    this.tvVip = tvVip;
  }

  /**
   * root supplies layout parameters; with attachToRoot false the caller adds the returned root
   * view itself, and with true it is added to root during inflation.
   */
  @NonNull
  public static FragmentMine2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mine2, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMine2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMine2Binding>inflateInternal(inflater, R.layout.fragment_mine2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMine2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_mine2, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMine2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMine2Binding>inflateInternal(inflater, R.layout.fragment_mine2, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_mine2 rather than inflating the layout again.
   */
  public static FragmentMine2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMine2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMine2Binding)bind(component, view, R.layout.fragment_mine2);
  }
}
