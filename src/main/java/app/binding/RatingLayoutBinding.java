/*
 * Hand-written view holder for the rating panel. bind looks up a button and a rating bar under the
 * given view and treats that view itself as the panel. If a required view is missing, it fails at
 * once with that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.evlaren.babypiano.R;

import app.views.ViewFinder;

public final class RatingLayoutBinding {

    private final LinearLayout rootView;
    public final Button recordLaterButton;
    public final LinearLayout ratingLayout;
    public final RatingBar ratingBar;

    private RatingLayoutBinding(LinearLayout rootView, Button recordLaterButton, LinearLayout ratingLayout, RatingBar ratingbar) {
        this.rootView = rootView;
        this.recordLaterButton = recordLaterButton;
        this.ratingLayout = ratingLayout;
        this.ratingBar = ratingbar;
    }

    public static RatingLayoutBinding bind(View view) {
        String missingId;
        // id of the first required view that could not be found
        int id = R.id.btn_recordar_mas_tarde;
        // Example: if the button is found but the rating bar is not, id becomes R.id.ratingbar and
        // the exception names that view. If the button is missing, the rating bar is never
        // searched. A null from ViewFinder.find counts as missing.
        Button recordLaterButton = (Button) ViewFinder.find(view, R.id.btn_recordar_mas_tarde);
        if (recordLaterButton != null) {
            // The cast throws ClassCastException when the given view is not a LinearLayout. The
            // same view is stored as both rootView and ratingLayout.
            LinearLayout ratingLayout = (LinearLayout) view;
            RatingBar ratingbar = (RatingBar) ViewFinder.find(view, R.id.ratingbar);
            if (ratingbar != null) {
                return new RatingLayoutBinding((LinearLayout) view, recordLaterButton, ratingLayout, ratingbar);
            }
            id = R.id.ratingbar;
        }
        missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
