package android.databinding;

/**
 * What a data-binding build would generate for the app: the binding component type. The app's
 * layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
