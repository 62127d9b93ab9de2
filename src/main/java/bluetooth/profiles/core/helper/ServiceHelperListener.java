package bluetooth.profiles.core.helper;

/**
 * Told by ServiceHelper when a new audio session opens, so its visualizers can follow it.
 */
public interface ServiceHelperListener {
    void setVisualizersEnabled(boolean enabled);
}
