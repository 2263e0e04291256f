package defPackage;

/**
 * Set when the news language changes; the home screen refreshes the news center on its next resume.
 */
public final class LanguageState {
    public static boolean changed;
}
