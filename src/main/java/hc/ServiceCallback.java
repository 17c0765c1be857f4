package hc;

/**
 * What the owner of a FloatingController implements (ControlCenterService). The controller keeps
 * it as the owner of the bar window; it asks nothing of it.
 */
public interface ServiceCallback {
}
