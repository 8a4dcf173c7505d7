/*
 * Holds all game state in static fields shared by the activity and the view, so there is one copy
 * per process that outlives any single view. init must run with the view's size before drawing or
 * key handling does anything: it builds the paints, bitmaps and note pool, then the selected
 * piano, and finally sets ready. On each touch frame, the key state is saved, cleared, re-marked
 * from the touch points and then played, so only newly pressed keys sound. Preferences carry the
 * piano choice and the vibration flag between runs.
 */
package com.evlaren.familyxylophone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;

import com.evlaren.babypiano.R;

import java.util.Arrays;

/**
 * The game's state, shared by MainActivity and GameView: sounds, pianos, touches and keys, the
 * drawing resources, the label and the menu overlay.
 */
final class CommonResources
{
    private static final int KEYS = 8;
    private static final long VIBRATION_MS = 30L;
    /** The label fades out over this many frames, about a second at one frame every 25 ms. */
    private static final int LABEL_FRAMES = 40;
    private static final String PREFERENCES = "Settings";

    static final int[] TONES = {R.raw.tone1, R.raw.tone2, R.raw.tone3, R.raw.tone4,
            R.raw.tone5, R.raw.tone6, R.raw.tone7, R.raw.tone8};
    private static final int[] KEY_IMAGES = {R.drawable.key1, R.drawable.key2, R.drawable.key3,
            R.drawable.key4, R.drawable.key5, R.drawable.key6, R.drawable.key7, R.drawable.key8};
    private static final int[] PRESSED_KEY_IMAGES = {R.drawable.key1_pressed, R.drawable.key2_pressed,
            R.drawable.key3_pressed, R.drawable.key4_pressed, R.drawable.key5_pressed,
            R.drawable.key6_pressed, R.drawable.key7_pressed, R.drawable.key8_pressed};

    // Sound
    static SoundPool soundPool;
    static AudioManager audioManager;
    static final int[] soundIds = new int[KEYS];
    /** True once the sound of that key has loaded and can be played. */
    static final boolean[] soundLoaded = new boolean[KEYS];
    static final long[] lastPlayTime = new long[KEYS];

    // Pianos: piano i has i + 1 keys
    static final Piano[] pianos = new Piano[KEYS];
    /**
     * An index into pianos, and so one less than the key count; the default of 7 selects the
     * eight-key piano.
     */
    static int pianoId = KEYS - 1;

    // Touches and keys
    static SparseArray<PointF> touchPoints = new SparseArray<>();
    static final boolean[] keyPressed = new boolean[KEYS];
    /**
     * Filled by savePressedState; playPressedKeys compares the current presses against it to find
     * new ones.
     */
    private static final boolean[] keyPressedBefore = new boolean[KEYS];

    // Drawing
    static boolean ready;
    static int screenWidth;
    static int screenHeight;
    static float halfHeight;
    static Paint basePaint;
    static Paint textPaint;
    static Paint shadowPaint;
    static Bitmap glowBitmap;
    static Bitmap glowSmallBitmap;
    static Bitmap backgroundBitmap;
    static float glowRadius;
    static float glowSmallRadius;
    static float backgroundRadius;
    /**
     * The ten sprites are reused in turn, so an eleventh note restarts the oldest one even if it
     * is still showing.
     */
    static final Note[] notePool = new Note[10];
    private static int nextNote;

    // The label
    static String animatedText = "";
    /** Frames since the label started. */
    static int animatedTextFrame;

    // The menu overlay
    static boolean menuShown;
    static int backPressCount;
    static long menuShownTime;
    /** When MainActivity was last created. */
    static long createTime;
    static boolean vibrationEnabled = true;
    /** Shades the selected menu buttons. */
    static final ColorFilter lightingFilter = new LightingColorFilter(0xFF808080, 0x00202020);
    static String menuHint = "";

    private CommonResources()
    {
    }

    /**
     * Builds the drawing resources and the selected piano for a view of this size.
     */
    static void init(View rootView, int width, int height, boolean editMode)
    {
        Resources res = rootView.getResources();
        screenWidth = width;
        screenHeight = height;
        // The keys fill the lower half of the view, starting at halfHeight.
        halfHeight = height / 2f;

        basePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        shadowPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        shadowPaint.setAlpha(160);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Scales with the height and never goes below 1; a height of 700 gives a text size of 50.
        textPaint.setTextSize(Math.max(1f, height / 14f));
        // Carries the label's current fade level over to the new paint, for example when init runs
        // again part way through a fade.
        updateTransparency(animatedTextFrame);

        glowBitmap = BitmapFactory.decodeResource(res, R.drawable.glow);
        glowSmallBitmap = BitmapFactory.decodeResource(res, R.drawable.glow_small);
        backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.background);
        // Each radius is half its bitmap's width, used to centre the image on a point.
        glowRadius = glowBitmap.getWidth() / 2f;
        glowSmallRadius = glowSmallBitmap.getWidth() / 2f;
        backgroundRadius = backgroundBitmap.getWidth() / 2f;

