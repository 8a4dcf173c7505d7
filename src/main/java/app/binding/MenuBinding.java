/*
 * Holds direct references to the views of the menu layout, handed over once by a subclass and kept
 * final, plus the MainActivity the menu works with. The constructor passes the component, root and
 * local field count to ViewDataBinding and then stores each view. setActivity, the only other
 * member, is left to the subclass, which sets the protected activity field. None of the view
 * references is checked for null here, so a missing view shows up only when a caller uses it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evlaren.familyxylophone.MainActivity;

/**
 * Binding for layout_menu. The buttons act through activity once setActivity has been called.
 */
public abstract class MenuBinding extends ViewDataBinding {

    /**
     * The five action buttons take the first five view parameters of the constructor, in this
     * order.
     */
    public final Button closeButton;
    public final Button exitButton;
    public final Button moreAppsButton;
    public final Button consentButton;
    public final Button infoButton;
    /**
     * btnTeclas1 through btnTeclas8 come from eight consecutive constructor parameters, so
     * swapping two arguments binds the wrong button without any error.
     */
    public final Button btnTeclas1;
    public final Button btnTeclas2;
    public final Button btnTeclas3;
    public final Button btnTeclas4;
    public final Button btnTeclas5;
    public final Button btnTeclas6;
    public final Button btnTeclas7;
    public final Button btnTeclas8;
    /**
     * disableButton and enableButton are separate views, and nothing here ties their states
     * together.
     */
    public final Button disableButton;
    public final Button enableButton;
    /**
     * The gap text views are only kept as fields; this class reads none of them.
     */
    public final TextView gap11x;
    public final TextView gap2;
    public final TextView gap22x;
    public final TextView gapA1;
    public final TextView gapA124;
    public final TextView gapA2;
    public final TextView gapA3;
    public final TextView gapA4;
    public final TextView gapA5;
    public final TextView gapA6;
    public final TextView gapA7;
    public final TextView gapA8;
    public final TextView gapA9;
    public final TextView gapAA;
    public final TextView gapB1;
    public final TextView gapB122;
    public final TextView gapB13;
    public final TextView gapB2;
    public final TextView gapB24;
    public final TextView gapB243;
    public final TextView gapB3;
    public final TextView gapB36;
    public final TextView gapB44;
    public final TextView gapB45563;
    public final TextView gapX1;
    public final TextView gapX2;
    public final TextView gapbb;
    public final TextView gapcc;
    /**
     * The menu's container layout, taken from the last constructor parameter.
     */
    public final LinearLayout menuLayout;
    /**
     * Null until a subclass's setActivity stores one, since the constructor never sets it.
     */
    protected MainActivity activity;

    /**
     * Views are assigned by position, so callers must follow this order.
     */
    protected MenuBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button closeButton
            , Button exitButton
            , Button moreAppsButton
            , Button consentButton
            , Button infoButton
            , Button btnTeclas1
            , Button btnTeclas2
            , Button btnTeclas3
            , Button btnTeclas4
            , Button btnTeclas5
            , Button btnTeclas6
            , Button btnTeclas7
            , Button btnTeclas8
            , Button disableButton
            , Button enableButton
            , TextView gap11x
            , TextView gap2
            , TextView gap22x
            , TextView gapA1
            , TextView gapA124
            , TextView gapA2
            , TextView gapA3
            , TextView gapA4
            , TextView gapA5
            , TextView gapA6
            , TextView gapA7
            , TextView gapA8
            , TextView gapA9
            , TextView gapAA
            , TextView gapB1
            , TextView gapB122
            , TextView gapB13
            , TextView gapB2
            , TextView gapB24
            , TextView gapB243
            , TextView gapB3
            , TextView gapB36
            , TextView gapB44
            , TextView gapB45563
            , TextView gapX1
            , TextView gapX2
            , TextView gapbb
            , TextView gapcc
            , LinearLayout menuLayout) {
        // The component, root and count go to ViewDataBinding unchanged; only the views are kept
        // in this class.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field takes the parameter of the same name, one to one, down to menuLayout.
        this.closeButton = closeButton;
        this.exitButton = exitButton;
        this.moreAppsButton = moreAppsButton;
        this.consentButton = consentButton;
        this.infoButton = infoButton;
        this.btnTeclas1 = btnTeclas1;
        this.btnTeclas2 = btnTeclas2;
        this.btnTeclas3 = btnTeclas3;
        this.btnTeclas4 = btnTeclas4;
        this.btnTeclas5 = btnTeclas5;
        this.btnTeclas6 = btnTeclas6;
        this.btnTeclas7 = btnTeclas7;
        this.btnTeclas8 = btnTeclas8;
        this.disableButton = disableButton;
        this.enableButton = enableButton;
        this.gap11x = gap11x;
        this.gap2 = gap2;
        this.gap22x = gap22x;
        this.gapA1 = gapA1;
        this.gapA124 = gapA124;
        this.gapA2 = gapA2;
        this.gapA3 = gapA3;
        this.gapA4 = gapA4;
        this.gapA5 = gapA5;
        this.gapA6 = gapA6;
        this.gapA7 = gapA7;
        this.gapA8 = gapA8;
        this.gapA9 = gapA9;
        this.gapAA = gapAA;
        this.gapB1 = gapB1;
        this.gapB122 = gapB122;
        this.gapB13 = gapB13;
        this.gapB2 = gapB2;
        this.gapB24 = gapB24;
        this.gapB243 = gapB243;
        this.gapB3 = gapB3;
        this.gapB36 = gapB36;
        this.gapB44 = gapB44;
        this.gapB45563 = gapB45563;
        this.gapX1 = gapX1;
        this.gapX2 = gapX2;
        this.gapbb = gapbb;
        this.gapcc = gapcc;
        this.menuLayout = menuLayout;
    }

    /**
     * Abstract, so how the activity is stored and used is up to the concrete binding.
     */
    public abstract void setActivity(MainActivity activity);
}
