/*
 * Builds and shows a plain alert dialog for the menu's about box, using the package manager's
 * version name and string resources.
 */
package com.evlaren.familyxylophone;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.evlaren.babypiano.R;

/**
 * The menu's about box: the app's name, its version name and a button that closes it.
 */
final class AboutDialog
{
    private AboutDialog()
    {
    }

    static void show(MainActivity activity)
    {
        // Starts empty so the message still formats when the lookup throws.
        String versionName = "";
        try
        {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app's own package is always there; the version is left empty otherwise.
        }
        // A null listener leaves the close button to AlertDialog's default behaviour, which
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, versionName))
                .setPositiveButton(R.string.close, null)
                .show();
    }
}
