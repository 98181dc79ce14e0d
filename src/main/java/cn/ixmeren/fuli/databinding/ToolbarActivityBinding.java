/*
 * Wraps a toolbar_activity layout: a LinearLayout root holding an AppBarLayout, a Toolbar and a
 * FrameLayout named toolbarContentFragment, all exposed as final fields. Callers use inflate,
 * which inflates then binds, or bind on an existing root, which checks the root's tag first. The
 * constructor resolves the views in one mapBindings walk and schedules a pass. That pass applies
 * no expressions and only clears the dirty flag.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;

/**
 * Holds direct references to the views of the toolbar_activity layout, which declares no variables.
 */
public class ToolbarActivityBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        // app_bar, toolbar and toolbar_content_fragment take slots 1, 2 and 3. The root keeps slot
        // 0.
        sViewsWithIds.put(R.id.toolbar_content_fragment, 3);
    }
    // views
    public final android.support.design.widget.AppBarLayout appBar;
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.FrameLayout toolbarContentFragment;

    /**
     * All bits set; the binding reports a pending rebind until executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public ToolbarActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A size of 4 holds the root plus the three mapped ids. A slot at or beyond 4 would not
        // fit.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Dropping the root's layout tag means a repeat call to the static bind on this view
        // throws.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        // toolbarContentFragment is a plain FrameLayout; a different class with that id makes the
        // cast throw ClassCastException.
        this.toolbarContentFragment = (android.widget.FrameLayout) bindings[3];
        setRootTag(root);
        // Asks the base class to schedule the first pass once the binding is stored on the root.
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
        // Any nonzero flag makes this true. The lock pairs with the writes in invalidateAll and
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags is all the pass does; afterwards hasPendingBindings is false.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static ToolbarActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil handles the inflate and the optional attach to root. The cast throws if
        // the result is another binding type.
        return (ToolbarActivityBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.toolbar_activity, root, attachToRoot, bindingComponent);
    }
    public static ToolbarActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Uses no parent and no attach, so no container supplies the root's layout params. bind
        // then checks the tag.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.toolbar_activity, null, false), bindingComponent);
    }
    public static ToolbarActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root still tagged for toolbar_activity passes. Anything else throws with the
        // found tag in the message.
        if (!"layout/toolbar_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolbarActivityBinding(bindingComponent, view);
    }
}
