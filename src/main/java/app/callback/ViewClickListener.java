/*
 * Turns a view click into a handler call that carries a fixed integer id, so one handler can serve
 * many views.
 */
package app.callback;

import android.view.View;

/**
 * Hands each click to its handler together with the id it was created with.
 */
public final class ViewClickListener implements View.OnClickListener
{
    private final ClickHandler handler;
    private final int viewId;

    public ViewClickListener(ClickHandler handler, int viewId)
    {
        this.handler = handler;
        this.viewId = viewId;
    }

    @Override
    public void onClick(View view)
    {
        // Passes the id given to the constructor, not view.getId().
        handler.onClick(viewId, view);
    }

    public interface ClickHandler
    {
        void onClick(int viewId, View view);
    }
}
