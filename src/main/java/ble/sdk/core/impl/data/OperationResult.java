package ble.sdk.core.impl.data;

/**
 * The outcome of an operation that a ManagerCallback hears.
 */
public class OperationResult {
}