        Bitmap noteBitmap = BitmapFactory.decodeResource(res, R.drawable.note);
        // Every pool slot shares the one decoded bitmap.
        for (int i = 0; i < notePool.length; i++)
        {
            notePool[i] = new Note(noteBitmap);
        }

        menuHint = res.getString(R.string.menu_hint);
        // The size is known by now, so the guard in createPiano lets the piano be built; ready is
        // set only after that.
        createPiano(pianoId, rootView);
        ready = true;
    }

    /**
     * Piano index gets index + 1 keys across the width, filling the lower half. Before init has
     * given a size, init builds it instead.
     */
    static void createPiano(int index, View rootView)
    {
        // Leaves pianos[index] as it was; while it is null, pressKeyAt and playPressedKeys do
        // nothing.
        if (screenWidth <= 0 || screenHeight <= 0) return;
        Resources res = rootView.getResources();
        int keyCount = index + 1;
        // Example: a width of 1080 and an index of 2 give 3 keys, each 360 wide.
        float keySpacing = screenWidth / (float) keyCount;
        int width = Math.max(1, Math.round(keySpacing));
        // The height of the lower half, rounded; a view height of 1001 gives 501.
        int height = Math.max(1, Math.round(screenHeight - halfHeight));
        Bitmap[] keys = new Bitmap[keyCount];
        Bitmap[] pressed = new Bitmap[keyCount];
        for (int i = 0; i < keyCount; i++)
        {
            keys[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, KEY_IMAGES[i]), width, height, true);
            pressed[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, PRESSED_KEY_IMAGES[i]), width, height, true);
        }
        pianos[index] = new Piano(keyCount, keySpacing, keys, pressed);
    }

    static void loadSound(int i, Context context)
    {
        // Only starts the load and records the id; playPressedKeys plays the key only once
        // soundLoaded[i] is true.
        soundIds[i] = soundPool.load(context, TONES[i], 1);
    }

    static void clearKeys()
    {
        Arrays.fill(keyPressed, false);
    }

    /**
     * Marks the key under the point, if the point lies in the keys' area (the lower half).
     */
    static void pressKeyAt(float x, float y)
    {
        Piano piano = pianos[pianoId];
        if (piano == null || y < halfHeight || x < 0) return;
        // Example: with a spacing of 100, x = 250 gives key 2; an x at or past the right end of
        // the last key gives keyCount or more and is ignored.
        int key = (int) (x / piano.keySpacing);
        if (key < piano.keyCount) keyPressed[key] = true;
    }

    static void savePressedState()
    {
        System.arraycopy(keyPressed, 0, keyPressedBefore, 0, KEYS);
    }

    /**
     * Each key pressed now and not in the saved state plays its note once it has loaded, vibrates
     * while vibration is on, and sends a note rising from the key. A held key does not play again.
     */
    static void playPressedKeys(Context context)
    {
        Piano piano = pianos[pianoId];
        if (piano == null) return;
        for (int i = 0; i < piano.keyCount; i++)
        {
            // Skips keys that are not pressed now and keys that were already pressed in the saved
            // state, so a held key fires only once.
            if (!keyPressed[i] || keyPressedBefore[i]) continue;
            if (soundLoaded[i] && soundPool != null)
            {
                soundPool.play(soundIds[i], 1f, 1f, 1, 0, 1f);
            }
            // The timestamp, the vibration and the note happen even while the sound is still
            // loading.
            lastPlayTime[i] = System.currentTimeMillis();
            if (vibrationEnabled) vibrate(context);
            // Centres the note on the key, with its bottom at the top edge of the keys; with a
            // spacing of 100, key 2's note is centred at x = 250.
            notePool[nextNote].start(piano.keySpacing * (i + 0.5f), halfHeight);
            // Wraps around the ten-slot pool.
            nextNote = (nextNote + 1) % notePool.length;
        }
    }

    @SuppressWarnings("deprecation")
    private static void vibrate(Context context)
    {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // VibrationEffect exists from API 26; older devices use the deprecated overload that takes
        // a duration.
        if (Build.VERSION.SDK_INT >= 26)
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(VIBRATION_MS);
    }

    /**
     * Starts the label again with this text, from the given frame count.
     */
    static void showAnimatedText(String text, int frame)
    {
        animatedText = text;
        animatedTextFrame = frame;
    }

    /**
     * Fades the label from opaque to invisible over LABEL_FRAMES frames.
     */
    static void updateTransparency(int counter)
    {
        if (textPaint == null) return;
        // Uses integer arithmetic: frame 20 of 40 gives 255 - 127 = 128, and frame 40 or later
        // gives 0.
        textPaint.setAlpha(255 - 255 * Math.min(counter, LABEL_FRAMES) / LABEL_FRAMES);
    }

    static void loadPreferences(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // When nothing has been saved, the defaults give the eight-key piano with vibration on.
        pianoId = prefs.getInt("PIANO_ID", KEYS - 1);
        vibrationEnabled = prefs.getBoolean("VIBRATION", true);
    }

    static void savePreferences(Context context)
    {
        // apply updates the values in memory at once and writes them to disk in the background.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt("PIANO_ID", pianoId)
                .putBoolean("VIBRATION", vibrationEnabled)
                .apply();
    }
}
