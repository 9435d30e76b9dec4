/*
 * Declares the typed view fields for the pyq_show_layout layout and the static factories that
 * create a binding for it. A binding is made either by inflating the layout or by attaching to a
 * view that is already inflated. Every factory ends in a data binding library call with
 * R.layout.pyq_show_layout, and the concrete subclass supplies the views to the constructor.
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

public abstract class PyqShowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final LinearLayout tvDic;

  @NonNull
  public final LinearLayout tvPaiZhao;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Takes the view references the subclass has already located; _localFieldCount is the number of
   * observed fields that the subclass tracks.
   */
  protected PyqShowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCancel, LinearLayout tvDic, LinearLayout tvPaiZhao, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvDic = tvDic;
    this.tvPaiZhao = tvPaiZhao;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public static PyqShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PyqShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PyqShowLayoutBinding>inflateInternal(inflater, R.layout.pyq_show_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PyqShowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PyqShowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<PyqShowLayoutBinding>inflateInternal(inflater, R.layout.pyq_show_layout, null, false, component);
  }

  public static PyqShowLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PyqShowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from pyq_show_layout.
    return (PyqShowLayoutBinding)bind(component, view, R.layout.pyq_show_layout);
  }
}
