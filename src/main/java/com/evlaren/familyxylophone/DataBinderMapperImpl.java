/*
 * Resolves the app's four layouts to their binding classes for data binding. Each layout id has a
 * local number from 1 to 4 in a static table. getDataBinder checks that the root view's tag
 * matches that layout's expected tag before building the binding. Unknown layouts return null.
 * Dependent mappers come from collectDependencies.
 */
package com.evlaren.familyxylophone;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlaren.babypiano.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ConsentBindingImpl;
import app.binding.IntegrityFailBindingImpl;
import app.binding.MainActivityBindingImpl;
import app.binding.MenuBindingImpl;

/**
 * Maps the app layouts to their generated bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper
{
    /**
     * SparseIntArray.get returns 0 for a missing key, so the numbers start at 1 and 0 means "not
     * one of these layouts".
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);

    static
    {
        LAYOUT_IDS.put(R.layout.integrity_fail, 1);
        LAYOUT_IDS.put(R.layout.layout_consent, 2);
        LAYOUT_IDS.put(R.layout.layout_main_activity, 3);
        LAYOUT_IDS.put(R.layout.layout_menu, 4);
    }


    @Override
    public List<DataBinderMapper> collectDependencies()
    {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Only the base-adapters mapper is listed as a dependency.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0)
        {
            Object tag = view.getTag();
            if (tag == null)
            {
                // A known layout with an untagged root is an error rather than a null result.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId)
            {
                case 1:
                {
                    // Each case accepts only the exact tag string for its layout; any other tag
                    // throws IllegalArgumentException naming the layout.
                    if ("layout/integrity_fail_0".equals(tag))
                    {
                        return new IntegrityFailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for integrity_fail is invalid. Received: " + tag);
                }
                case 2:
                {
                    if ("layout/layout_consent_0".equals(tag))
                    {
                        return new ConsentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_consent is invalid. Received: " + tag);
                }
                case 3:
                {
                    if ("layout/layout_main_activity_0".equals(tag))
                    {
                        return new MainActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main_activity is invalid. Received: " + tag);
                }
                case 4:
                {
                    if ("layout/layout_menu_0".equals(tag))
                    {
                        return new MenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_menu is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)
    {
        // Null or empty view arrays return null.
        if (views == null || views.length == 0)
        {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0)
        {
            // For a known layout, only the first view's tag is checked; every path through this
            // method returns null or throws.
            if (views[0].getTag() == null)
            {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

}
