/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves. Ads are not rebuilt: nothing is started and nothing is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    private MobileAds()
    {
    }

    public static void initialize(Context context)
    {
    }
}
