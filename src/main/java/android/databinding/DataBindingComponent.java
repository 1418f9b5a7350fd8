package android.databinding;

/**
 * What the data binding build step would generate: the app's binding adapters. The app's layouts
 * use no expressions, so it has none.
 */
public interface DataBindingComponent {
}
