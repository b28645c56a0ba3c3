// Stand-in for android.arch.core:common 1.1.x Function (not served for this support-library app).
package android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
