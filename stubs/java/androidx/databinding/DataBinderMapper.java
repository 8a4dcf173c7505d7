/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding), which no registry here
 * serves. Only the members that the app calls.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Gives the binding of an inflated layout, or null for a layout this mapper does not know.
 */
public abstract class DataBinderMapper
{
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * The mappers of the libraries this one builds on.
     */
    public List<DataBinderMapper> collectDependencies()
    {
        return Collections.emptyList();
    }
}
