/*
 * Abstract holder for the main screen: an ad view, a fragment container, the game view, a
 * RelativeLayout root, a LinearLayout, and two nested bindings, one for the menu and one for the
 * rating panel. The subclass passes the views in constructor-parameter order, which differs from
 * the field order. The activity given to setActivity is later pushed down to the menu binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlaren.babypiano.R;
import com.evlaren.familyxylophone.GameView;
import com.evlaren.familyxylophone.MainActivity;
import com.google.android.gms.ads.AdView;

public abstract class MainActivityBinding extends ViewDataBinding {

    public final AdView adView;
    public final FrameLayout frameLayout;
    public final GameView gameView;
    public final LinearLayout linearLayout;
    public final MenuBinding menuBinding;
    public final RelativeLayout relativeLayout;
    /**
     * A plain view holder rather than a data binding. It is null when the inflated layout has no
     * rating view.
     */
    public final RatingLayoutBinding ratingLayoutBinding;
    protected MainActivity activity;

    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AdView adView
            , FrameLayout fragmentContainer
            , GameView gameviewContainer
            , RelativeLayout relativeLayout
            , MenuBinding menu
            , RatingLayoutBinding ratinglayout
            , LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.frameLayout = fragmentContainer;
        this.gameView = gameviewContainer;
        this.relativeLayout = relativeLayout;
        this.menuBinding = menu;
        this.ratingLayoutBinding = ratinglayout;
        this.linearLayout = linearLayout;
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainActivityBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the returned root is not attached and its layout params are
        // not resolved against a parent.
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_main_activity, null, false, component);
    }

    public abstract void setActivity(MainActivity activity);

}
