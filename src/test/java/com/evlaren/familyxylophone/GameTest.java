/*
 * Drives the game screen through touches, menu clicks and drawn frames, then checks sounds,
 * vibration, button shading and the drawables recorded by the canvas. Every test starts from reset
 * statics, a freshly started MainActivity and tones reported as loaded. Each touch is followed by
 * a drawn frame before sounds or vibration are checked. Piano choice and the vibration switch are
 * checked across a restart, the back key's menu timing is checked by shifting the stored show
 * time, and one test lays the menu out on a small landscape screen.
 */
package com.evlaren.familyxylophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.evlaren.babypiano.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GameView game;

    /**
     * Reset must come before startMain so that startup reads fresh statics; loadSounds must come
     * after it, because the sound pool it reports to is created by startup.
     */
    @Before
    public void start()
    {
        AppState.reset();
        controller = AppState.startMain();
        activity = controller.get();
        game = activity.binding.gameView;
        AppState.loadSounds();
    }

    @Test
    public void drawsTheSelectedPianosKeysAcrossTheLowerHalf()
    {
        String frame = AppState.drawFrame(game);

        // The default piano draws 8 keys, each a width/8 integer wide and filling the lower half.
        // For a 320-wide view, keys are 40 wide and key8 sits at x = 280.
        assertEquals(8, AppState.count(frame, "drawable/key"));
        int keyWidth = game.getWidth() / 8;
        int top = game.getHeight() / 2;
        assertTrue(frame, frame.contains("drawable/key1 scaled to " + keyWidth + " x " + (game.getHeight() - top)));
        assertTrue(frame, frame.contains("drawable/key8 scaled to " + keyWidth + " x " + (game.getHeight() - top)
                + " with filter true at (" + 7 * keyWidth + "," + top + ")"));
    }

    @Test
    public void aTouchOnAKeyPlaysItsSoundOnceWhileHeldAndAgainWhenPressedAgain()
    {
        ShadowSoundPool sounds = shadowOf(CommonResources.soundPool);
        float keyWidth = game.getWidth() / 8f;
        // Three quarters of the height is in the key area, and 2.5 key widths is the middle of the
        // third key, so key3 and tone3 are expected, with its neighbours left silent.
        float y = game.getHeight() * 0.75f;

        AppState.touch(game, MotionEvent.ACTION_DOWN, keyWidth * 2.5f, y);
        String frame = AppState.drawFrame(game);
        // A second frame while the finger is still down must not replay, so tone3's playback count
        // stays 1 until an up and a new down.
        AppState.drawFrame(game);

        assertTrue(frame, frame.contains("drawable/key3_pressed"));
        assertTrue(frame, frame.contains("drawable/note"));
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.tone3).size());
        assertFalse(sounds.wasResourcePlayed(R.raw.tone2) || sounds.wasResourcePlayed(R.raw.tone4));

        AppState.touch(game, MotionEvent.ACTION_UP, keyWidth * 2.5f, y);
        AppState.drawFrame(game);
        AppState.touch(game, MotionEvent.ACTION_DOWN, keyWidth * 2.5f, y);
        AppState.drawFrame(game);
        assertEquals(2, sounds.getResourcePlaybacks(R.raw.tone3).size());
    }

    @Test
    public void aTouchInTheUpperHalfOrWhileTheMenuIsOpenPlaysNothing()
    {
        ShadowSoundPool sounds = shadowOf(CommonResources.soundPool);
        // A quarter of the height is above the keys, so this down plays nothing.
        AppState.touch(game, MotionEvent.ACTION_DOWN, 10, game.getHeight() * 0.25f);
        AppState.drawFrame(game);
        activity.showOverlay(false);
        // With the overlay shown, a down in the key area is also ignored.
        AppState.touch(game, MotionEvent.ACTION_POINTER_DOWN, 10, game.getHeight() * 0.75f);
        AppState.drawFrame(game);

        for (int tone : CommonResources.TONES)
        {
            assertFalse(sounds.wasResourcePlayed(tone));
        }
    }

    @Test
    public void aKeyIsSilentUntilItsSoundHasLoaded()
    {
        // This second start builds a new sound pool that nobody reports as loaded, so a touch on
        // the first key stays silent.
        activity = AppState.startMain().get();
        game = activity.binding.gameView;
        AppState.touch(game, MotionEvent.ACTION_DOWN, 10, game.getHeight() * 0.75f);
        AppState.drawFrame(game);

        assertFalse(shadowOf(CommonResources.soundPool).wasResourcePlayed(R.raw.tone1));
    }

    @Test
    public void keyPressesVibrateOnlyWhileTheMenuSwitchIsOn()
    {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        float y = game.getHeight() * 0.75f;

        // With the switch off, a press on the first key (x = 10) must not vibrate, and only the
        // chosen switch button carries the lighting filter.
        activity.binding.menuBinding.disableButton.performClick();
        AppState.touch(game, MotionEvent.ACTION_DOWN, 10, y);
        AppState.drawFrame(game);
        assertFalse(vibrator.isVibrating());
        assertSame(CommonResources.lightingFilter, AppState.shading(activity.binding.menuBinding.disableButton));
        assertNull(AppState.shading(activity.binding.menuBinding.enableButton));

        activity.binding.menuBinding.enableButton.performClick();
        // A second pointer on the last key, with the switch back on, must vibrate, and the shading
        // moves to the enable button.
        AppState.touch(game, MotionEvent.ACTION_POINTER_DOWN, game.getWidth() - 10, y);
        AppState.drawFrame(game);
        assertTrue(vibrator.isVibrating());
        assertSame(CommonResources.lightingFilter, AppState.shading(activity.binding.menuBinding.enableButton));
        assertNull(AppState.shading(activity.binding.menuBinding.disableButton));
    }

    @Test
    public void aPianoButtonChangesTheKeysDrawnAndIsShaded()
    {
        activity.binding.menuBinding.btnTeclas3.performClick();
        String frame = AppState.drawFrame(game);

        assertEquals(3, AppState.count(frame, "drawable/key"));
        // With 3 keys the expected width is width/3 rounded, and only the chosen piano's button is
        // shaded.
        assertTrue(frame, frame.contains("scaled to " + Math.round(game.getWidth() / 3f) + " x"));
        assertSame(CommonResources.lightingFilter, AppState.shading(activity.binding.menuBinding.btnTeclas3));
        assertNull(AppState.shading(activity.binding.menuBinding.btnTeclas8));

        // The rightmost pixel falls in the last of the three keys, which plays tone3.
        AppState.touch(game, MotionEvent.ACTION_DOWN, game.getWidth() - 1, game.getHeight() * 0.75f);
        AppState.drawFrame(game);
        assertTrue(shadowOf(CommonResources.soundPool).wasResourcePlayed(R.raw.tone3));
    }

    @Test
    public void thePianoAndTheVibrationSwitchSurviveARestart()
    {
        activity.binding.menuBinding.btnTeclas2.performClick();
        activity.binding.menuBinding.disableButton.performClick();
        // The statics are reset before the new start, so the restored values must come from what
        // the first activity saved, not from memory.
        controller.pause().stop().destroy();

        AppState.reset();
        game = AppState.startMain().get().binding.gameView;

        // The button for 2 keys gives piano 1, as the default piano 7 gives 8 keys: the key count
        // is the id plus one.
        assertEquals(1, CommonResources.pianoId);
        assertFalse(CommonResources.vibrationEnabled);
        assertEquals(2, AppState.count(AppState.drawFrame(game), "drawable/key"));
    }

    @Test
    public void backShowsTheHintThenOpensTheMenuWhichClosesOnlyAfterFiveSeconds()
    {
        View menu = activity.binding.menuBinding.menuLayout;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back only shows the hint, the second opens the menu, and a third within five
        // seconds leaves it open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.menu_hint), CommonResources.animatedText);
        assertEquals(View.GONE, menu.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The stored show time is moved back 5001 ms instead of waiting, so the next back closes
        // the menu without finishing the activity.
        CommonResources.menuShownTime -= 5001;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theHintFadesOutOverAboutASecondOfFrames()
    {
        // Alpha is sampled after frame 1, after frame 20 and after frame 40: nearly opaque, then
        // between 100 and 150, then fully gone.
        CommonResources.showAnimatedText("hint", 0);
        AppState.drawFrame(game);
        int early = CommonResources.textPaint.getAlpha();
        for (int frame = 1; frame < 20; frame++) AppState.drawFrame(game);
        int half = CommonResources.textPaint.getAlpha();
        for (int frame = 20; frame < 40; frame++) AppState.drawFrame(game);

        assertTrue(early > 240);
        assertTrue(half > 100 && half < 150);
        assertEquals(0, CommonResources.textPaint.getAlpha());
    }

    @Test
    @Config(qualifiers = "w592dp-h360dp-land")
    public void onASmallLandscapePhoneEveryMenuButtonShowsWholeAndEachPianoCanBeTapped()
    {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two backs open the menu, since the first only shows the hint; the frame idle then lets
        // layout give the buttons real positions and sizes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppState.idleFrame();
        View window = activity.getWindow().getDecorView();

        int buttons = 0;
        for (View view : AppState.descendants(activity.binding.menuBinding.menuLayout))
        {
            if (!(view instanceof Button)) continue;
            buttons++;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Every button must have a non-zero size and lie wholly inside the decor view; the
            // message names the button with its position and size, so a failure shows which one is
            // clipped.
            assertTrue(((Button) view).getText() + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight(),
                    at[0] >= 0 && at[1] >= 0 && view.getWidth() > 0 && view.getHeight() > 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        assertEquals(15, buttons);

        // Taps are dispatched through the window rather than by performClick, so the buttons must
        // be reachable by hit testing where they were laid out.
        AppState.tap(activity.binding.menuBinding.btnTeclas7);
        assertEquals(7, AppState.count(AppState.drawFrame(game), "drawable/key"));
        AppState.tap(activity.binding.menuBinding.btnTeclas8);
        assertEquals(8, AppState.count(AppState.drawFrame(game), "drawable/key"));
        assertSame(CommonResources.lightingFilter, AppState.shading(activity.binding.menuBinding.btnTeclas8));
    }
}
