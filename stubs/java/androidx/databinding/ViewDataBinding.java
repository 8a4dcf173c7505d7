/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding), which no registry here
 * serves. Only the members that the app calls; bindings run at once rather than on the next frame.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the generated bindings: finds the bound views of an inflated layout and runs the
 * bindings when they are requested.
 */
public abstract class ViewDataBinding
{
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout/";

    private final View root;
    private ViewDataBinding containingBinding;
    private boolean executing;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount)
    {
        // bindingComponent and localFieldCount are dropped, so no observable fields are watched,
        // unlike the library, which keeps the component and listens to each local field.
        this.root = root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    public View getRoot()
    {
        return root;
    }

    /**
     * A binding included in another one runs its bindings through the outer one.
     */
    protected void requestRebind()
    {
        if (containingBinding != null)
        {
            containingBinding.requestRebind();
            return;
        }
        executePendingBindings();
    }

    private void executePendingBindings()
    {
        // A rebind asked for while the bindings run is taken by the loop below.
        if (executing) return;
        executing = true;
        try
        {
            // Repeats until nothing is pending, where the library runs executeBindings once per
            // pass and schedules a new pass for a rebind asked during it.
            while (hasPendingBindings())
            {
                executeBindings();
            }
        }
        finally
        {
            executing = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other)
    {
        if (other.hasPendingBindings())
        {
            other.executeBindings();
        }
    }

    protected void setContainedBinding(ViewDataBinding included)
    {
        if (included != null)
        {
            included.containingBinding = this;
        }
    }

    protected void setRootTag(View view)
    {
        // Sets the view's plain tag, replacing any tag it had, unlike the library, which keeps the
        // binding under the keyed tag R.id.dataBinding.
        view.setTag(this);
    }

    /**
     * No property-change callbacks can be registered through this stand-in, so none is told.
     */
    public void notifyPropertyChanged(int fieldId)
    {
    }

    protected static ViewDataBinding inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent)
    {
        // With attachToParent true, inflate returns parent, so the parent itself is bound here,
        // unlike the library, which binds the views just added to it.
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Slot i of the result holds the view tagged "binding_i" (the root: "layout/NAME_0"), the view
     * whose id viewsWithIds maps to i, or the binding of an included layout.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds)
    {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot)
    {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int slot = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX))
        {
            // A suffix that is not a number makes parseInt throw, unlike the library, which checks
            // it first and leaves that view unbound.
            slot = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        }
        else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX))
        {
            slot = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
        }
        else if (viewsWithIds != null && view.getId() != View.NO_ID)
        {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) bindings[index] = view;
        }
        if (slot >= 0 && bindings[slot] == null) bindings[slot] = view;

        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            int include = includes == null || slot < 0 ? -1 : includes.find(slot, child.getTag());
            if (include >= 0)
            {
                bindings[includes.indexes[slot][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[slot][include]);
            }
            else
            {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * The layouts included in each bound view group of a layout, by the slot of that group.
     */
    protected static class IncludedLayouts
    {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount)
        {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds)
        {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }

        /**
         * The position of the include whose root carries this tag, or -1.
         */
        int find(int slot, Object tag)
        {
            if (layouts[slot] == null) return -1;
            for (int i = 0; i < layouts[slot].length; i++)
            {
                if ((LAYOUT_TAG_PREFIX + layouts[slot][i] + "_0").equals(tag)) return i;
            }
            return -1;
        }
    }
}
