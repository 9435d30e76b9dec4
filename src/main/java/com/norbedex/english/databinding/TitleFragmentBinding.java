/*
 * Exposes the title_fragment layout's RecyclerView and TextView as typed fields and provides
 * static factories that inflate that layout or bind an existing view to it. The concrete subclass
 * locates both views and hands them to the protected constructor. Every factory forwards to the
 * data binding library with R.layout.title_fragment.
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;

public abstract class TitleFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rlList;

  @NonNull
  public final TextView tvYes;

  protected TitleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rlList, TextView tvYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlList = rlList;
    this.tvYes = tvYes;
  }

  @NonNull
  public static TitleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component fall back to the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root immediately.
    return ViewDataBinding.<TitleFragmentBinding>inflateInternal(inflater, R.layout.title_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TitleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleFragmentBinding>inflateInternal(inflater, R.layout.title_fragment, null, false, component);
  }

  public static TitleFragmentBinding bind(@NonNull View view) {
    // Binds a view that was inflated elsewhere instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (TitleFragmentBinding)bind(component, view, R.layout.title_fragment);
  }
}
