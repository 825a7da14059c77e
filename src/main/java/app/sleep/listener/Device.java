/*
 * Marker type with no members, passed to connection-state listeners.
 */
package app.sleep.listener;

public interface Device {
}
