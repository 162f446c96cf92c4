// Small working replacement written for this project: the (empty) component type passed through
// data-binding constructors and mappers.
package androidx.databinding;

public interface DataBindingComponent {
}
