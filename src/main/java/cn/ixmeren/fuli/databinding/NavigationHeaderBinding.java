/*
 * Wraps an inflated navigation_header layout and exposes its logo ImageView and name TextView as
 * final fields. Every static inflate and bind overload ends in the constructor, which finds the
 * views in one tree walk, ties the binding to the root view and schedules a first pass. The layout
 * binds no expressions, so the dirty flag is the only state this class keeps.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;

/**
 * Holds direct references to the views of the navigation_header layout, which declares no variables.
 */
public class NavigationHeaderBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the array that mapBindings fills. Slot 0 belongs to the root,
     * so logo_view lands in bindings[1] and name_view in bindings[2].
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.logo_view, 1);
        sViewsWithIds.put(R.id.name_view, 2);
    }
    // views
    public final android.widget.ImageView logoView;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView nameView;

    /**
     * -1 sets every bit, and any nonzero value makes hasPendingBindings report true. The
     * constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    public NavigationHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 covers the root plus the two mapped ids. Each entry is then cast to the
        // view type that the field declares.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.logoView = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // bindings[0] is the root. Clearing its layout tag means that calling the static bind
        // again on this same root fails the tag check.
        this.mboundView0.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and asks the base class to schedule the first executeBindings.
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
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
            // Resets the flags under the same lock that invalidateAll uses, so hasPendingBindings
            // turns false once this runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static NavigationHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static NavigationHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (NavigationHeaderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.navigation_header, root, attachToRoot, bindingComponent);
    }
    public static NavigationHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static NavigationHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, so the root's layout_ attributes are not
        // applied. bind then checks the tag and builds the binding.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.navigation_header, null, false), bindingComponent);
    }
    public static NavigationHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static NavigationHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one whose tag is null, raises a RuntimeException that
        // reports the tag it found.
        if (!"layout/navigation_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavigationHeaderBinding(bindingComponent, view);
    }
}
