package unnamed;

/**
 * Sets the app up on its first start (the guide calls it): loads the app's own settings, which
 * writes their defaults so that they are kept from then on.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        RemoteConfig.getInstance();
    }
}
