package watch.control.base;

/**
 * Marker interface
 */
public interface EventCallback {
}
