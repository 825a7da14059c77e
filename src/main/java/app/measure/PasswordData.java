/*
 * Holds the watch's reply to a password check. The status, device number, version and sub-version
 * are fixed by the constructor. The other fields keep their defaults, null or false, since nothing
 * here assigns them. The getters hand each value back unchanged.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;

/**
 * The watch's answer to its password: whether it took the password, its device number and firmware versions
 * ("00.00.00.00" and "00.00.00" when it tells none), and the functions it reports with them.
 */
public class PasswordData {
    private final EOprateStauts status;
    private final int deviceNumber;
    private final String version;
    private final String subVersion;
    /**
     * Neither is assigned in this class, so getVersionTest and getVersionRelease return null.
     */
    private String versionTest, versionRelease;
    /**
     * Defaults to false, and hasDrinkData reports that value.
     */
    private boolean drinkData;
    /**
     * Each stays null unless assigned, so callers of these three getters must allow for null.
     */
    private EFunctionStatus nightTurnWrist, findDevice, checkWear;

    public PasswordData(EOprateStauts status, int deviceNumber, String version, String subVersion) {
        this.status = status;
        this.deviceNumber = deviceNumber;
        this.version = version;
        this.subVersion = subVersion;
    }

    public EOprateStauts getStatus() { return status; }

    public int getDeviceNumber() { return deviceNumber; }

    public String getVersion() { return version; }

    public String getSubVersion() { return subVersion; }

    public String getVersionTest() { return versionTest; }

    public String getVersionRelease() { return versionRelease; }

    public boolean hasDrinkData() { return drinkData; }

    public EFunctionStatus getNightTurnWrist() { return nightTurnWrist; }

    public EFunctionStatus getFindDevice() { return findDevice; }

    public EFunctionStatus getCheckWear() { return checkWear; }

    @Override
    public String toString() {
        // Prints only the four constructor values; the test and release versions, drink flag and
        // function statuses are left out.
        return "DeviceInfo2{status=" + status + ", deviceNumber=" + deviceNumber + ", version=" + version
                + ", subVersion=" + subVersion + '}';
    }
}
