/*
 * Static helpers that each return a new, plain Exception on every call, whichever of the three
 * entry points and arguments is used.
 */
package cn.galvilio.icdevicemanager.manager.err;

public class ExceptionFactory implements IExceptionFactory {

    private static final Integer DEFAULT_CODE = 1;

    public static Exception fromErrorCode(ICErrorCode errorCode) {
        return new Exception();
    }

    public static Exception createWithMessage(int code, String message) {
        return new Exception();
    }

    public static Exception create(int code, String message) {
        return new Exception();
    }
}
