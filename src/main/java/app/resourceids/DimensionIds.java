package app.resourceids;

/**
 * Holds a single resource id.
 */
public final class DimensionIds {

    /**
     * Compile-time constant, so callers inline it; changing it means recompiling every class that
     * reads it.
     */
    public static final int resId = 2131165322;

}
