/*
 * Concrete binding for the menu overlay that the main screen includes. It resolves 44 slots: the
 * root LinearLayout at 0, seven buttons at 1 to 7 found by layout tag, and eight more buttons plus
 * many text views at 8 to 43 found by id. Only the seven tagged buttons get listeners, and each
 * listener carries a number that onClick turns into one MainActivity call. The parent binding sets
 * the activity and drives executeBindings. Because onClick reads the activity on each click, the
 * activity can change without reattaching any listener.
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
import com.evlaren.familyxylophone.MainActivity;

import app.callback.ViewClickListener;

public class MenuBindingImpl extends MenuBinding implements ViewClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Covers only the views without layout tags. Slots 1 to 7 are absent here, so those buttons
     * are resolved from their tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.gap11x, 8);
        viewIdMap.put(R.id.gap2, 9);
        viewIdMap.put(R.id.gapbb, 10);
        viewIdMap.put(R.id.gapB1, 11);
        viewIdMap.put(R.id.gapA1, 12);
        viewIdMap.put(R.id.gapB122, 13);
        viewIdMap.put(R.id.gapB2, 14);
        viewIdMap.put(R.id.gapB44, 15);
        viewIdMap.put(R.id.gapB45563, 16);
        viewIdMap.put(R.id.gapB3, 17);
        viewIdMap.put(R.id.gapcc, 18);
        viewIdMap.put(R.id.gapX1, 19);
        viewIdMap.put(R.id.gapA124, 20);
        viewIdMap.put(R.id.gapX2, 21);
        viewIdMap.put(R.id.btnTeclas1, 22);
        viewIdMap.put(R.id.gapA2, 23);
        viewIdMap.put(R.id.btnTeclas2, 24);
        viewIdMap.put(R.id.gapA3, 25);
        viewIdMap.put(R.id.btnTeclas3, 26);
        viewIdMap.put(R.id.gapA4, 27);
        viewIdMap.put(R.id.btnTeclas4, 28);
        viewIdMap.put(R.id.gapA5, 29);
        viewIdMap.put(R.id.btnTeclas5, 30);
        viewIdMap.put(R.id.gapA6, 31);
        viewIdMap.put(R.id.btnTeclas6, 32);
        viewIdMap.put(R.id.gapA7, 33);
        viewIdMap.put(R.id.btnTeclas7, 34);
        viewIdMap.put(R.id.gapA8, 35);
        viewIdMap.put(R.id.btnTeclas8, 36);
        viewIdMap.put(R.id.gapA9, 37);
        viewIdMap.put(R.id.gapAA, 38);
        viewIdMap.put(R.id.gapB13, 39);
        viewIdMap.put(R.id.gapB24, 40);
        viewIdMap.put(R.id.gapB243, 41);
        viewIdMap.put(R.id.gapB36, 42);
        viewIdMap.put(R.id.gap22x, 43);
    }

    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener2;

    /**
     * setActivity sets bit 0x1 and invalidateAll sets bit 0x2; only 0x2 drives executeBindings.
     */
    private long dirtyFlags = -1;

    public MenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 44 slots, indexes 0 to 43; the highest, 43, belongs to gap22x.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, includedLayouts, viewIdMap));
    }

    private MenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match MenuBinding's constructor parameters. Slots 7, 5, 6,
        // 3, 4 come first, then the even slots 22 to 36, then 2 and 1, then the text views, with
        // the root from slot 0 last.
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (Button) bindings[22]
                , (Button) bindings[24]
                , (Button) bindings[26]
                , (Button) bindings[28]
                , (Button) bindings[30]
                , (Button) bindings[32]
                , (Button) bindings[34]
                , (Button) bindings[36]
                , (Button) bindings[2]
                , (Button) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[43]
                , (TextView) bindings[12]
                , (TextView) bindings[20]
                , (TextView) bindings[23]
                , (TextView) bindings[25]
                , (TextView) bindings[27]
                , (TextView) bindings[29]
                , (TextView) bindings[31]
                , (TextView) bindings[33]
                , (TextView) bindings[35]
                , (TextView) bindings[37]
                , (TextView) bindings[38]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[39]
                , (TextView) bindings[14]
                , (TextView) bindings[40]
                , (TextView) bindings[41]
                , (TextView) bindings[17]
                , (TextView) bindings[42]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[21]
                , (TextView) bindings[10]
                , (TextView) bindings[18]
                , (LinearLayout) bindings[0]
        );
        // Clears the tags on the seven listener buttons and on the root, which are the views
        // resolved from layout tags.
        this.closeButton.setTag(null);
        this.exitButton.setTag(null);
        this.moreAppsButton.setTag(null);
        this.consentButton.setTag(null);
        this.infoButton.setTag(null);
        this.disableButton.setTag(null);
        this.enableButton.setTag(null);
        this.menuLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener7 = new ViewClickListener(this, 7);
        this.clickListener3 = new ViewClickListener(this, 3);
        this.clickListener4 = new ViewClickListener(this, 4);
        this.clickListener1 = new ViewClickListener(this, 1);
        this.clickListener5 = new ViewClickListener(this, 5);
        this.clickListener6 = new ViewClickListener(this, 6);
        this.clickListener2 = new ViewClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setActivity(MainActivity activity) {
        // Example: a freshly built menu has flags 0x2, and this call makes them 0x3 and requests a
        // rebind, which still attaches the listeners. Once the listeners are attached and the
        // flags cleared, a later call only sets 0x1, which executeBindings ignores.
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags = this.dirtyFlags | 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Ids: 1 turns vibration on, 2 off, 3 opens consent, 4 is info, 5 exits. 6 opens
        // the developer store and 7 dismisses the overlay. Unknown ids are ignored.
        switch (viewId) {
            // Each case copies the field into a local before the null check, so the reference that
            // was tested is the one that is called. With no activity set, clicks do nothing.
            case 1:
                MainActivity activity = this.activity;
                if (activity != null) {
                    activity.enableVibration();
                }
                break;
            case 2:
                MainActivity activity2 = this.activity;
                if (activity2 != null) {
                    activity2.disableVibration();
                }
                break;
            case 3:
                MainActivity activity3 = this.activity;
                if (activity3 != null) {
                    activity3.openConsent();
                }
                break;
            case 4:
                MainActivity activity4 = this.activity;
                if (activity4 != null) {
                    activity4.onInfoClicked();
                }
                break;
            case 5:
                MainActivity activity5 = this.activity;
                if (activity5 != null) {
                    activity5.exitApp();
                }
                break;
            case 6:
                MainActivity activity6 = this.activity;
                if (activity6 != null) {
                    activity6.openDeveloperStore();
                }
                break;
            case 7:
                MainActivity activity7 = this.activity;
                if (activity7 != null) {
                    activity7.dismissOverlay();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Read and cleared together under the lock, so a flag set while binding runs survives
            // for the next pass.
            this.dirtyFlags = 0;
        }
        // Example: the close button gets listener number 7, so a tap on it reaches case 7 in
        // onClick and calls dismissOverlay.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(this.clickListener7);
            this.exitButton.setOnClickListener(this.clickListener5);
            this.moreAppsButton.setOnClickListener(this.clickListener6);
            this.consentButton.setOnClickListener(this.clickListener3);
            this.infoButton.setOnClickListener(this.clickListener4);
            this.disableButton.setOnClickListener(this.clickListener2);
            this.enableButton.setOnClickListener(this.clickListener1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also reports true while only bit 0x1 is set, even though that bit leads to no view
            // change.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: the 0x2 pass attaches every listener, which covers any
            // pending 0x1 change.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
