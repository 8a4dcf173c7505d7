/*
 * Builds a closed Path for a rectangle whose four edges and corners come from a
 * ShapeAppearanceModel. buildPath first sets a rotation-and-translation matrix for each edge and
 * for each following corner. It then walks indices 0 to 3, appending the edge and then the corner
 * to the output path, and passes each piece to an optional EdgeListener. Corners that need
 * clipping are drawn into the separate edgePath, which is unioned into the output at the end. All
 * scratch paths, points and matrices are instance fields with no locking, so calls on one instance
 * must not overlap.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Builder of the Path from ShapeAppearance
 */
public class ShapePathBuilder
{
    private final Edge[] edges;
    private final Matrix[] edgeMatrices;
    private final Matrix[] cornerMatrices;
    private final PointF tempPoint;
    private final Path edgePath;
    private final Path clipPath;
    private final Edge tempEdge;
    private final float[] tempPoints;
    private final float[] tempPoints2;
    private final Path cornerPath;
    private final Path edgeClipPath;

    /**
     * Set true in the constructor; when false, every corner goes straight into the output path
     * with no clip test.
     */
    private boolean clipEnabled;

    public static ShapePathBuilder getInstance()
    {
        return InstanceHolder.instance;
    }


    /**
     * The holder class is initialized only on the first getInstance call, which makes the shared
     * instance lazy.
     */
    private static class InstanceHolder
    {
        static final ShapePathBuilder instance = new ShapePathBuilder();
    }


    public ShapePathBuilder()
    {
        this.edges = new Edge[4];
        this.edgeMatrices = new Matrix[4];
        this.cornerMatrices = new Matrix[4];
        this.tempPoint = new PointF();
        this.edgePath = new Path();
        this.clipPath = new Path();
        this.tempEdge = new Edge();
        this.tempPoints = new float[2];
        this.tempPoints2 = new float[2];
        this.cornerPath = new Path();
        this.edgeClipPath = new Path();
        this.clipEnabled = true;

        // init edges and matrices
        for (int i = 0; i < 4; i++)
        {
            this.edges[i] = new Edge();
            this.edgeMatrices[i] = new Matrix();
            this.cornerMatrices[i] = new Matrix();
        }
    }


    /**
     * Rotation in degrees applied to the edge at the given index.
     */
    private float getEdgeAngle(int index)
    {
        // The result is ((index + 1) % 4) * 90, so index 0 gives 90, index 1 gives 180, index 2
        // gives 270 and index 3 wraps to 0.
        return (index + 1) % 4 * 90;
    }


    private void addEdgePath(ShapeParams params, int edgeIndex)
    {
        tempPoints[0] = edges[edgeIndex].getStartX();
        tempPoints[1] = edges[edgeIndex].getStartY();
        edgeMatrices[edgeIndex].mapPoints(tempPoints);
        // Index 0 starts the contour with moveTo; later edges use lineTo from the previous
        // corner's end, which keeps the outline connected.
        if (edgeIndex == 0)
        {
            params.path.moveTo(tempPoints[0], tempPoints[1]);
        } else
        {
            params.path.lineTo(tempPoints[0], tempPoints[1]);
        }

        edges[edgeIndex].applyToPath(edgeMatrices[edgeIndex], params.path);

        if (params.listener != null)
        {
            params.listener.onEdgePath(edges[edgeIndex], edgeMatrices[edgeIndex], edgeIndex);
        }
    }


