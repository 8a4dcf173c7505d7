/*
 * Looks up a view by id anywhere in a root's subtree through View.findViewById.
 */
package app.views;

import android.view.View;

public final class ViewFinder
{
    private ViewFinder()
    {
    }

    /**
     * The view with this id at or below the given view, or null where there is none.
     */
    public static View find(View root, int id)
    {
        return root.findViewById(id);
    }
}
