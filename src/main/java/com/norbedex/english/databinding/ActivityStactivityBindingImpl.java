/*
 * Concrete binding for activity_stactivity that locates its views once, at construction, and
 * passes them to the abstract parent. mapBindings fills nine slots: slot 0 is the root, which also
 * serves as rlPlay, and slots 1 to 8 come from the id table in the static block. A dirty flag
 * stored in one long and guarded by synchronized(this) is set by invalidateAll and cleared by
 * executeBindings; there are no variables or observed fields to bind.
 */
package com.norbedex.english.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norbedex.english.R;

public class ActivityStactivityBindingImpl extends ActivityStactivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Eight ids map to slots 1 to 8; with the root in slot 0, this gives the nine slots passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_cn, 3);
        sViewsWithIds.put(R.id.ll_lu, 4);
        sViewsWithIds.put(R.id.iv_again, 5);
        sViewsWithIds.put(R.id.tv_again, 6);
        sViewsWithIds.put(2131297581, 7);
        sViewsWithIds.put(R.id.rl_list, 8);
    }

    public ActivityStactivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityStactivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rlPlay is slot 0, the root itself, so this class keeps no separate root field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (jaygoo.widget.wlv.WaveLineView) bindings[7]
            );
        // Clears the root's own tag before setRootTag records on root that this binding owns it.
        this.rlPlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
