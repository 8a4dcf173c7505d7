/*
 * Concrete binding for the consent screen: it resolves the inflated views into slots, hands them
 * to ConsentBinding, and routes button clicks to the current ConsentActivity. The constructor
 * makes seven listeners once, each numbered 1 to 7, and executeBindings attaches them on the first
 * pass after invalidateAll. At click time onClick switches on that number and calls the matching
 * activity method, so a click before any activity is set does nothing. The dirtyFlags bit set,
 * read and cleared under the lock on this, tells the base class whether a rebind is pending.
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
import com.evlaren.familyxylophone.ConsentActivity;

import app.callback.ViewClickListener;

public class ConsentBindingImpl extends ConsentBinding implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to binding slots for views the layout does not tag. The title text and both
     * LinearLayouts land in slots 8, 9 and 10, while slots 0 to 7 are resolved from layout tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.textView, 8);
        viewIdMap.put(R.id.consent_parte1, 9);
        viewIdMap.put(R.id.consent_parte2, 10);
    }

    private final LinearLayout rootLayout;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;

    /**
     * Bit 0x2 means the listeners must be attached; bit 0x1 means the activity changed. The field
     * starts as all ones, but the constructor's invalidateAll overwrites it with 0x2 before any
     * rebind runs.
     */
    private long dirtyFlags = -1;

    public ConsentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the slot count, indexes 0 to 10, which matches the highest slot, 10, in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private ConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot per field: mainPanelButton 6, privacyPolicyButton 1, websiteButton 2,
        // appStoreButton 5, closeButton 7, declineButton 3, consentFormButton 4.
        super(bindingComponent, root, 0
                , (Button) bindings[6]
                , (Button) bindings[1]
                , (Button) bindings[2]
                , (Button) bindings[5]
                , (Button) bindings[7]
                , (Button) bindings[3]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[10]
                , (Button) bindings[4]
                , (TextView) bindings[8]
        );
        // Clears the binding tags the mapped views carried in the layout, once their slots have
        // been resolved.
        this.mainPanelButton.setTag(null);
        this.privacyPolicyButton.setTag(null);
        this.websiteButton.setTag(null);
        this.appStoreButton.setTag(null);
        this.closeButton.setTag(null);
        this.declineButton.setTag(null);
        this.consentFormButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the root view so that a later lookup of a binding on that view finds this one.
        setRootTag(root);
        // listeners
        this.clickListener6 = new ViewClickListener(this, 6);
        this.clickListener7 = new ViewClickListener(this, 7);
        this.clickListener4 = new ViewClickListener(this, 4);
        this.clickListener5 = new ViewClickListener(this, 5);
        this.clickListener2 = new ViewClickListener(this, 2);
        this.clickListener3 = new ViewClickListener(this, 3);
        this.clickListener1 = new ViewClickListener(this, 1);
        // Must come after the listeners exist, because the rebind it requests makes
        // executeBindings attach them.
        invalidateAll();
    }

    @Override
    public void setActivity(ConsentActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Example: right after construction the flags are 0x2. A setActivity before the first
            // rebind makes them 0x3, and the listeners are still attached because bit 0x2 is set.
            // Once the flags are cleared to 0, a later call only yields 0x1, which executeBindings
            // does not act on, since onClick reads activity on each click.
            this.dirtyFlags = this.dirtyFlags | 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Each case copies the field into a local before the null check, so the reference that was
        // tested is the one that is called. Numbers outside 1 to 7 match no case and do nothing.
        switch (viewId) {
            case 1:
                ConsentActivity activity = this.activity;
                if (activity != null) {
                    activity.openPrivacyPolicy();
                }
                break;
            case 2:
                ConsentActivity activity2 = this.activity;
                if (activity2 != null) {
                    activity2.openWebsite();
                }
                break;
            case 3:
                ConsentActivity activity3 = this.activity;
                if (activity3 != null) {
                    activity3.declineConsent();
                }
                break;
            case 4:
                ConsentActivity activity4 = this.activity;
                if (activity4 != null) {
                    activity4.showConsentForm();
                }
                break;
            case 5:
                ConsentActivity activity5 = this.activity;
                if (activity5 != null) {
                    activity5.openAppStore();
                }
                break;
            case 6:
                ConsentActivity activity6 = this.activity;
                if (activity6 != null) {
                    activity6.showMainPanel();
                }
                break;
            case 7:
                ConsentActivity activity7 = this.activity;
                if (activity7 != null) {
                    activity7.closeApp();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen together under the lock, so a flag set while binding runs
            // is kept for the next pass instead of lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only invalidateAll sets 0x2, so this block runs on the first pass and again after any
        // later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.privacyPolicyButton.setOnClickListener(this.clickListener1);
            this.appStoreButton.setOnClickListener(this.clickListener5);
            this.consentFormButton.setOnClickListener(this.clickListener4);
            this.websiteButton.setOnClickListener(this.clickListener2);
            this.mainPanelButton.setOnClickListener(this.clickListener6);
            this.declineButton.setOnClickListener(this.clickListener3);
            this.closeButton.setOnClickListener(this.clickListener7);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // setActivity.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped; the 0x2 pass attaches
            // every listener anyway.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
