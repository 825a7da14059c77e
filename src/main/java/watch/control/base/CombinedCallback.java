package watch.control.base;

/**
 * Combines BaseListener and EventCallback
 */
public interface CombinedCallback extends BaseListener, EventCallback {
}
