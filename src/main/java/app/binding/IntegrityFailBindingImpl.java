/*
 * Concrete integrity-failure binding that resolves four slots from the layout: the root
 * LinearLayout at 0, the button at 1, and the two texts at 2 and 3. One numbered listener is
 * created in the constructor and attached to the button on the first binding pass. Any click this
 * handler receives calls closeApp on the stored activity, if one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlaren.babypiano.R;
import com.evlaren.familyxylophone.IntegrityFailureActivity;

import app.callback.ViewClickListener;

public class IntegrityFailBindingImpl extends IntegrityFailBinding implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.txtIntegrity1, 2);
        viewIdMap.put(R.id.txtIntegrity2, 3);
    }

    private final LinearLayout rootLayout;

    /**
     * The only listener in this binding, which is why onClick never needs to look at the id.
     */
    private final View.OnClickListener clickListener;

    /**
     * Starts as all ones, but invalidateAll in the constructor sets it to 0x2, the only bit this
     * class tests.
     */
    private long dirtyFlags = -1;

    public IntegrityFailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private IntegrityFailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.button.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setActivity(IntegrityFailureActivity activity) {
        // onClick reads activity at click time, so nothing needs rebinding.
        this.activity = activity;
    }

    @Override
    public final void onClick(int viewId, View view) {
        // viewId is ignored, so every number leads to closeApp. With no activity set, the click
        // does nothing.
        IntegrityFailureActivity activity = this.activity;
        if (activity != null) {
            activity.closeApp();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll, so the listener is attached on the first pass and
        // again after any later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
