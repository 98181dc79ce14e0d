/*
 * Gives typed access to the views of the sign_up layout: nickname, password and email inputs, a
 * progress bar, an action button and two text links. mapBindings fills an eight-slot array, with
 * the root at slot 0 and the seven ids in sViewsWithIds at slots 1 to 7. The constructor casts
 * each slot into a field. With no variables in the layout, the dirty flag only marks that a rebind
 * is pending until executeBindings clears it. Instances come from the static inflate and bind
 * methods.
 */
package cn.ixmeren.fuli.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixmeren.fuli.R;

public class SignUpBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table. The number put here decides which array index each field is read from; for
     * example, R.id.action_button goes to slot 5 and becomes actionButton.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.login_progress, 1);
        sViewsWithIds.put(R.id.nickname_view, 2);
        sViewsWithIds.put(R.id.password_view, 3);
        sViewsWithIds.put(R.id.email_view, 4);
        sViewsWithIds.put(R.id.action_button, 5);
        sViewsWithIds.put(R.id.forget_password_button, 6);
        sViewsWithIds.put(R.id.return_login_button, 7);
    }
    // views
    public final android.widget.Button actionButton;
    public final android.widget.EditText emailView;
    public final android.widget.TextView forgetPasswordButton;
    public final android.widget.ProgressBar loginProgress;
    /**
     * Unlike the other views this field is private, so outside code reaches the root only through
     * getRoot.
     */
    private final android.widget.LinearLayout mainContent;
    public final android.widget.EditText nicknameView;
    public final android.widget.EditText passwordView;
    public final android.widget.TextView returnLoginButton;

    /**
     * Starts with all bits set. The constructor's invalidateAll sets it to 0x1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public SignUpBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root plus seven ids. A view of another type at any slot makes the matching
        // cast below throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.actionButton = (android.widget.Button) bindings[5];
        this.emailView = (android.widget.EditText) bindings[4];
        this.forgetPasswordButton = (android.widget.TextView) bindings[6];
        this.loginProgress = (android.widget.ProgressBar) bindings[1];
        this.mainContent = (android.widget.LinearLayout) bindings[0];
        // Removes the layout marker tag from the root view, the tag that bind compared before
        // calling this constructor.
        this.mainContent.setTag(null);
        this.nicknameView = (android.widget.EditText) bindings[2];
        this.passwordView = (android.widget.EditText) bindings[3];
        this.returnLoginButton = (android.widget.TextView) bindings[7];
        // Links this binding to its root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the lock that executeBindings also takes, so setting and clearing the
                // flag never interleave.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings to run later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means work is pending. That stays true from construction until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in sign_up, so any id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, which makes hasPendingBindings
        // return false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    /**
     * Uses DataBindingUtil's default component.
     */
    public static SignUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SignUpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root is used only for layout parameters and the new view is
        // not added to it.
        return (SignUpBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.ixmeren.fuli.R.layout.sign_up, root, attachToRoot, bindingComponent);
    }
    public static SignUpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SignUpBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then passes the view through bind's tag check.
        return bind(inflater.inflate(cn.ixmeren.fuli.R.layout.sign_up, null, false), bindingComponent);
    }
    public static SignUpBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SignUpBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails fast on a view whose root tag is not the sign_up marker, such as a view from
        // photo_detail tagged layout/photo_detail_0.
        if (!"layout/sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SignUpBinding(bindingComponent, view);
    }
}
