package app.resourcevalues;

/**
 * Holds a single resource id.
 */
public final class ResourceValues {

    public static final int resId = 2131755061;

}