    private void addCornerPath(ShapeParams params, int index)
    {
        int nextIndex = (index + 1) % 4;

        tempPoints[0] = edges[index].getEndX();
        tempPoints[1] = edges[index].getEndY();
        edgeMatrices[index].mapPoints(tempPoints);

        tempPoints2[0] = edges[nextIndex].getStartX();
        tempPoints2[1] = edges[nextIndex].getStartY();
        edgeMatrices[nextIndex].mapPoints(tempPoints2);

        // The control length is the gap between this edge's mapped end and the next edge's mapped
        // start, less 0.001 and clamped at 0. For example, ends at (0,0) and (3,4) give 5 - 0.001
        // = 4.999. When index is 3, the next edge wraps to 0.
        float controlLength = (float) Math.hypot(tempPoints[0] - tempPoints2[0],
                tempPoints[1] - tempPoints2[1]) - 0.001F;
        controlLength = Math.max(controlLength, 0);

        float edgeOffset = getEdgeOffset(params.bounds, index);
        // tempEdge is shared scratch state, so it is reset before the treatment fills it.
        tempEdge.reset(0, 0);
        CornerTreatment cornerTreatment = getCornerTreatment(index, params.shapeModel);
        cornerTreatment.getCornerPath(controlLength, edgeOffset, params.interpolation, tempEdge);

        this.cornerPath.reset();
        tempEdge.applyToPath(cornerMatrices[index], this.cornerPath);
        // Corners that need clipping are cut against the bounds and collected in a separate path.
        if (clipEnabled && (cornerTreatment.requiresClip()
                || hasClippedIntersection(this.cornerPath, index)
                || hasClippedIntersection(this.cornerPath, nextIndex))
        )
        {
            this.cornerPath.op(this.cornerPath, clipPath, Path.Op.DIFFERENCE);

            tempPoints[0] = tempEdge.getStartX();
            tempPoints[1] = tempEdge.getStartY();
            cornerMatrices[index].mapPoints(tempPoints);
            // The corner starts its own contour in edgePath at its mapped start point, so it does
            // not join the main outline.
            edgePath.moveTo(tempPoints[0], tempPoints[1]);

            tempEdge.applyToPath(cornerMatrices[index], this.edgePath);
        } else
        {
            tempEdge.applyToPath(cornerMatrices[index], params.path);
        }

        if (params.listener != null)
        {
            params.listener.onCornerPath(tempEdge, cornerMatrices[index], index);
        }
    }


    private CornerTreatment getCornerTreatment(int index, ShapeAppearanceModel shapeAppearanceModel)
    {
        // Corner indices map 0 to top-left, 1 to top-right, 2 to bottom-right and 3 to
        // bottom-left; any other value falls back to top-left.
        switch (index)
        {
            case 1:
                return shapeAppearanceModel.getTopRightCornerTreatment();
            case 2:
                return shapeAppearanceModel.getBottomRightCornerTreatment();
            case 3:
                return shapeAppearanceModel.getBottomLeftCornerTreatment();
            case 0:
            default:
                return shapeAppearanceModel.getTopLeftCornerTreatment();
        }
    }


    private CornerSize getCornerSize(int index, ShapeAppearanceModel shapeAppearanceModel)
    {
        switch (index)
        {
            case 1:
                return shapeAppearanceModel.getTopRightCornerSize();
            case 2:
                return shapeAppearanceModel.getBottomRightCornerSize();
            case 3:
                return shapeAppearanceModel.getBottomLeftCornerSize();
            case 0:
            default:
                return shapeAppearanceModel.getTopLeftCornerSize();
        }
    }

    private EdgeTreatment getEdgeTreatment(int index, ShapeAppearanceModel shapeAppearanceModel)
    {
        // Edge indices map 0 to top, 1 to right, 2 to bottom and 3 to left; any other value falls
        // back to top.
        switch (index)
        {
            case 1:
                return shapeAppearanceModel.getRightEdgeTreatment();
            case 2:
                return shapeAppearanceModel.getBottomEdgeTreatment();
            case 3:
                return shapeAppearanceModel.getLeftEdgeTreatment();
            case 0:
            default:
                return shapeAppearanceModel.getTopEdgeTreatment();
        }
    }

    private float getEdgeOffset(RectF bounds, int index)
    {
        tempPoints[0] = edges[index].anchorX;
        tempPoints[1] = edges[index].anchorY;
        edgeMatrices[index].mapPoints(tempPoints);

        // For the right and left edges (1 and 3) the offset is the horizontal distance from the
        // mapped anchor to the bounds' center; otherwise it is the vertical distance. For bounds 0
        // to 100 and an anchor mapped to x = 100, the offset is 50.
        if (index == 1 || index == 3)
        {
            return Math.abs(bounds.centerX() - tempPoints[0]);
        } else
        {
            return Math.abs(bounds.centerY() - tempPoints[1]);
        }
    }


    private void getEdgePoint(int index, RectF bounds, PointF output)
    {
        // Each edge's origin is a bounds corner: 0 is top-right, 1 is bottom-right, 2 is
        // bottom-left and 3 is top-left.
        switch (index)
        {
            case 1:
                output.set(bounds.right, bounds.bottom);
                break;
            case 2:
                output.set(bounds.left, bounds.bottom);
                break;
            case 3:
                output.set(bounds.left, bounds.top);
                break;
            case 0:
            default:
                output.set(bounds.right, bounds.top);
        }

    }


