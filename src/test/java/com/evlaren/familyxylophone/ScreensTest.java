/*
 * Covers the consent flow, the integrity screen, the menu's close button and the binding mapper,
 * with statics reset and the application context used for preferences. Consent tests build
 * ConsentActivity directly and reach its private binding through reflection. Its choices are read
 * back from the Settings preference file and from the intent it starts next. Whether consent shows
 * again depends on comparing the stored consent text with the current one.
 */
package com.evlaren.familyxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaren.babypiano.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.binding.ConsentBinding;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    private Context context;

    @Before
    public void start()
    {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theLauncherStartsTheConsentScreen()
    {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // The manifest's launcher entry resolves to the consent screen, not the game.
        assertEquals(ConsentActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void theConsentPanelsLeadToEachOtherAndContinueRecordsTheAnswer()
    {
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        ConsentBinding binding = ReflectionHelpers.getField(activity, "binding");
        // With no stored consent the screen starts nothing and shows its first panel.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, binding.firstLayout.getVisibility());
        assertEquals(View.GONE, binding.secondLayout.getVisibility());

        binding.consentFormButton.performClick();
        assertEquals(View.GONE, binding.firstLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.secondLayout.getVisibility());
        binding.mainPanelButton.performClick();
        assertEquals(View.VISIBLE, binding.firstLayout.getVisibility());
        assertEquals(View.GONE, binding.secondLayout.getVisibility());

        // Declining still completes consent: the flag, the current consent text (which opens with
        // the intro string), version 1 and a timestamp are stored, then the game starts and this
        // screen finishes.
        binding.declineButton.performClick();
        SharedPreferences settings = context.getSharedPreferences("Settings", 0);
        assertTrue(settings.getBoolean("CONSENT_DONE", false));
        assertEquals(ConsentActivity.getConsentText(context), settings.getString("CONSENT_TEXT", ""));
        assertTrue(settings.getString("CONSENT_TEXT", "").startsWith(context.getString(R.string.consent_intro)));
        assertEquals(1L, settings.getLong("CONSENT_VERSION", 0));
        // The stored date has two two-digit fields, a four-digit year, then hours, minutes and
        // seconds.
        assertTrue(settings.getString("CONSENT_DATE", "").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentShowsAgainOnlyWhenItsTextChanged()
    {
        // A saved consent whose text matches the current one sends the screen straight on to the
        // game; replacing the stored text makes it stay and ask again.
        ConsentActivity.saveConsent(context, false);
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        context.getSharedPreferences("Settings", 0).edit().putString("CONSENT_TEXT", "an older text").commit();
        activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theConsentLinksOpenTheirPages()
    {
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        ConsentBinding binding = ReflectionHelpers.getField(activity, "binding");

        // Each link records its own intent, read back one at a time in click order; close finishes
        // the screen.
        binding.privacyPolicyButton.performClick();
        assertEquals("https://policies.google.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        binding.websiteButton.performClick();
        assertEquals("http://studio.example/?page_id=103", shadowOf(activity).getNextStartedActivity().getDataString());
        binding.appStoreButton.performClick();
        assertEquals("market://details?id=com.example.familypianonoads", shadowOf(activity).getNextStartedActivity().getDataString());
        binding.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theIntegrityScreensButtonFinishesIt()
    {
        IntegrityFailureActivity activity = Robolectric.buildActivity(IntegrityFailureActivity.class).setup().get();
        // The layout's root is the first child of the content frame; every direct Button child is
        // clicked, and any one of them must finish the screen.
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.integrity_failed),
                ((TextView) activity.findViewById(R.id.txtIntegrity1)).getText().toString());

        for (int i = 0; i < root.getChildCount(); i++)
        {
            if (root.getChildAt(i) instanceof Button) root.getChildAt(i).performClick();
        }

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenusCloseButtonHidesTheMenu()
    {
        MainActivity activity = AppState.startMain().get();
        activity.showOverlay(true);
        assertEquals(View.VISIBLE, activity.binding.menuBinding.menuLayout.getVisibility());

        activity.binding.menuBinding.closeButton.performClick();

        assertEquals(View.GONE, activity.binding.menuBinding.menuLayout.getVisibility());
        assertFalse(CommonResources.menuShown);
    }

    @Test
    public void theMapperRejectsAWrongOrMissingTagAndLeavesUnknownLayoutsAlone()
    {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(context);

        // An untagged view throws a RuntimeException; a view tagged for another layout throws
        // IllegalArgumentException, a narrower check since that type is itself a RuntimeException.
        // An id that is not a known layout returns null.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.layout_menu));
        view.setTag("layout/layout_consent_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.layout_menu));
        assertNull(mapper.getDataBinder(null, view, R.string.app_name));
    }
}
