/*
 * Gives a typed reference to the text view of one comment row, found once when the binding is
 * built. The static inflate and bind methods check the root's layout tag, and the constructor
 * takes the text view from its index in the mapped array. Dirty flags record a pending rebind, but
 * executeBindings has nothing to apply, because the layout binds no expressions.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;

/**
 * Holds direct references to the views of the comment_item layout, which declares no variables.
 */
public class CommentItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // Slot 0 is the FrameLayout root, so the comment text view goes into slot 1.
        sViewsWithIds.put(R.id.comment_text_view, 1);
    }
    // views
    public final android.widget.TextView commentTextView;
    private final android.widget.FrameLayout mboundView0;

    /**
     * Starts with all bits set until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1;

    public CommentItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the comment text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.commentTextView = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the "layout/comment_item_0" tag that bind checked; setRootTag then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the lock that hasPendingBindings and executeBindings also take;
                // requestRebind schedules the rebind.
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
        // Every variable id is refused, so callers get false back.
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
            // Clearing the flags under the lock is what makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (CommentItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.comment_item, root, attachToRoot, bindingComponent);
    }
    public static CommentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check applies to this path
        // as well.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.comment_item, null, false), bindingComponent);
    }
    public static CommentItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CommentItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout throws, and so does a root bound once already, since its tag
        // was set to null.
        if (!"layout/comment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemBinding(bindingComponent, view);
    }
}
