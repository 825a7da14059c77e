package watch.control.base;

/**
 * Failure event listener interface
 */
public interface FailureListener {
    /**
     * The code and message describe the failure; this interface has no success callback.
     */
    public void onFailure(int code, String message);
}
