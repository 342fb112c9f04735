package android.databinding;

/**
 * What the data binding build step generates for this app: the component interface the binding
 * classes take. The app's layouts use only static binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
