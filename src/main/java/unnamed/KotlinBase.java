package unnamed;

/**
 * Common base of the static collection helper classes (such as {@link IterablesKt}); holds no
 * helpers of its own.
 */
public class KotlinBase {
}
