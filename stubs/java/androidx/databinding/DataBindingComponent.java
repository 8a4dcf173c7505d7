/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding), which no registry here
 * serves. Only the members that the app calls.
 */
package androidx.databinding;

/**
 * The component handed to the bindings; the app's layouts use no binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent
{
}
