// Stand-in for code that a data binding build generates (no Gradle data binding build here).
package androidx.databinding;

/**
 * The binding component interface; with no binding adapters in the app it declares nothing.
 */
public interface DataBindingComponent {
}
