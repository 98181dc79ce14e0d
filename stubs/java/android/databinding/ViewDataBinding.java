/*
 * Stand-in for android.databinding.ViewDataBinding of the data binding runtime library, which
 * Maven Central does not serve. Written for this app from its callers, the bindings in
 * cn.ixmeren.fuli.databinding: it finds their views and keeps the root.
 */
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object variable);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    /**
     * The root keeps its binding as its tag, so DataBindingUtil.bind hands back the same binding.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Runs the pass at once; the bindings have no expressions that would need it batched.
     */
    protected void requestRebind() {
        executeBindings();
    }

    /**
     * Slot 0 is the root; every other view goes into the slot that viewsWithIds gives its id, the
     * first one in tree order winning.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapViews(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int index = viewsWithIds == null ? -1 : viewsWithIds.get(child.getId(), -1);
            if (index > 0 && bindings[index] == null) {
                bindings[index] = child;
            }
            mapViews(child, bindings, viewsWithIds);
        }
    }

    /**
     * No layout of the app includes another, so the bindings pass null and this holds nothing.
     */
    protected static class IncludedLayouts {
    }
}
