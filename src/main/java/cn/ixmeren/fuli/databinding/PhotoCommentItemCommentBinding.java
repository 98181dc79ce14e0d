/*
 * Binds the photo_comment_item_comment layout, a LinearLayout holding a name TextView and a
 * comment TextView, to public final fields. The static inflate and bind overloads lead to the
 * constructor. It gathers the views with mapBindings, clears the root's layout tag, attaches
 * itself to the root and requests a rebind. The layout has no expressions, so setVariable,
 * onFieldChange and executeBindings change no view; only the dirty flag moves.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixmeren.fuli.R;

/**
 * Holds direct references to the views of the photo_comment_item_comment layout, which declares no variables.
 */
public class PhotoCommentItemCommentBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.name_text_view, 1);
        // name_text_view is slot 1 and comment_text_view is slot 2. That is why the constructor
        // reads bindings[2] before bindings[1], following the field order instead of the slot
        // order.
        sViewsWithIds.put(R.id.comment_text_view, 2);
    }
    // views
    public final android.widget.TextView commentTextView;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView nameTextView;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with a single
     * bit, 1.
     */
    private long mDirtyFlags = -1;

    public PhotoCommentItemCommentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root once and returns 3 entries: the root plus the two ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.commentTextView = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTextView = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets one dirty bit under the lock. requestRebind then runs outside the lock and schedules
     * executeBindings.
     */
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
        // No variables exist in this layout, so the caller always gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass. hasPendingBindings then reports false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static PhotoCommentItemCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoCommentItemCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root if asked, and builds the
        // binding. The cast throws ClassCastException if it returns another binding type.
        return (PhotoCommentItemCommentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.photo_comment_item_comment, root, attachToRoot, bindingComponent);
    }
    public static PhotoCommentItemCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoCommentItemCommentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent the root receives no layout params from a container. bind checks the
        // tag before constructing.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.photo_comment_item_comment, null, false), bindingComponent);
    }
    public static PhotoCommentItemCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoCommentItemCommentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root that still carries this layout's tag passes. A foreign view, or a root that
        // was already bound, throws.
        if (!"layout/photo_comment_item_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoCommentItemCommentBinding(bindingComponent, view);
    }
}
