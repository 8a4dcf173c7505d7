/*
 * Collects the data binding mappers the app registers and answers binding lookups by asking each
 * one in turn. The constructor seeds the list with one mapper, and addMapper then walks that
 * mapper's dependencies depth first. Both getDataBinder overloads return the first non-null
 * binding in that registration order, or null when no mapper knows the layout id.
 */
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's registration with the data binding runtime: its own mapper and, in turn, the mappers
 * each one depends on, each class once.
 */
public class DataBinderMapperImpl extends DataBinderMapper
{
    /**
     * Registration order, which is also the order in which lookups ask the mappers.
     */
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    DataBinderMapperImpl()
    {
        addMapper(new com.evlaren.familyxylophone.DataBinderMapperImpl());
    }

    private void addMapper(DataBinderMapper mapper)
    {
        for (DataBinderMapper known : mappers)
        {
            // Because this check runs before recursing, a cycle of dependencies cannot recurse
            // forever, and a class that is seen again adds nothing.
            if (known.getClass() == mapper.getClass()) return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies())
        {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        for (DataBinderMapper mapper : mappers)
        {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) return binding;
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)
    {
        for (DataBinderMapper mapper : mappers)
        {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) return binding;
        }
        return null;
    }
}
