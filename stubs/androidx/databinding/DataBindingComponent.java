// Stand-in for the interface that the data-binding annotation processor generates per app; this app declares no binding
// adapters that need an instance, so it has no members.
package androidx.databinding;

public interface DataBindingComponent
{
}
