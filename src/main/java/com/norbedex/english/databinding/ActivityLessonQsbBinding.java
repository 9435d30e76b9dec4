package com.norbedex.english.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.norbedex.english.R;
import com.norbedex.english.ui.view.LoadingLayout;

/**
 * Typed holder for the views of R.layout.activity_lesson_qsb.
 */
public abstract class ActivityLessonQsbBinding extends ViewDataBinding {
  @NonNull
  public final View ivBack;

  @NonNull
  public final LoadingLayout llLoading;

  @NonNull
  public final TabLayout tlLesson;

  @NonNull
  public final TextView tvLesson;

  @NonNull
  public final ViewPager2 vpPage;

  protected ActivityLessonQsbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, LoadingLayout llLoading, TabLayout tlLesson, TextView tvLesson,
      ViewPager2 vpPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llLoading = llLoading;
    this.tlLesson = tlLesson;
    this.tvLesson = tvLesson;
    this.vpPage = vpPage;
  }

  @NonNull
  public static ActivityLessonQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_lesson_qsb, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityLessonQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLessonQsbBinding>inflateInternal(inflater, R.layout.activity_lesson_qsb, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLessonQsbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_lesson_qsb, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityLessonQsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLessonQsbBinding>inflateInternal(inflater, R.layout.activity_lesson_qsb, null, false, component);
  }

  public static ActivityLessonQsbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityLessonQsbBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLessonQsbBinding)bind(component, view, R.layout.activity_lesson_qsb);
  }
}
