package android.databinding;

/**
 * The app's binding component: its bindings use no binding adapters, so it has no members. A
 * data-binding build would generate this type.
 */
public interface DataBindingComponent {
}
