/*
 * Checks the menu's buttons, the rating box and startup side effects, each on a freshly started
 * MainActivity after the statics are reset. Outcomes are read from the stored preferences, the
 * next started intent, the shown dialog, the stream volume and, through reflection, the banner's
 * private fields. The rating tests preset the open counter in the votes preference file before
 * startup, because startup increments it and decides from the result whether the box shows.
 */
package com.evlaren.familyxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.evlaren.babypiano.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    private Context context;

    @Before
    public void start()
    {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences votes()
    {
        // The votes file is named by a string resource and opened in private mode (0); it holds
        // the open counter and the rated flag.
        return context.getSharedPreferences(context.getString(R.string.fichero_votos), 0);
    }

    @Test
    public void theConsentButtonResetsConsentAndTheConsentScreenShows()
    {
        // Consent is first stored as done, so the button's reset has a value to undo.
        ConsentActivity.saveConsent(context, false);
        MainActivity activity = AppState.startMain().get();

        activity.binding.menuBinding.consentButton.performClick();

        // The default of true means a missing key would fail this check; only an explicit false
        // passes.
        assertFalse(context.getSharedPreferences("Settings", 0).getBoolean("CONSENT_DONE", true));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
        assertFalse(consent.isFinishing());
        // With consent reset, the consent screen stays open instead of forwarding onward.
        assertNull(shadowOf(consent).getNextStartedActivity());
    }

    @Test
    public void infoShowsTheAboutBoxWithNameAndVersion()
    {
        MainActivity activity = AppState.startMain().get();

        activity.binding.menuBinding.infoButton.performClick();

        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal is posted, so the looper must run before the dialog reports that it is hidden.
        ShadowLooper.idleMainLooper();
        assertFalse(about.isShowing());
    }

    @Test
    public void exitFinishes()
    {
        MainActivity activity = AppState.startMain().get();

        activity.binding.menuBinding.exitButton.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheMarketLink()
    {
        MainActivity activity = AppState.startMain().get();

        activity.binding.menuBinding.moreAppsButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://search?q=pub:ExampleStudio", next.getDataString());
        // Only one intent is started when the store link succeeds.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreAppsFallsBackToTheWebWhenNoStoreCanOpen()
    {
        String web = "https://play.google.com/store/apps/developer?id=ExampleStudio";
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // for any intent that nothing resolves. Only the web URL gets a resolver here, so the
        // store link fails and the click must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        MainActivity activity = AppState.startMain().get();

        activity.binding.menuBinding.moreAppsButton.performClick();

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        // The failed store intent is not recorded; the web intent is the only one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRatingBoxShowsOnEveryFifthOpenUntilRated()
    {
        // A counter of 3 becomes 4 on this start, so the box stays hidden; the next start makes it
        // 5, a multiple of five, so the box shows.
        votes().edit().putInt("vecesAbierto", 3).commit();
        View box = AppState.startMain().get().binding.ratingLayoutBinding.ratingLayout;
        assertEquals(View.GONE, box.getVisibility());

        box = AppState.startMain().get().binding.ratingLayoutBinding.ratingLayout;
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(5, votes().getInt("vecesAbierto", 0));

        // Once rated, the box stays hidden, and the counter is no longer increased: it stays at 9.
        votes().edit().putInt("vecesAbierto", 9).putBoolean("votado", true).commit();
        box = AppState.startMain().get().binding.ratingLayoutBinding.ratingLayout;
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(9, votes().getInt("vecesAbierto", 0));
    }

    /**
     * The counter is preset to 4 so this start makes it 5 and the box shows; a down and up at the
     * given fraction of the bar's width, 5 px from its top, sets the rating.
     */
    private MainActivity rateAt(float fractionOfWidth)
    {
        votes().edit().putInt("vecesAbierto", 4).commit();
        MainActivity activity = AppState.startMain().get();
        RatingBar bar = activity.binding.ratingLayoutBinding.ratingBar;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * fractionOfWidth, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * fractionOfWidth, 5, 0));
        return activity;
    }

    @Test
    public void fewerThanFourStarsHideTheBoxForGoodASecondLater()
    {
        MainActivity activity = rateAt(0.5f);
        assertEquals(3f, activity.binding.ratingLayoutBinding.ratingBar.getRating(), 0f);
        assertEquals(View.VISIBLE, activity.binding.ratingLayoutBinding.ratingLayout.getVisibility());

        // The rating is acted on after a one-second delay, so the box is still visible until the
        // looper advances a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.GONE, activity.binding.ratingLayoutBinding.ratingLayout.getVisibility());
        assertTrue(votes().getBoolean("votado", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fourOrMoreStarsMarkItRatedAndOpenTheStorePage()
    {
        MainActivity activity = rateAt(0.7f);
        assertEquals(4f, activity.binding.ratingLayoutBinding.ratingBar.getRating(), 0f);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.GONE, activity.binding.ratingLayoutBinding.ratingLayout.getVisibility());
        assertTrue(votes().getBoolean("votado", false));
        // Four stars or more also start the store's details page.
        assertEquals("market://details?id=com.example.babypiano", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterHidesTheBoxForThisTimeOnly()
    {
        votes().edit().putInt("vecesAbierto", 4).commit();
        MainActivity activity = AppState.startMain().get();

        // Later hides the box without marking it rated; with the counter then set to 9, the next
        // start makes it 10 and the box shows again.
        activity.binding.ratingLayoutBinding.recordLaterButton.performClick();

        assertEquals(View.GONE, activity.binding.ratingLayoutBinding.ratingLayout.getVisibility());
        assertFalse(votes().getBoolean("votado", false));
        votes().edit().putInt("vecesAbierto", 9).commit();
        assertEquals(View.VISIBLE, AppState.startMain().get().binding.ratingLayoutBinding.ratingLayout.getVisibility());
    }

    @Test
    public void startingSetsTwoThirdsVolumeAndTheVolumeKeysMoveIt()
    {
        MainActivity activity = AppState.startMain().get();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Startup sets the music stream to max/1.5 rounded, about two thirds; a maximum of 15
        // gives 10. Volume up is consumed (true) and adds one step, and two downs then take it one
        // step below the start.
        assertEquals(Math.round(max / 1.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(Math.round(max / 1.5f) + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(Math.round(max / 1.5f) - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theBannerLoadsAndFollowsPauseResumeAndDestroy()
    {
        ActivityController<MainActivity> controller = AppState.startMain();
        Object banner = controller.get().binding.adView;
        // The banner's private fields show that a load request was made and that pause, resume and
        // destroy reached the banner.
        assertNotNull(ReflectionHelpers.getField(banner, "request"));
        assertFalse(ReflectionHelpers.<Boolean>getField(banner, "paused"));

        controller.pause();
        assertTrue(ReflectionHelpers.<Boolean>getField(banner, "paused"));
        controller.resume();
        assertFalse(ReflectionHelpers.<Boolean>getField(banner, "paused"));
        controller.pause().stop().destroy();
        assertTrue(ReflectionHelpers.<Boolean>getField(banner, "destroyed"));
    }
}
