/*
 * Static wrappers around the Google Mobile Ads SDK calls for the single banner in MainActivity's
 * binding.
 */
package com.evlaren.familyxylophone;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Keeps the ads banner in step with MainActivity: the SDK is started and a request loaded on
 * create, and the banner is paused, resumed and destroyed with the activity.
 */
final class Advertising
{
    private Advertising()
    {
    }

    static void initAds(Activity activity, AdView adView)
    {
        // Initialises the SDK with the application context rather than with the activity passed
        // in.
        MobileAds.initialize(activity.getApplicationContext());
    }

    static void loadBanner(MainActivity activity)
    {
        // Reaches the banner through activity.binding, so the binding must exist before this call;
        // each call builds a fresh default request.
        activity.binding.adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called once the banner has started; nothing more is needed here.
     */
    static void onBannerStarted()
    {
    }

    /**
     * Called when the menu overlay opens from a key; nothing more is needed here.
     */
    static void onMenuOpened(Activity activity)
    {
    }

    static void pauseBanner(AdView adView)
    {
        // pause, resume and destroy are forwarded to the AdView unchanged, so callers keep them in
        // the activity's lifecycle order.
        adView.pause();
    }

    static void resumeBanner(AdView adView)
    {
        adView.resume();
    }

    static void destroyBanner(AdView adView)
    {
        adView.destroy();
    }
}
