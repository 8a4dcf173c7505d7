/*
 * Puts a rounded corner piece on an Edge, with a radius that scales by interpolation. For example,
 * a size of 20 at interpolation 0.5 gives an arc from (0, 10) to (10, 0).
 */
package app.shape;

import android.graphics.RectF;

/**
 * Draws the rounded piece at a corner of the bounds, in the edge's own coordinates: a quarter of a
 * circle from (0, r) to (r, 0) when the angle is 90.
 */
public class EdgeTreatment
{
    public void getEdge(Edge edge, float angle, float interpolation, RectF bounds, CornerSize cornerSize)
    {
        float radius = cornerSize.getSize() * interpolation;
        edge.reset(0, radius);
        edge.addArc(0, 0, 2 * radius, 2 * radius, 180, angle);
    }
}
