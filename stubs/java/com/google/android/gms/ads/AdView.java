/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves. Ads are not rebuilt: the banner shows nothing and loads nothing; it only keeps the
 * request it was given and whether it is paused or destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    private AdRequest request;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs)
    {
        // The ad size and ad unit id in attrs are never read, unlike the SDK's AdView, which takes
        // them from these XML attributes.
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        this.request = request;
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
    }

    public void destroy()
    {
        destroyed = true;
    }
}
