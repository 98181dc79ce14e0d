/*
 * Gives typed references to the main layout's drawer root, its content frame and its navigation
 * view, found once when the binding is built. The static inflate and bind methods check the root's
 * layout tag before constructing the binding, and the constructor takes each view from its index
 * in the mapped array. Dirty flags track a pending rebind, but executeBindings has nothing to
 * apply, because the layout binds no expressions.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;

/**
 * Holds direct references to the views of the main layout, which declares no variables.
 */
public class MainBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // Index 0 is the DrawerLayout root, so the content frame and the navigation view take
        // slots 1 and 2.
        sViewsWithIds.put(R.id.main_content_fragment, 1);
        sViewsWithIds.put(R.id.navigation_view, 2);
    }
    // views
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    public final android.widget.FrameLayout mainContentFragment;
    public final android.support.design.widget.NavigationView navigationView;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    public MainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the drawer root plus the two views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Unlike the other views, the root is exposed as a public field, and its tag is cleared
        // right after the cast.
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Removes the "layout/main_0" tag that bind checked, so this root cannot be bound a second
        // time.
        this.drawerLayout.setTag(null);
        this.mainContentFragment = (android.widget.FrameLayout) bindings[1];
        this.navigationView = (android.support.design.widget.NavigationView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock that hasPendingBindings and executeBindings also take;
                // requestRebind then schedules executeBindings.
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated into the given parent, attached or not as attachToRoot says, and
        // DataBindingUtil returns the binding for it.
        return (MainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.main, root, attachToRoot, bindingComponent);
    }
    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MainBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the drawer gets no layout params from a container, and bind still checks
        // the tag.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.main, null, false), bindingComponent);
    }
    public static MainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only an unbound root inflated from the main layout passes; any other view throws.
        if (!"layout/main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
    }
}
