/*
 * An immutable radius value; any float is accepted, including zero or a negative number.
 */
package app.shape;

/**
 * The radius of a corner, in pixels.
 */
public final class CornerSize
{
    private final float size;

    public CornerSize(float size)
    {
        this.size = size;
    }

    public float getSize()
    {
        return size;
    }
}
