/*
 * Custom view that draws a piano-style game and turns multi-touch input into key presses, all
 * through the static state in CommonResources. onTouchEvent keeps a map from pointer id to touch
 * point and invalidates the view after each event. onDraw then waits for a non-zero size,
 * initializes resources if needed and rebuilds the pressed keys from the touches. It plays them
 * and draws the notes, the keys, a label and glow markers. A drawing exception finishes the
 * hosting MainActivity.
 */
package com.evlaren.familyxylophone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Game view that draws the notes, the keys and the touch markers,
 * and turns touches into key presses.
 */
@SuppressWarnings("CanBeFinal")
public class GameView extends View
{
    /**
     * When set, the keys are not drawn and a fixed marker appears at (200, 200).
     */
    boolean started;
    /**
     * Stays 0 until onSizeChanged, and onDraw does nothing while it is 0.
     */
    int width = 0;
    int height = 0;


    public GameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init();
    }


    private void applyTouches()
    {
        // All keys are cleared and re-pressed from the current touches, so a lifted finger
        // releases its key on the next frame.
        CommonResources.clearKeys();

        for (int i = 0, n = CommonResources.touchPoints.size(); i < n; i++)
        {
            PointF point = CommonResources.touchPoints.valueAt(i);
            CommonResources.pressKeyAt(point.x, point.y
            );
        }
    }


    private void drawSprites(Canvas canvas)
    {
        if (canvas == null) return;

        // The note pool is read at a fixed 10 entries. A failure finishes the activity, but the
        // loop still tries the remaining notes.
        for (int i = 0; i < 10; i++)
        {
            try
            {
                CommonResources.notePool[i].draw(canvas);
            }
            catch(Exception err)
            {
                if (!MainActivity.silent) Log.e("GameView", "Fallo al intentar mostrar dibu #" + i + ":" + err);

                final Context context = getContext();
                if (context instanceof MainActivity)
                {
                    ((MainActivity) context).finish();
                }
            }
        }
    }


    private void drawScene(Canvas canvas)
    {
        drawSprites(canvas);
    }


    private void drawKeys(Canvas canvas)
    {
        //1) piano bitmaps
        if (started) return;

        if (CommonResources.pianos[CommonResources.pianoId] == null) return;


        for (int i = 0; i < CommonResources.pianos[CommonResources.pianoId].keyCount; i++)
        {
            // Keys are laid out left to right at keySpacing intervals on the half-height line;
            // with spacing 100, key 3 starts at x = 300.
            float pos = CommonResources.pianos[CommonResources.pianoId].keySpacing * i;

            Bitmap bitmap =
                    CommonResources.keyPressed[i]
                            ? CommonResources.pianos[CommonResources.pianoId].pressedBitmaps[i]
                            : CommonResources.pianos[CommonResources.pianoId].keyBitmaps[i]
            ;

            canvas.drawBitmap(
                    bitmap,
                    pos,
                    CommonResources.halfHeight,
                    CommonResources.basePaint
            );
        }
    }


    private void initTouchMap()
    {

        // Each new GameView replaces the shared map, dropping any points kept from before.
        CommonResources.touchPoints = new SparseArray<>();
    }


    private void init()
    {
        initTouchMap();
    }


    @SuppressWarnings("SuspiciousNameCombination")
    public void drawLabel(Canvas canvas)
    {
        if (CommonResources.textPaint != null)
        {
            float centerX = CommonResources.screenWidth / 2f;
            // The label is centred horizontally at two fifths of the screen height; on a
            // 1000-pixel screen it sits at y = 400.
            float centerY = CommonResources.screenHeight / 5f * 2f;

            canvas.drawText(
                    CommonResources.animatedText,
                    centerX,
                    centerY,
                    CommonResources.textPaint
            );
        }

        // The frame counter advances even when no text paint exists, so the fade keeps moving.
        CommonResources.updateTransparency(++CommonResources.animatedTextFrame);

    }


    public void drawTouchMarkers(Canvas canvas)
    {
        if (started)
        {
            float x1 = 200;
            float y1 = 200;
            float glowRadius = CommonResources.glowRadius;
            float smallRadius = CommonResources.glowSmallRadius;
            float backgroundRadius = CommonResources.backgroundRadius;


            // Each bitmap is shifted up and left by its radius so that its center lands on the
            // point.
            canvas.drawBitmap(CommonResources.glowBitmap, x1 - glowRadius, y1 - glowRadius, CommonResources.shadowPaint);
            canvas.drawBitmap(CommonResources.glowSmallBitmap, x1 - smallRadius, y1 - smallRadius, CommonResources.basePaint);
            canvas.drawBitmap(CommonResources.backgroundBitmap, x1 - backgroundRadius, y1 - backgroundRadius, CommonResources.basePaint);
        }


        // draw touchpoint markers, using touchpoint's coordinate as center
        for (int i = 0, n = CommonResources.touchPoints.size(); i < n; i++)
        {
            PointF point = CommonResources.touchPoints.valueAt(i);

            // Touches in the upper half of the screen, at or above height / 2, get no marker.
            if (point.y <= CommonResources.screenHeight / 2f) continue;


            float x1 = point.x;
            float y1 = point.y;

            float glowRadius = CommonResources.glowRadius;
            float smallRadius = CommonResources.glowSmallRadius;


            canvas.drawBitmap(CommonResources.glowBitmap, x1 - glowRadius, y1 - glowRadius, CommonResources.shadowPaint);
            canvas.drawBitmap(CommonResources.glowSmallBitmap, x1 - smallRadius, y1 - smallRadius, CommonResources.basePaint);
        }


    }


    @Override
    public void onDraw(Canvas canvas)
    {
        boolean inEditMode = isInEditMode();

        if (canvas == null) return;

        try
        {
            if (this.width==0) return;
            // In edit mode, resources are re-initialized on every draw.
            if (!CommonResources.ready || inEditMode)
            {
                CommonResources.init(getRootView(), width, height, inEditMode);
            }

            canvas.drawColor(Color.BLACK);

            //draw only if ready
            if (CommonResources.ready)
            {
                // The saved state is taken before the keys are cleared and re-pressed, so it
                // reflects the previous frame.
                CommonResources.savePressedState();
                if(!CommonResources.menuShown)
                {
                    applyTouches();
                }
                else CommonResources.clearKeys();

                CommonResources.playPressedKeys(MainApp.getInstance());
                drawScene(canvas);
                drawKeys(canvas);


                if(!CommonResources.menuShown)
                {
                    drawLabel(canvas);
                    drawTouchMarkers(canvas);
                }

            }

        }
        catch (Exception err)
        {
            Log.e("GameView", "ERROR EN onDrawPublic()=" + err + "\n");

            final Context context = getRootView().getContext();
            if (context instanceof MainActivity)
            {
                ((MainActivity) context).finish();
            }


        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        boolean inEditMode = isInEditMode();
        super.onSizeChanged(w, h, oldw, oldh);

        // The size is stored before init so that onDraw stops skipping once a real size exists.
        this.width = getWidth();
        this.height = getHeight();

        if (!MainActivity.silent) Log.e("GameView", "GameView.onSizeChanged COMPLETADO OK ; SIZE=" + width + "," + height);

        CommonResources.init(getRootView(), width, height, inEditMode);

    }


    @Override
    public boolean performClick()
    {
        return super.performClick();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int index = event.getActionIndex();
        int id = event.getPointerId(index);

        // The masked action drops the pointer index bits; the index and id above identify which
        // pointer went down or up.
        int action = event.getActionMasked();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                PointF f = new PointF();
                f.x = event.getX(index);
                f.y = event.getY(index);
                // Points are keyed by pointer id rather than index, because indices shift when
                // other fingers lift.
                CommonResources.touchPoints.put(id, f);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            {
                // When the last finger lifts or the gesture is cancelled, all points are dropped
                // at once.
                CommonResources.touchPoints.clear();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                // Only the lifted pointer is removed; the other fingers keep their points.
                CommonResources.touchPoints.remove(id);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                int n = event.getPointerCount();
                // MOVE reports every pointer, so each is looked up by id, and pointers never added
                // by a DOWN are ignored.
                for (int i = 0; i < n; i++)
                {
                    int pid = event.getPointerId(i);
                    PointF point = CommonResources.touchPoints.get(pid);
                    if (point != null)
                    {
                        point.x = event.getX(i);
                        point.y = event.getY(i);
                    }
                }
                break;
            }
        }

        this.invalidate();
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

}
