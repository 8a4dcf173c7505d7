/*
 * Shared helpers for the game tests. They return the game's static state to fresh-process values,
 * start MainActivity and drain its looper, report the tones as loaded, and send touches straight
 * to the view or through its window. They also render a frame into the text description kept by
 * Robolectric's canvas and read the shading on a button's background. Tests call reset before
 * startMain, and loadSounds after it, once a sound pool exists.
 */
package com.evlaren.familyxylophone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers. The game keeps its state in statics, which outlive one test's application, so
 * each test starts from a fresh process's state.
 */
final class AppState
{
    private AppState()
    {
    }

    static void reset()
    {
        // Statics survive from test to test within the JVM, so every field a test can change is
        // put back; piano 7 with vibration on is the start state the game tests expect.
        CommonResources.ready = false;
        CommonResources.menuShown = false;
        CommonResources.backPressCount = 0;
        CommonResources.audioManager = null;
        CommonResources.pianoId = 7;
        CommonResources.vibrationEnabled = true;
        CommonResources.animatedText = "";
        // Keys are cleared before the pressed state is saved, and that order is kept.
        CommonResources.clearKeys();
        CommonResources.savePressedState();
        Arrays.fill(CommonResources.pianos, null);
    }

    static ActivityController<MainActivity> startMain()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work that startup posted to the main looper, so the test sees a fully started
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void loadSounds()
    {
        for (int tone : CommonResources.TONES)
        {
            // Robolectric's sound pool counts nothing as loaded until told to, so each tone is
            // reported as loaded successfully; skipping this leaves every key silent.
            shadowOf(CommonResources.soundPool).notifyResourceLoaded(tone, true);
        }
    }

    static void touch(GameView view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event whose down time and event time are the same, with no meta state,
        // given straight to the view and not routed through the window.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Draws one frame and gives what was drawn, one line for each bitmap.
     */
    static String drawFrame(GameView view)
    {
        // The bitmap has the view's own size; the shadow canvas records each draw call as a text
        // line, such as a drawable, its scaled size, a filter flag and its position.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /**
     * The filter on a button's background, which the button's ripple passes to its shape.
     */
    static ColorFilter shading(View button)
    {
        return ((LayerDrawable) button.getBackground()).getDrawable(0).getColorFilter();
    }

    static int count(String text, String part)
    {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
        // "ab;ab" split on "ab" gives three pieces, so 2. The part is read as a regular
        // expression.
        return text.split(part, -1).length - 1;
    }

    /**
     * Runs what the main looper has due within one frame, layout passes included.
     */
    static void idleFrame()
    {
        // 17 ms covers one frame at 60 Hz (16.7 ms), so posted layout and click work that falls
        // due within it runs.
        shadowOf(Looper.getMainLooper()).idleFor(17, TimeUnit.MILLISECONDS);
    }

    static List<View> descendants(View view)
    {
        List<View> all = new ArrayList<>();
        all.add(view);
        // Depth-first, with each view added before its children; a view that is not a ViewGroup
        // yields just itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            all.addAll(descendants(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /**
     * A finger down and up on the middle of a view, dispatched from its window as a touch would be.
     */
    static void tap(View view)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is taken in window coordinates because the events are dispatched from the
        // root view, whose hit testing uses them.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down; the frame idle that follows lets the posted
        // click handlers run before the caller checks anything.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFrame();
    }
}
