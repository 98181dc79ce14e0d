/*
 * Binds a photo_view layout: a FrameLayout root containing a ViewPager and a support Toolbar.
 * inflate and bind both end in the constructor, which locates the views via mapBindings, drops the
 * root's layout tag, stores itself on the root and requests a rebind. Because the layout has no
 * variables, the binding pass only clears a dirty flag, and hasPendingBindings reports whether
 * that flag is set.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;

/**
 * Holds direct references to the views of the photo_view layout, which declares no variables.
 */
public class PhotoViewBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        // view_pager takes slot 1 and toolbar takes slot 2. The constructor assigns fields
        // alphabetically, so it reads bindings[2] before bindings[1].
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.support.v4.view.ViewPager viewPager;

    /**
     * All bits set, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public PhotoViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root at index 0 plus the two ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The toolbar slot must hold a support-library Toolbar; any other class makes the cast
        // throw ClassCastException.
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[1];
        // Records the binding on the root so the library can later return it for this view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since there is only one thing to rebind. requestRebind runs
                // after the lock is released.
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
        // No variables, so every id is rejected.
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
            // Clears the flags under the shared lock; hasPendingBindings returns false after this.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static PhotoViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (PhotoViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.photo_view, root, attachToRoot, bindingComponent);
    }
    public static PhotoViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoViewBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means the root's layout_ attributes are dropped. The tag check in bind
        // still applies.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.photo_view, null, false), bindingComponent);
    }
    public static PhotoViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoViewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view other than a photo_view root still carrying its tag throws, with the tag it saw
        // in the message.
        if (!"layout/photo_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoViewBinding(bindingComponent, view);
    }
}
