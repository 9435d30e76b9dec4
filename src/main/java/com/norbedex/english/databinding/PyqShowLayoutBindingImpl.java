/*
 * Concrete binding for pyq_show_layout. The static table gives each tracked view id a slot in the
 * bindings array, and the public constructor fills that array by walking the root. The private
 * constructor passes the slots to the parent in the parent's parameter order, which is not slot
 * order. The layout has no variables, so binding only sets and clears a dirty flag.
 */
package com.norbedex.english.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

public class PyqShowLayoutBindingImpl extends PyqShowLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_pai_zhao, 1);
    sViewsWithIds.put(R.id.view1, 2);
    sViewsWithIds.put(R.id.tv_dic, 3);
    // Slot 4 becomes the parent's view2 field.
    sViewsWithIds.put(R.id.view_2, 4);
    sViewsWithIds.put(R.id.tv_cancel, 5);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public PyqShowLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the RelativeLayout root in slot 0 and the five ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PyqShowLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent expects tvCancel, tvDic, tvPaiZhao, view1, view2 in that order, so bindings[5],
    // the tv_cancel view, goes first and bindings[1] goes third.
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[1]
        , (View) bindings[2]
        , (View) bindings[4]
    );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
