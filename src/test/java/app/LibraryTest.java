/*
 * Exercises the execution-context algebra, the exception relay and the shape outline builder under
 * the Robolectric runner, which supplies working android.graphics paths. The context tests combine
 * elements with plus, then read them back with get, minusKey and fold, checking both which element
 * wins a key and the order in which fold visits them. The relay test records the process-wide
 * default handler before the call and compares it afterwards. The outline tests draw a 100 by 100
 * box and probe small squares at chosen points, plus the exact bounds, to tell cut corners from
 * filled ones.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.context.AbstractContextElement;
import app.context.EmptyContext;
import app.context.ExecutionContext;
import app.crash.UncaughtExceptionRelay;
import app.shape.ShapeAppearanceModel;
import app.shape.ShapePathBuilder;
import handler.ExceptionHandler;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest
{
    /**
     * The anonymous subclass gives this key an identity of its own, so get(NAME) is typed as Named
     * and never matches ExceptionHandler.KEY.
     */
    private static final ExecutionContext.Key<Named> NAME = new ExecutionContext.Key<Named>() {};

    /**
     * An element registered under NAME, so adding a second Named to a context replaces the first
     * instead of holding both.
     */
    private static final class Named extends AbstractContextElement
    {
        final String name;

        Named(String name)
        {
            super(NAME);
            this.name = name;
        }
    }

    /**
     * Folds from the empty string in the context's own order, appending each element's name or
     * "relay" for anything else, then ";"; a Named "a" followed by the relay gives "a;relay;",
     * which makes element order visible to the asserts.
     */
    private static String names(ExecutionContext context)
    {
        return context.fold("", (String names, ExecutionContext.Element element) ->
                names + (element instanceof Named ? ((Named) element).name : "relay") + ";");
    }

    @Test
    public void anElementIsAContextHoldingJustItself()
    {
        Named element = new Named("a");

        assertSame(element, element.get(NAME));
        assertNull(element.get(ExceptionHandler.KEY));
        // Removing an element's own key yields the shared empty instance itself, not an equal
        // copy.
        assertSame(EmptyContext.instance, element.minusKey(NAME));
        assertSame(element, element.minusKey(ExceptionHandler.KEY));
        assertEquals("a;", names(element));
        assertSame(element, element.plus(EmptyContext.instance));
        assertSame(element, EmptyContext.instance.plus(element));
        // A null key is not treated as a miss; get throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new Named("b").get(null));
    }

    @Test
    public void contextsAddedTogetherHoldBothAndTheAddedOneWinsItsKey()
    {
        UncaughtExceptionRelay relay = new UncaughtExceptionRelay();
        ExecutionContext both = new Named("a").plus(relay);

        assertEquals("a", both.get(NAME).name);
        assertSame(relay, both.get(ExceptionHandler.KEY));
        assertEquals("a;relay;", names(both));
        // With NAME removed, the two-element context collapses to the relay object itself, not a
        // one-element wrapper.
        assertSame(relay, both.minusKey(NAME));
        assertEquals("a", ((Named) both.minusKey(ExceptionHandler.KEY)).name);

        // Adding a second Named drops the old "a" and puts "b" after the relay, so fold now gives
        // "relay;b;" rather than "b;relay;".
        ExecutionContext replaced = both.plus(new Named("b"));
        assertEquals("b", replaced.get(NAME).name);
        assertEquals("relay;b;", names(replaced));
        assertSame(EmptyContext.instance, replaced.minusKey(NAME).minusKey(ExceptionHandler.KEY));
    }

    @Test
    public void theRelayReturnsQuietlyOnThisSdk() throws Exception
    {
        // The handler is captured first so the assert can show the relay neither installs nor
        // clears a default handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

        new UncaughtExceptionRelay().uncaughtException(EmptyContext.instance, new IllegalStateException());

        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }

    /**
     * Intersects a 0.5 by 0.5 square centred on the point with the outline; a non-empty result
     * means the outline covers area there. For (1,1) the probe spans 0.75 to 1.25 on both axes.
     */
    private static boolean contains(Path outline, float x, float y)
    {
        Path probe = new Path();
        probe.addRect(x - 0.25f, y - 0.25f, x + 0.25f, y + 0.25f, Path.Direction.CW);
        probe.op(outline, Path.Op.INTERSECT);
        return !probe.isEmpty();
    }

    /**
     * Exact bounds (true) must still be the full box to within 0.001, so the rounding cuts the
     * corners without pulling in the straight edges.
     */
    private static void assertBoundsAreTheBox(Path outline)
    {
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        assertEquals(0, bounds.left, 1e-3);
        assertEquals(0, bounds.top, 1e-3);
        assertEquals(100, bounds.right, 1e-3);
        assertEquals(100, bounds.bottom, 1e-3);
    }

    @Test
    public void roundedCornersAreCutFromTheBox()
    {
        Path outline = new Path();
        new ShapePathBuilder().getPath(new ShapeAppearanceModel(10), 1f, new RectF(0, 0, 100, 100), outline);

        assertBoundsAreTheBox(outline);
        for (float[] corner : new float[][] {{1, 1}, {99, 1}, {99, 99}, {1, 99}})
        {
            assertFalse(contains(outline, corner[0], corner[1]));
        }
        assertTrue(contains(outline, 50, 50));
        assertTrue(contains(outline, 50, 1));
        assertTrue(contains(outline, 4, 4));
    }

    @Test
    public void radiusZeroGivesTheBoxItself()
    {
        Path outline = new Path();
        // A zero radius leaves the corners square, so probes at (1,1) and (99,99) land inside the
        // outline.
        ShapePathBuilder.getInstance().getPath(new ShapeAppearanceModel(0), 1f, new RectF(0, 0, 100, 100), outline);

        assertBoundsAreTheBox(outline);
        assertTrue(contains(outline, 1, 1));
        assertTrue(contains(outline, 99, 99));
    }
}