    private void setupEdgeMatrix(ShapeParams params, int index)
    {
        CornerSize cornerSize = getCornerSize(index, params.shapeModel);

        EdgeTreatment edgeTreatment = getEdgeTreatment(index, params.shapeModel);

        // The treatment fills edges[index] in the edge's local frame; the matrix below then places
        // it on the bounds.
        edgeTreatment.getEdge(this.edges[index], 90.0F, params.interpolation, params.bounds,
                cornerSize);

        float edgeAngle = this.getEdgeAngle(index);
        this.edgeMatrices[index].reset();
        getEdgePoint(index, params.bounds, this.tempPoint);
        // setTranslate followed by preRotate rotates local points first and then moves them to the
        // bounds corner.
        this.edgeMatrices[index].setTranslate(this.tempPoint.x, this.tempPoint.y);
        edgeMatrices[index].preRotate(edgeAngle);
    }


    private void setupCornerMatrix(int index)
    {
        // This reads the edge already placed by setupEdgeMatrix, so it must run after that call
        // for the same index.
        tempPoints[0] = edges[index].getEndX();
        tempPoints[1] = edges[index].getEndY();
        edgeMatrices[index].mapPoints(tempPoints);

        float edgeAngle = getEdgeAngle(index);

        cornerMatrices[index].reset();

        cornerMatrices[index].setTranslate(tempPoints[0], tempPoints[1]);
        cornerMatrices[index].preRotate(edgeAngle);
    }


    public void getPath(ShapeAppearanceModel shapeAppearanceModel,
            float interpolation,
            RectF bounds,
            Path path)
    {
        this.buildPath(shapeAppearanceModel, interpolation, bounds, null, path);
    }


    public void buildPath(ShapeAppearanceModel shapeAppearanceModel,
            float interpolation,
            RectF bounds,
            EdgeListener edgeListener,
            Path path
    )
    {
        path.rewind();

        this.edgePath.rewind();
        this.clipPath.rewind();

        this.clipPath.addRect(bounds, Path.Direction.CW);

        ShapeParams params = new ShapeParams(
                shapeAppearanceModel, interpolation, bounds, edgeListener, path
        );

        // All matrices are set before any drawing, because adding a corner reads the next edge's
        // matrix, including edge 0 after corner 3.
        for (int index = 0; index < 4; index++)
        {
            setupEdgeMatrix(params, index);
            setupCornerMatrix(index);
        }

        for (int index = 0; index < 4; index++)
        {
            addEdgePath(params, index);
            addCornerPath(params, index);
        }

        path.close();
        edgePath.close();
        // Merge the clipped corner paths into the shape path.
        if (!edgePath.isEmpty())
        {
            // The UNION merges the separate clipped-corner contours with the main outline into the
            // caller's path.
            path.op(edgePath, Path.Op.UNION);
        }
    }


    /**
     * The INTERSECT op runs on edgeClipPath, so the given path is left as it was for the next
     * check.
     */
    private boolean hasClippedIntersection(Path path, int edgeIndex)
    {
        edgeClipPath.reset();
        edges[edgeIndex].applyToPath(edgeMatrices[edgeIndex], this.edgeClipPath);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        this.edgeClipPath.computeBounds(bounds, true);
        this.edgeClipPath.op(path, Path.Op.INTERSECT);
        this.edgeClipPath.computeBounds(bounds, true);
        // The result is true exactly when the intersection's bounding box has positive width and
        // height.
        return !bounds.isEmpty() || bounds.width() > 1f && bounds.height() > 1f;
    }


    public interface EdgeListener
    {
        /**
         * Called once for each corner with the filled corner edge, its matrix and the index 0 to
         * 3.
         */
        void onCornerPath(Edge edge, Matrix transform, int count);


        /**
         * Called once for each edge with the filled edge, its matrix and the index 0 to 3.
         */
        void onEdgePath(Edge edge, Matrix transform, int count);
    }


    /**
     * Bundles the arguments of one buildPath call so the helper methods share them.
     */
    static final class ShapeParams
    {
        public final EdgeListener listener;
        public final ShapeAppearanceModel shapeModel;
        public final float interpolation;
        public final RectF bounds;
        public final Path path;


        ShapeParams(ShapeAppearanceModel shapeModel,
                float interpolation,
                RectF bounds,
                EdgeListener listener,
                Path path)
        {
            this.listener = listener;
            this.shapeModel = shapeModel;
            this.interpolation = interpolation;
            this.bounds = bounds;
            this.path = path;
        }
    }
}
