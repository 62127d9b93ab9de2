package bluetooth.profiles.core.state;

/**
 * Marker for the screen that MKDynamicService reports to.
 */
public interface StateCallback {
}
