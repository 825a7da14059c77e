/*
 * Exposes the watch's custom settings through getters only, each returning its field as it stands:
 * twelve function statuses, the 24-hour flag and the skin level.
 */
package app.watch.ble.model.setting;

import com.veepoo.protocol.model.enums.EFunctionStatus;

/**
 * The watch's custom settings, each a function that is supported, and open or closed; the skin level and the
 * 24-hour clock.
 */
public class ExtendedSettings {
    /**
     * Each status carries both whether the watch supports the function and whether it is open or
     * closed; a status field that was never set reads as null.
     */
    private EFunctionStatus metricSystem, fiveMinuteHeart, fiveMinuteBp, sportOverRemain, voiceBpHeart, findPhoneUi,
            secondsWatch, spo2hLowRemain, skin, autoHrv, autoInCall, disconnectRemind;
    /**
     * An unset flag reads as false and an unset level as 0.
     */
    private boolean stateHourFormat24;
    private int skinLevel;

    public EFunctionStatus getMetricSystem() { return metricSystem; }

    public EFunctionStatus getFiveMinuteHeart() { return fiveMinuteHeart; }

    public EFunctionStatus getFiveMinuteBp() { return fiveMinuteBp; }

    public EFunctionStatus getSportOverRemain() { return sportOverRemain; }

    public EFunctionStatus getVoiceBpHeart() { return voiceBpHeart; }

    public EFunctionStatus getFindPhoneUi() { return findPhoneUi; }

    public EFunctionStatus getSecondsWatch() { return secondsWatch; }

    public EFunctionStatus getSpo2hLowRemain() { return spo2hLowRemain; }

    public EFunctionStatus getSkin() { return skin; }

    public EFunctionStatus getAutoHrv() { return autoHrv; }

    public EFunctionStatus getAutoInCall() { return autoInCall; }

    public EFunctionStatus getDisconnectRemind() { return disconnectRemind; }

    public boolean isStateHourFormat24() { return stateHourFormat24; }

    public int getSkinLevel() { return skinLevel; }
}
