/*
 * Concrete main-screen binding that wires the included menu layout as a child binding and the
 * rating panel as a plain view holder. The activity from setActivity is not used here directly:
 * executeBindings forwards it to the menu binding and then runs the menu's own pending bindings.
 * invalidateAll and hasPendingBindings also reach into the menu binding, so parent and child stay
 * in step.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlaren.babypiano.R;
import com.evlaren.familyxylophone.GameView;
import com.evlaren.familyxylophone.MainActivity;
import com.google.android.gms.ads.AdView;

public class MainActivityBindingImpl extends MainActivityBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // There are seven slots. Slot 1, the LinearLayout, includes layout_menu, and the binding
        // for that include lands in slot 3 as a MenuBinding.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(1
                , new String[] {"layout_menu"}
                , new int[] {3}
                , new int[] {R.layout.layout_menu});
        viewIdMap = new SparseIntArray();
        // The rating view is found by its id and then wrapped by RatingLayoutBinding.bind, which
        // throws if any of its required children is missing.
        viewIdMap.put(R.id.ratinglayoutINCLUDE, 2);
        viewIdMap.put(R.id.fragment_container, 4);
        viewIdMap.put(R.id.gameview_container, 5);
        viewIdMap.put(R.id.adView, 6);
    }

    /**
     * Bit 0x2 means the activity changed; bit 0x4 means everything must be rebound.
     */
    private long dirtyFlags = -1;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AdView) bindings[6]
                , (FrameLayout) bindings[4]
                , (GameView) bindings[5]
                , (RelativeLayout) bindings[0]
                , (MenuBinding) bindings[3]
                , bindings[2] != null ? RatingLayoutBinding.bind((View) bindings[2]) : null
                , (LinearLayout) bindings[1]
        );
        this.relativeLayout.setTag(null);
        // Registers the menu as a contained child binding of this one.
        setContainedBinding(menuBinding);
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActivity(MainActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags = dirtyFlags | 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivity activity = this.activity;
        // The 0x6 mask covers both bits, so the menu receives the activity on the first pass (0x4)
        // and after each setActivity (0x2). If no activity has been set yet, the menu receives
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.menuBinding.setActivity(activity);
        }
        // Runs on every pass, whatever the flags, so the menu's own pending work, such as
        // attaching its listeners, is done together with the parent's.
        executeBindingsOn(menuBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, because the menu keeps its own flags.
        if (menuBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        // Cascades the invalidation, so the menu also reattaches its listeners on the next pass.
        menuBinding.invalidateAll();
        requestRebind();
    }

}
