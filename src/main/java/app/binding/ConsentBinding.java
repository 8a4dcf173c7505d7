/*
 * Abstract holder for the consent screen's views; a subclass fills it from the inflated
 * layout_consent layout. Each public view field is final, so its reference is fixed once the
 * constructor runs. Only activity changes later, through setActivity. The inflate methods go
 * through ViewDataBinding.inflateInternal with no parent, so the returned root is detached and the
 * caller must attach it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlaren.babypiano.R;
import com.evlaren.familyxylophone.ConsentActivity;

public abstract class ConsentBinding extends ViewDataBinding {

    public final Button mainPanelButton;
    public final Button privacyPolicyButton;
    public final Button websiteButton;
    public final LinearLayout firstLayout;
    public final Button appStoreButton;
    public final LinearLayout secondLayout;
    public final Button closeButton;
    public final Button declineButton;
    public final Button consentFormButton;
    public final TextView titleText;
    /**
     * Target of the screen's button actions. It is null until a subclass's setActivity stores one.
     */
    protected ConsentActivity activity;

    /**
     * Callers must follow this signature's order, not the field order.
     */
    protected ConsentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button mainPanelButton, Button privacyPolicyButton, Button websiteButton, Button appStoreButton, Button closeButton, Button declineButton, LinearLayout consentParte1, LinearLayout consentParte2, Button consentFormButton, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainPanelButton = mainPanelButton;
        this.privacyPolicyButton = privacyPolicyButton;
        this.websiteButton = websiteButton;
        this.firstLayout = consentParte1;
        this.appStoreButton = appStoreButton;
        this.secondLayout = consentParte2;
        this.closeButton = closeButton;
        this.declineButton = declineButton;
        this.consentFormButton = consentFormButton;
        this.titleText = textView;
    }

    public static ConsentBinding inflate(LayoutInflater _inflater) {
        // Uses the process-wide default binding component held by DataBindingUtil.
        return inflate(_inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConsentBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attach set to false, the root is neither added to any view nor
        // given layout params resolved against a parent.
        return (ConsentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_consent, null, false, component);
    }

    public abstract void setActivity(ConsentActivity activity);
}
