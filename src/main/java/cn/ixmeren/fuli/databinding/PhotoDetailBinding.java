/*
 * Holds typed references to the views of the photo_detail layout, so callers can reach the app
 * bar, toolbar, comment container and send box directly. The static table gives each view id a
 * slot in the array that mapBindings fills, and slot 0 holds the root. The constructor casts each
 * slot into its field. The layout binds no variables, so the dirty flag only records that a rebind
 * is pending until executeBindings clears it. Instances come from the static inflate and bind
 * methods.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ixmeren.fuli.R;

public class PhotoDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array. Indexes start at 1 because slot 0 holds
     * the root, which has no entry here and is read back below as mainContent.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.photo_comment_fragment, 3);
        sViewsWithIds.put(R.id.send_box, 4);
        sViewsWithIds.put(R.id.edit_text, 5);
        sViewsWithIds.put(R.id.send_button, 6);
    }
    // views
    public final android.support.design.widget.AppBarLayout appBar;
    public final android.widget.EditText editText;
    public final android.widget.LinearLayout mainContent;
    public final android.widget.FrameLayout photoCommentFragment;
    public final android.widget.LinearLayout sendBox;
    public final android.widget.Button sendButton;
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Bit 0x1 means a rebind is due. The start value -1 has every bit set, and the constructor's
     * invalidateAll narrows it to 0x1, so a new binding reports pending work until executeBindings
     * runs.
     */
    private long mDirtyFlags = -1;

    public PhotoDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count: the root at 0 plus the six ids in sViewsWithIds. Each slot is cast
        // below, so a view of another type at that id fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        this.editText = (android.widget.EditText) bindings[5];
        this.mainContent = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker tag on the root, the same tag that bind checks before building
        // this object.
        this.mainContent.setTag(null);
        this.photoCommentFragment = (android.widget.FrameLayout) bindings[3];
        this.sendBox = (android.widget.LinearLayout) bindings[4];
        this.sendButton = (android.widget.Button) bindings[6];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        // Attaches this binding to the root view so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the object lock so this write cannot interleave with the
        // read-and-reset in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so hasPendingBindings turns false once
        // this runs.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    /**
     * Uses the app-wide default component and hands off to the four-argument form below.
     */
    public static PhotoDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated layout is added to root. Otherwise root only
        // supplies layout parameters.
        return (PhotoDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.photo_detail, root, attachToRoot, bindingComponent);
    }
    public static PhotoDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so no container gives layout parameters.
        // bind then checks the root tag and wraps the view.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.photo_detail, null, false), bindingComponent);
    }
    public static PhotoDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PhotoDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries that layout's tag, for example
        // layout/sign_up_0, and fails here before any slot is cast.
        if (!"layout/photo_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoDetailBinding(bindingComponent, view);
    }
}
