/*
 * Appends one straight segment to an edge, ending it at (length, 0); the center and interpolation
 * arguments have no effect.
 */
package app.shape;

/**
 * Draws the straight side between two corners, along the edge's own x axis.
 */
public class CornerTreatment
{
    public void getCornerPath(float length, float center, float interpolation, Edge edge)
    {
        edge.lineTo(length, 0);
    }

    /**
     * A straight side never crosses the bounds, so it needs no clipping.
     */
    public boolean requiresClip()
    {
        return false;
    }
}
