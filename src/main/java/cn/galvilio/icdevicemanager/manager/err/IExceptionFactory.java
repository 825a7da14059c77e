package cn.galvilio.icdevicemanager.manager.err;

/** Makes the exceptions that the BLE layer reports. */
public interface IExceptionFactory {
}
