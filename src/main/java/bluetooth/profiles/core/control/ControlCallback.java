package bluetooth.profiles.core.control;

/**
 * Marker for the control screen registered in ServiceController.
 */
public interface ControlCallback {
}
