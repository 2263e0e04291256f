/*
 * Base class with empty reset and event hooks; AdLoader overrides onEvent.
 */
package unnamed;

public abstract class EventHandler {
    public void onReset() {
    }

    public void onEvent(int src) {
    }
}
