package bluetooth.profiles.core.control;

/**
 * Marker for the effects service registered in ServiceController.
 */
public interface ServiceCallback {
}
