/*
 * Abstract holder for the integrity-failure screen: one button, two text views, and the activity
 * its click is sent to, filled by a subclass from the integrity_fail layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlaren.babypiano.R;
import com.evlaren.familyxylophone.IntegrityFailureActivity;

public abstract class IntegrityFailBinding extends ViewDataBinding {

    public final Button button;
    public final TextView textIntegrity1;
    public final TextView textIntegrity2;
    /**
     * Null until the subclass's setActivity stores one.
     */
    protected IntegrityFailureActivity activity;

    protected IntegrityFailBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, TextView textIntegrity1, TextView textIntegrity2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.textIntegrity1 = textIntegrity1;
        this.textIntegrity2 = textIntegrity2;
    }

    public static IntegrityFailBinding inflate(LayoutInflater _inflater) {
        return inflate(_inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IntegrityFailBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and casts the result to this type, so the layout must be
        // registered with a binding of this class.
        return (IntegrityFailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.integrity_fail, null, false, component);
    }

    public abstract void setActivity(IntegrityFailureActivity activity);

}
