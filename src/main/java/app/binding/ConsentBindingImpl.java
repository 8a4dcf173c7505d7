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

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slots 8 to 10 are found by id. Slot 0 is the root and slots 1 to 7 are the buttons,
        // found by layout tag; 11 slots cover index 10.
        viewIdMap.put(R.id.textView, 8);
        viewIdMap.put(R.id.consent_parte1, 9);
        viewIdMap.put(R.id.consent_parte2, 10);
    }

    private final LinearLayout rootLayout;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener fifthClickListener;
    private final View.OnClickListener seventhClickListener;
    private final View.OnClickListener fourthClickListener;
    private final View.OnClickListener thirdClickListener;
    private final View.OnClickListener sixthClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long dirtyFlags = -1;

    public ConsentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private ConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot per field: fifthButton 6, firstButton 1, fourthButton 2, secondButton 5,
        // seventhButton 7, sixthButton 3, thirdButton 4.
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
        this.fifthButton.setTag(null);
        this.firstButton.setTag(null);
        this.fourthButton.setTag(null);
        this.secondButton.setTag(null);
        this.seventhButton.setTag(null);
        this.sixthButton.setTag(null);
        this.thirdButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.firstClickListener = new ViewClickListener(this, 6);
        this.fifthClickListener = new ViewClickListener(this, 7);
        this.seventhClickListener = new ViewClickListener(this, 4);
        this.fourthClickListener = new ViewClickListener(this, 5);
        this.thirdClickListener = new ViewClickListener(this, 2);
        this.sixthClickListener = new ViewClickListener(this, 3);
        this.secondClickListener = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setActivity(ConsentActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // Bit 0x1 records the change, but executeBindings never tests it. onClick reads
            // activity at click time, so the listeners need no rebinding.
            this.dirtyFlags = this.dirtyFlags | 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Every case checks for a null activity, so clicks before setActivity are ignored; unknown
        // ids fall through silently.
        switch (viewId) {
            case 1:
                ConsentActivity activity = this.activity;
                boolean hanldedActivityOnClick = (activity != null);
                if (hanldedActivityOnClick) {
                    activity.openPrivacyPolicy();
                }
                break;
            case 2:
                ConsentActivity activity2 = this.activity;
                boolean handledActivityOnClick2 = (activity2 != null);
                if (handledActivityOnClick2) {
                    activity2.openWebsite();
                }
                break;
            case 3:
                ConsentActivity activity3 = this.activity;
                boolean handledActivityOnClick3 = (activity3 != null);
                if (handledActivityOnClick3) {
                    activity3.declineConsent();
                }
                break;
            case 4:
                ConsentActivity activity4 = this.activity;
                boolean handledActivityOnClick4 = (activity4 != null);
                if (handledActivityOnClick4) {
                    activity4.showConsentForm();
                }
                break;
            case 5:
                ConsentActivity activity5 = this.activity;
                boolean handledActivityOnClick5 = (activity5 != null);
                if (handledActivityOnClick5) {
                    activity5.openAppStore();
                }
                break;
            case 6:
                ConsentActivity activity6 = this.activity;
                boolean handledActivityOnClick6 = (activity6 != null);
                if (handledActivityOnClick6) {
                    activity6.showMainPanel();
                }
                break;
            case 7:
                ConsentActivity activity7 = this.activity;
                boolean handledActivityOnClick7 = (activity7 != null);
                if (handledActivityOnClick7) {
                    activity7.closeApp();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under the lock so that flags set meanwhile survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Resulting wiring: first opens the privacy policy, second the app store, third shows the
        // consent form, fourth opens the website. Fifth shows the main panel, sixth declines
        // consent and seventh closes the app.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstButton.setOnClickListener(this.secondClickListener);
            this.secondButton.setOnClickListener(this.fourthClickListener);
            this.thirdButton.setOnClickListener(this.seventhClickListener);
            this.fourthButton.setOnClickListener(this.thirdClickListener);
            this.fifthButton.setOnClickListener(this.firstClickListener);
            this.sixthButton.setOnClickListener(this.sixthClickListener);
            this.seventhButton.setOnClickListener(this.fifthClickListener);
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
            // Overwrites the flags, dropping 0x1. Only 0x2 is tested by executeBindings.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
