/*
 * Stand-in for android.databinding.DataBindingComponent of the data binding runtime library, which
 * Maven Central does not serve. Written for this app from its callers: the app declares no binding
 * adapters, so the component carries nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}
