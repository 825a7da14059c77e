/*
 * Background login for code 1000. After a 1 s pause it builds a login request from a 13-byte
 * device id, the current Unix time, and two fields holding the member id and the time-zone offset.
 * Up to 6 login attempts are made. After a successful attempt, product info is queried up to 6
 * times, and the first answer becomes a LoginBean with the product id and a firmware string. If no
 * attempt gets that far, status 1 is reported and the device is marked logged out.
 */
package app.sleep.device;

import android.os.SystemClock;

import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.util.FormatUtils;
import app.sleep.util.SdkLogger;
import app.sleep.util.TimeUtils;

class LoginTask implements Runnable {

    final HeartBreathDevice device;
    private final String deviceId;
    private final int memberId;

    LoginTask(HeartBreathDevice device, String deviceId, int memberId) {
        this.device = device;
        this.deviceId = deviceId;
        this.memberId = memberId;
    }

    @Override
    public void run() {
        SystemClock.sleep(1000L);
        int timezoneOffset = TimeUtils.getTimeZoneOffsetSeconds();
        int timestamp = (int) (System.currentTimeMillis() / 1000L & ~0L);
        SdkLogger.log(device.logTag + " login deviceId:" + deviceId + ",memId:" + memberId + ",timezone:" + timezoneOffset + ",timestamp:" + timestamp + ",date:" + FormatUtils.formatTimestamp(timestamp));

        Command.FieldSet fieldSet = new Command.FieldSet(new Command.Field[]{
                new Command.Field((byte) 2, (byte) 4),
                new Command.Field((byte) 3, (byte) 4)
        });

        Object[] values = new Object[fieldSet.items.length];
        // Values line up with fieldSet by index: type 2 takes the member id and type 3 the offset,
        // and any type 0 or 1 entry would stay null.
        for (int i = 0; i < values.length; ++i) {
            byte type = fieldSet.items[i].type;
            if (type != 0 && type != 1) {
                if (type == 2) {
                    values[i] = memberId;
                } else if (type == 3) {
                    values[i] = timezoneOffset;
                }
            }
        }

        // deviceId is encoded in the platform default charset and copied into a fixed 13-byte
        // array, so longer ids are cut to 13 bytes and shorter ones are padded with zeros.
        byte[] deviceIdBytes = new byte[13];
        byte[] idBytes = deviceId.getBytes();
        System.arraycopy(idBytes, 0, deviceIdBytes, 0, Math.min(idBytes.length, deviceIdBytes.length));

        Command.LoginRequest loginRequest = new Command.LoginRequest(deviceIdBytes, timestamp, fieldSet, values);
        CallbackData result = null;

        for (int i = 0; i < 6; ++i) {
            result = device.sendRequest((byte) 0, loginRequest, false);
            // Tagging each attempt means the dispatched result carries code 1000 whatever
            // sendRequest returned.
            result.setType((short) 1000);
            SdkLogger.log(device.logTag + " login i:" + i + ",res:" + result);
            if (result.isSuccess()) {
                // A successful login whose 6 product-info queries all return null falls through to
                // the next login attempt, so up to 36 product-info queries can be made.
                for (int j = 0; j < 6; ++j) {
                    Command.ProductInfo productInfo = device.queryProductInfo();
                    SdkLogger.log(device.logTag + " login getProductInfo j:" + j + ",info:" + productInfo);
                    if (productInfo != null) {
                        LoginBean loginBean = new LoginBean();
                        loginBean.setDeviceId(productInfo.productId);
                        StringBuilder sb = new StringBuilder();
                        sb.append((char) productInfo.typeCode);
                        // The firmware string is the type code as a character followed by the
                        // version in decimal; for example, code 65 and version 12 give "A12".
                        sb.append(String.valueOf(productInfo.version));
                        loginBean.setFirmwareVersion(sb.toString());
                        result.setResult(loginBean);
                        device.dispatchCallback(result);
                        return;
                    }
                }
            }
        }

        // Reached only when every attempt failed. It reports status 1 for code 1000, then calls
        // device.setLoggedIn(false).
        result = new CallbackData<>();
        result.setType((short) 1000);
        result.setStatus(1);
        device.dispatchCallback(result);
        device.setLoggedIn(false);
    }
}
