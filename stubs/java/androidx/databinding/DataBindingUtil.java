/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding), which no registry here
 * serves. Only the members that the app calls.
 */
package androidx.databinding;

import android.view.View;

/**
 * Finds the binding of a layout through the app's merged mapper.
 */
public class DataBindingUtil
{
    private static final DataBinderMapper mapper = new DataBinderMapperImpl();

    private static DataBindingComponent defaultComponent = null;

    private DataBindingUtil()
    {
    }

    /**
     * Always null, as this stub has no setDefaultComponent, unlike the library, where that call
     * sets the returned component.
     */
    public static DataBindingComponent getDefaultComponent()
    {
        return defaultComponent;
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId)
    {
        return mapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
