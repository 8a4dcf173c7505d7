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

/**
 * Binding for layout_consent. The buttons act through activity once setActivity has been called.
 */
public abstract class ConsentBinding extends ViewDataBinding {

    public final Button fifthButton;
    public final Button firstButton;
    public final Button fourthButton;
    public final LinearLayout firstLayout;
    public final Button secondButton;
    public final LinearLayout secondLayout;
    public final Button seventhButton;
    public final Button sixthButton;
    public final Button thirdButton;
    public final TextView titleText;
    protected ConsentActivity activity;

    /**
     * Parameter names differ from the fields: button1 becomes fifthButton, button7 becomes
     * thirdButton, and so on. Callers must follow this signature's order, not the field order.
     */
    protected ConsentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, LinearLayout consentParte1, LinearLayout consentParte2, Button button7, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fifthButton = button1;
        this.firstButton = button2;
        this.fourthButton = button3;
        this.firstLayout = consentParte1;
        this.secondButton = button4;
        this.secondLayout = consentParte2;
        this.seventhButton = button5;
        this.sixthButton = button6;
        this.thirdButton = button7;
        this.titleText = textView;
    }

    public static ConsentBinding inflate(LayoutInflater _inflater) {
        return inflate(_inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConsentBinding inflate(LayoutInflater inflater, Object component) {
        // Not attached to a parent; the caller must add the returned root view.
        return (ConsentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_consent, null, false, component);
    }

    public abstract void setActivity(ConsentActivity activity);
}
