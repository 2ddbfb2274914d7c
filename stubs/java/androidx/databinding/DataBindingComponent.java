/** Stand-in for the AndroidX data-binding runtime (not served): the per-app holder of binding adapter instances (none here). */
package androidx.databinding;

public interface DataBindingComponent {
}
