/*
 * Entry screen that decides whether to show the consent form or go straight to MainActivity.
 * onCreate checks isIntegrityFailed, which as written always returns false, and then calls
 * shouldShowConsent. shouldShowConsent compares the "Settings" preferences with the consent text
 * built now from string resources. The layout is inflated only when consent must be shown, so
 * binding stays null on the redirect paths. saveConsent records the answer, and declineConsent
 * stores it and moves on. The remaining public methods switch panels or open external pages.
 */
package com.evlaren.familyxylophone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.pm.PackageInfoCompat;

import com.evlaren.babypiano.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.binding.ConsentBinding;

public class ConsentActivity extends Activity
{

    private ConsentBinding binding;



    private void launchMainActivity()
    {
        // The activity finishes after starting the next one, so Back does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    private void launchIntegrityFailure()
    {
        startActivity(new Intent(this, IntegrityFailureActivity.class));
        finish();
    }


    static String getConsentText(Context contexto)
    {
        // The four resource strings are joined with " ; ". The same string is stored by
        // saveConsent and compared by shouldShowConsent, so changing any resource, or the locale
        // it resolves in, reshows consent.
        return contexto.getString(R.string.consent_intro)
                + " ; " + contexto.getString(R.string.consent_link_google_admob)
                + " ; " + contexto.getString(R.string.consent_link_our_privacy_policy)
                + " ; " + contexto.getString(R.string.consent_minimum);
    }


    static String getCurrentDate()
    {
        try
        {
            Date date = new Date();

            // The pattern is day/month/year with a 24-hour clock, in UTC with Locale.US, so the
            // stored date does not depend on device settings. It returns "ERROR" on any exception.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = format.format(date);

            if (!MainActivity.silent) Log.e("ConsentActivity", "getCurrentDate=" + formattedDate);

            return formattedDate;
        }
        catch (Exception err) {return "ERROR";}
    }


    private static long getVersionCode(Context contexto)
    {
        try
        {
            PackageInfo pInfo = getPackageInfo(contexto);
            // It falls back to 1 when package info cannot be read or the lookup throws.
            if (pInfo == null) return 1;

            long pVCode = PackageInfoCompat.getLongVersionCode(pInfo);

            if (!MainActivity.silent) Log.e("ConsentActivity", "pInfo.versionCode=" + pVCode);

            return pVCode;

        }
        catch (Exception err)
        {
            return 1;
        }
    }


    static boolean shouldShowConsent(Context contexto)
    {
        boolean show = false;

        // The "Settings" file and keys must match those written in saveConsent.
        SharedPreferences prefs = contexto.getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean consentDone = prefs.getBoolean("CONSENT_DONE", false);
        String CONSENT_TEXT = "";
        try
        {
            CONSENT_TEXT = prefs.getString("CONSENT_TEXT", "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (!MainActivity.silent) Log.e("ConsentActivity", "error at getMostrarConsent(): " + e.getMessage());
        }
        if (!MainActivity.silent) Log.e("ConsentActivity", "CONSENT_TEXT= " + CONSENT_TEXT);

        // Consent shows when it was never recorded or was reset, or when the recorded text no
        // longer matches the current text.
        if (!consentDone) show = true;
        else
        {
            // if the stored text differs, reshow consent
            String textoProposito = getConsentText(contexto);
            if (!CONSENT_TEXT.equals(textoProposito)) show = true;
        }

        return show;

    }


    private static boolean isIntegrityFailed(Context contexto)
    {
        boolean repeated = false;
        return repeated;
    }


    public void showMainPanel()
    {
        // This and showConsentForm switch which of the two panels is visible and need binding,
        // which is set only after onCreate inflates the layout.
        binding.firstLayout.setVisibility(View.VISIBLE);
        binding.secondLayout.setVisibility(View.GONE);
    }


    public void openPrivacyPolicy()
    {
        this.openUrl("https://policies.google.com/privacy");
    }

    private boolean openUrl(String url)
    {
        if (!MainActivity.silent) Log.e("ConsentActivity", "navegarAurl " + url);

        try
        {
            // If no activity can handle the URI, startActivity throws, which is reported as false.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
        catch (Exception e)
        {
            if (!MainActivity.silent) Log.e("ConsentActivity", "navegarAurl error: " + e);
            return false;
        }
    }


    private static PackageInfo getPackageInfo(Context contexto)
    {
        PackageManager pm = contexto.getPackageManager();
        String packageName = contexto.getPackageName();
        // SDK 33 and above use the PackageInfoFlags overload; older levels use the int-flag
        // overload. Both return null on failure.
        if (android.os.Build.VERSION.SDK_INT >= 33)
        {
            try
            {
                return pm.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(0));
            }
            catch (Exception err)
            {
                return null;
            }
        }
        else return getPackageInfoCompat(pm, packageName);
    }

    private static PackageInfo getPackageInfoCompat(PackageManager pm, String packageName)
    {
        try
        {
            return pm.getPackageInfo(packageName, 0);
        }
        catch (Exception err)
        {
            return null;
        }
    }


    public void openWebsite()
    {
        this.openUrl("http://studio.example/?page_id=103");
    }


    public void openAppStore()
    {
        // The store URI is tried first; if no app handles it, the https page opens instead.
        if (!this.openUrl("market://details?id=com.example.familypianonoads"))
            this.openUrl("https://play.google.com/store/apps/details?id=com.example.familypianonoads");

    }


    public void closeApp()
    {
         this.finish();
    }

    public void showConsentForm()
    {
        binding.secondLayout.setVisibility(View.VISIBLE);
        binding.firstLayout.setVisibility(View.GONE);
    }


    public void declineConsent()
    {
        // Declining still calls saveConsent with reset false, so it is stored with CONSENT_DONE
        // true and consent does not show again unless the text changes.
        saveConsent(this, false);
        launchMainActivity();
    }


    /**
     * With reset, CONSENT_DONE is cleared so that consent shows again; otherwise the answer is
     * recorded with the version, the text and the date. commit writes synchronously, so the values
     * are saved before the next activity reads them.
     */
    @SuppressLint("ApplySharedPref")
    static void saveConsent(Context contexto, boolean reset)
    {
        SharedPreferences.Editor editor = contexto.getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

        if (reset)
        {
            editor.putBoolean("CONSENT_DONE", false);
        }
        else
        {
            editor.putBoolean("CONSENT_DONE", true);
            // The 0 stays only if getVersionCode throws, and getVersionCode catches its own
            // exceptions.
            long currentVersion =0;
            try
            {
                currentVersion = getVersionCode(contexto);
            }
            catch (Exception err)
            {
                err.printStackTrace();
                if (!MainActivity.silent) Log.e("ConsentActivity", "Error storing current version: " + err.getMessage());
            }
            if (!MainActivity.silent) Log.e("ConsentActivity", "Storing current version=" + currentVersion);
            editor.putLong("CONSENT_VERSION", currentVersion);

            String consentText = getConsentText(contexto);
            if (!MainActivity.silent) Log.e("ConsentActivity", "CONSENT_TEXT=" + consentText);
            editor.putString("CONSENT_TEXT", consentText);

            editor.putString("CONSENT_DATE", getCurrentDate());
        }


        editor.commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!MainActivity.silent) Log.e("ConsentActivity", "onCreate");

        if (isIntegrityFailed(this))
        {
            launchIntegrityFailure();
            return;
        }

        if (!shouldShowConsent(this))
        {
            if (!MainActivity.silent) Log.e("ConsentActivity", "!getMostrarConsent(this)");

            launchMainActivity();
            return;
        }

        binding =  ConsentBinding.inflate(getLayoutInflater());
        binding.setActivity(this);
        setContentView(binding.getRoot());
    }

}
