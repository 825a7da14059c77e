package watch.control.base;

/**
 * Marker interface for watch listener interfaces
 */
public interface CallbackMarker {
}
