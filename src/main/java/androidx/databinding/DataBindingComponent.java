package androidx.databinding;

/**
 * The binding component type the runtime's ViewDataBinding and DataBindingUtil name. The data
 * binding compiler would generate it with a getter per binding adapter class; the app has none.
 */
public interface DataBindingComponent {
}
