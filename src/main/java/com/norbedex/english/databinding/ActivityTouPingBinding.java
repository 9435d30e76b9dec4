/*
 * Gives typed, non-null access to the twelve views of the activity_tou_ping layout: three Buttons,
 * two SeekBars, a Switch, a ListView, a SwipeRefreshLayout, a LinearLayout and three TextViews.
 * Static inflate overloads create the layout through ViewDataBinding.inflateInternal with
 * R.layout.activity_tou_ping, and bind overloads attach to a tree that already holds it. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * ones. Only the protected constructor assigns the fields, so a subclass has to locate the views
 * and pass them in.
 */
package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbedex.english.R;

public abstract class ActivityTouPingBinding extends ViewDataBinding {
  @NonNull
  public final Button btPause;

  @NonNull
  public final Button btPlay;

  @NonNull
  public final Button btStop;

  @NonNull
  public final LinearLayout ivBack;

  @NonNull
  public final ListView lvDevices;

  @NonNull
  public final SeekBar seekbarProgress;

  @NonNull
  public final SeekBar seekbarVolume;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final Switch swMute;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSelected;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are stored in the order given, and the Buttons, SeekBars and TextViews come in runs
   * of the same type, so a subclass that swaps two of them still compiles.
   */
  protected ActivityTouPingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btPause, Button btPlay, Button btStop, LinearLayout ivBack, ListView lvDevices,
      SeekBar seekbarProgress, SeekBar seekbarVolume, SwipeRefreshLayout srlRefresh, Switch swMute,
      TextView tvSearch, TextView tvSelected, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btPause = btPause;
    this.btPlay = btPlay;
    this.btStop = btStop;
    this.ivBack = ivBack;
    this.lvDevices = lvDevices;
    this.seekbarProgress = seekbarProgress;
    this.seekbarVolume = seekbarVolume;
    this.srlRefresh = srlRefresh;
    this.swMute = swMute;
    this.tvSearch = tvSearch;
    this.tvSelected = tvSelected;
    this.tvTitle = tvTitle;
  }

  /**
   * Inflation with an explicit parent; root may be null, in which case attachToRoot has no parent
   * to join.
   */
  @NonNull
  public static ActivityTouPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_tou_ping, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityTouPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTouPingBinding>inflateInternal(inflater, R.layout.activity_tou_ping, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving placement to the caller.
   */
  @NonNull
  public static ActivityTouPingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_tou_ping, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityTouPingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTouPingBinding>inflateInternal(inflater, R.layout.activity_tou_ping, null, false, component);
  }

  /**
   * Wraps an existing tree of this layout using the default component.
   */
  public static ActivityTouPingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityTouPingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, and the cast narrows it to this layout's
    // type.
    return (ActivityTouPingBinding)bind(component, view, R.layout.activity_tou_ping);
  }
}
