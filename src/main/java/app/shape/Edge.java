/*
 * Records a piece of outline as a list of line and arc steps in local coordinates, tracking the
 * end point as each step is added. It later replays those steps onto an android.graphics.Path
 * through a Matrix. reset starts a fresh piece, and lineTo and addArc append steps and move the
 * anchor. applyToPath splits each arc into cubic Bezier segments before mapping the points.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of an outline in its own coordinates: a start point and the lines and arcs drawn from
 * it. anchorX and anchorY are where the piece ends, and where the next piece joins.
 */
public class Edge
{
    public float anchorX;
    public float anchorY;

    private float startX;
    private float startY;
    /** Each step is x, y for a line, or left, top, right, bottom, start angle, sweep for an arc. */
    private final List<float[]> steps = new ArrayList<>();

    public void reset(float x, float y)
    {
        // The start point and the anchor coincide until the first step is added.
        startX = anchorX = x;
        startY = anchorY = y;
        steps.clear();
    }

    public float getStartX()
    {
        return startX;
    }

    public float getStartY()
    {
        return startY;
    }

    public float getEndX()
    {
        return anchorX;
    }

    public float getEndY()
    {
        return anchorY;
    }

    public void lineTo(float x, float y)
    {
        steps.add(new float[] {x, y});
        anchorX = x;
        anchorY = y;
    }

    /**
     * Draws the part of the oval in the box from startAngle (degrees, clockwise from the +x axis)
     * through sweepAngle, joined to the current point by a line.
     */
    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle)
    {
        steps.add(new float[] {left, top, right, bottom, startAngle, sweepAngle});
        double end = Math.toRadians(startAngle + sweepAngle);
        // Uses the same ellipse parametrisation as applyToPath, so the anchor equals the drawn end
        // of the arc. Example: a box of 0, 0, 20, 20 with start 180 and sweep 90 ends at 270
        // degrees, so the anchor is (10, 0).
        anchorX = (float) ((left + right) / 2 + (right - left) / 2 * Math.cos(end));
        anchorY = (float) ((top + bottom) / 2 + (bottom - top) / 2 * Math.sin(end));
    }

    /**
     * Appends the steps to the path, each point moved by the transform. Arcs go as cubic curves of
     * at most 90 degrees, which the transform keeps exact.
     */
    public void applyToPath(Matrix transform, Path path)
    {
        // One buffer is reused for every point; a line step fills only its first pair.
        float[] points = new float[6];
        for (float[] step : steps)
        {
            // Two values mean a line; any other step is read as the six arc values.
            if (step.length == 2)
            {
                points[0] = step[0];
                points[1] = step[1];
                transform.mapPoints(points, 0, points, 0, 1);
                path.lineTo(points[0], points[1]);
                continue;
            }
            float centerX = (step[0] + step[2]) / 2;
            float centerY = (step[1] + step[3]) / 2;
            float radiusX = (step[2] - step[0]) / 2;
            float radiusY = (step[3] - step[1]) / 2;
            // Splits the sweep into equal parts of at most 90 degrees. For example, 100 degrees
            // gives 2 parts of 50, and a zero sweep still gives one part.
            int parts = Math.max(1, (int) Math.ceil(Math.abs(step[5]) / 90f));
            double from = Math.toRadians(step[4]);
            double sweep = Math.toRadians(step[5]) / parts;
            // The usual cubic handle length for a circular arc of this part's angle. At 90
            // degrees, tan(22.5) makes k about 0.5523; at zero sweep, k is 0.
            double k = 4.0 / 3.0 * Math.tan(sweep / 4);
            points[0] = (float) (centerX + radiusX * Math.cos(from));
            points[1] = (float) (centerY + radiusY * Math.sin(from));
            transform.mapPoints(points, 0, points, 0, 1);
            // No moveTo is emitted anywhere, so each line step and each arc start continues from
            // the path's current point.
            path.lineTo(points[0], points[1]);
            for (int i = 0; i < parts; i++)
            {
                double to = from + sweep;
                // Each control point lies k along the tangent from its end point, scaled by the
                // two radii.
                points[0] = (float) (centerX + radiusX * (Math.cos(from) - k * Math.sin(from)));
                points[1] = (float) (centerY + radiusY * (Math.sin(from) + k * Math.cos(from)));
                points[2] = (float) (centerX + radiusX * (Math.cos(to) + k * Math.sin(to)));
                points[3] = (float) (centerY + radiusY * (Math.sin(to) - k * Math.cos(to)));
                points[4] = (float) (centerX + radiusX * Math.cos(to));
                points[5] = (float) (centerY + radiusY * Math.sin(to));
                // Maps all three point pairs at once before the curve is added.
                transform.mapPoints(points);
                path.cubicTo(points[0], points[1], points[2], points[3], points[4], points[5]);
                from = to;
            }
        }
    }
}
