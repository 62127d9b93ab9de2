package bluetooth.profiles.core.state;

/**
 * Holds the screen that the vibrate-to-music service calls back; null while none is open.
 */
public class StateManager {
    private static final StateManager instance = new StateManager();
    public StateCallback callback;

    public static StateManager getInstance() {
        return instance;
    }
}
