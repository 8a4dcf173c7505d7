/*
 * Describes a uniform shape from a single radius; every getter returns one of three objects built
 * once with the model. The corner treatment getters return the CornerTreatment, which draws a
 * straight line. The edge treatment getters return the EdgeTreatment, which draws the rounded arc.
 * Every size getter returns the same CornerSize.
 */
package app.shape;

/**
 * The treatments and sizes of a shape's four corners and four sides. Built with one radius, all
 * four corners are rounded alike.
 */
public class ShapeAppearanceModel
{
    private final EdgeTreatment roundedCorner = new EdgeTreatment();
    private final CornerTreatment straightSide = new CornerTreatment();
    /**
     * Shared by all four size getters, and its radius cannot change after construction.
     */
    private final CornerSize cornerSize;

    public ShapeAppearanceModel(float cornerRadius)
    {
        this.cornerSize = new CornerSize(cornerRadius);
    }

    public CornerTreatment getTopLeftCornerTreatment()
    {
        return straightSide;
    }

    public CornerTreatment getTopRightCornerTreatment()
    {
        return straightSide;
    }

    public CornerTreatment getBottomRightCornerTreatment()
    {
        return straightSide;
    }

    public CornerTreatment getBottomLeftCornerTreatment()
    {
        return straightSide;
    }

    public CornerSize getTopLeftCornerSize()
    {
        return cornerSize;
    }

    public CornerSize getTopRightCornerSize()
    {
        return cornerSize;
    }

    public CornerSize getBottomRightCornerSize()
    {
        return cornerSize;
    }

    public CornerSize getBottomLeftCornerSize()
    {
        return cornerSize;
    }

    public EdgeTreatment getTopEdgeTreatment()
    {
        return roundedCorner;
    }

    public EdgeTreatment getRightEdgeTreatment()
    {
        return roundedCorner;
    }

    public EdgeTreatment getBottomEdgeTreatment()
    {
        return roundedCorner;
    }

    public EdgeTreatment getLeftEdgeTreatment()
    {
        return roundedCorner;
    }
}
