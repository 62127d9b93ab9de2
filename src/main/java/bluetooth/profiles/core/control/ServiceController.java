package bluetooth.profiles.core.control;

/**
 * Joins the running effects service and the open control screen; either field is null while its
 * side is gone.
 */
public class ServiceController {
    private static final ServiceController instance = new ServiceController();
    public ServiceCallback service;
    public ControlCallback callback;

    public static ServiceController getInstance() {
        return instance;
    }
}
