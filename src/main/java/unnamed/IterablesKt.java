/*
 * Returns the size of a Collection, or 10 for any other Iterable, after a non-null check.
 */
package unnamed;

import java.util.Collection;

public class IterablesKt extends KotlinBase {
    public static final <T> int sizeOf(Iterable<? extends T> iterable) {
        ArgChecks.checkNotNull(iterable, StringDecoder.decode(""));
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
