/*
 * Drives a Bluetooth LE scale over service FFB0. It enables notifications on FFB2, writes user
 * data, time and unit commands to FFB1, and turns each notification into weight, temperature,
 * left/right and body-composition upload events. Incoming bytes go from onReceiveData through the
 * protocol parser into handlePacket, which dispatches each decoded map by its package_type and
 * updates the shared reading state: currentData, lastData, pendingBodyData and the measuring,
 * measureDone and initFlag flags. A stable weight frame starts a measurement and arms a timer
 * holding a stabilized copy; an impedance, body-data or reset frame cancels that timer and emits
 * the final reading itself. Outgoing commands go through a queue advanced by 0xCC acknowledgements
 * when FFB1 allows acknowledged writes, and are sent unacknowledged otherwise.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.entity.device.ScaleSettings;
import cn.galvilio.icdevicemanager.manager.worker.base.BaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicInfo;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.BodyCalculator;
import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.ConfigManager;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.PacketReader;
import cn.galvilio.icdevicemanager.util.TimeoutTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all per-connection state in instance fields. Every callback below reads and updates those
 * fields, so the order in which packets arrive decides what gets emitted.
 */
public class BleScaleWorker extends BaseWorker {
    /**
     * Pending delayed upload of a stabilized reading, armed when a stable weight frame starts a
     * measurement. Every branch that finishes a measurement, plus release and disconnect, cancels
     * it and sets it to null first.
     */
    TimeoutTask timer;
    /**
     * Acknowledged-write queue; the entry at index 0 is the one on the air. Entries are added only
     * through enqueueEntry and removed by a 0xCC acknowledgement or by onWriteFailed after an
     * entry's last packet.
     */
    private ArrayList<WriteEntry> writeQueue;
    /**
     * Index of the packet being written within the head entry. It is set to -1 after the head is
     * removed so that the increment in sendNextQueued lands on packet 0 of the next entry.
     */
    private Integer queueIndex;
    /**
     * True while a queued packet has been handed to writeData; enqueueEntry only starts writing
     * when this is false and the queue was empty.
     */
    private boolean writing;
    /**
     * Set in onCharacteristicsDiscovered when FFB1 reports the write property. It selects between
     * the acknowledged queue and unacknowledged writes in every send method.
     */
    private boolean writeSupported;
    private ICBleProtocol protocol;
    /**
     * Reading being built for the current measurement. It is set to null after a final reading is
     * emitted and recreated lazily by the next frame that needs it.
     */
    private WeightData currentData;
    /**
     * Set to the same object as currentData, not a copy, when a stable frame starts a measurement.
     * It keeps the final totals after currentData is nulled, and the left/right branches subtract
     * from it.
     */
    private WeightData lastData;
    /**
     * Left/right split record. It is created after a measurement finishes or by a stable 0xAD
     * frame, filled by 0xC0 and 0xC4 frames, and cleared by any reset.
     */
    BodyWeightRecord pendingBodyData;
    /**
     * Ensures the Connected event on the acknowledged path is sent only once per connection.
     */
    private boolean hasSentConnected;
    /**
     * True once a final reading with body data has been emitted. While set, stable frames are
     * ignored until a live frame (0x07 state 1, 0xCE, 0xAE or 0xAD state 0) clears it.
     */
    boolean measureDone;
    /**
     * True from initState until a 0x10 frame arrives. While true, impedance frames are turned into
     * body composition locally; once false, only 0x01 frames carrying the scale's own results
     * finish a measurement.
     */
    private boolean initFlag;
    /**
     * Decoded 0x05 map. While null, 0x07 weight frames are skipped because the decimal places
     * below are unknown.
     */
    private Map<String, Object> pointInfo;
    /**
     * Decimal places of the raw weight integer in 0x07 frames, e.g. 2 means raw 6547 is 65.47.
     */
    private int pointSrc;
    private int pointStScale;
    /**
     * Decimal places used for the pound values; scaleToPrecision, rawToPounds and roundWeight all
     * read these four fields.
     */
    private int pointLbScale;
    private int pointKgScale;
    /**
     * True between a stable weight frame and the next live or reset frame. Stable branches check
     * it so a measurement is started only once.
     */
    private boolean measuring;
    /**
     * Last temperature seen in any frame. It is copied into every stabilized reading, since stable
     * frames do not always carry a temperature.
     */
    private double lastTemperature;
    /**
     * Ensures the point-info request is sent at most once while 0x07 frames keep arriving before
     * the 0x05 reply.
     */
    private boolean pointInfoSent;
    /**
     * First half of a two-packet message, held until the matching 0x01 packet arrives in
     * onReceiveData.
     */
    private byte[] pendingPacket;

    /**
     * Rescales a raw weight with pointSrc decimals to thousandths, truncating. Example: raw 6547
     * with pointSrc 2 gives 6547 × 10^(3−2) = 65470.
     */
    private int scaleToPrecision(int rawValue) {
        return (int) ((double) rawValue * Math.pow(10.0, (double) (3 - this.pointSrc)));
    }

    /**
     * Converts a raw weight to pounds, truncated to pointLbScale decimals. The integer multiply
     * and divide run before any scaling. Example: raw 6543, pointSrc 2, pointLbScale 1:
     * 6543×22046/10000 = 14424, /100 = 144.24, ×10 = 1442.4, truncated to 1442, /10 = 144.2.
     */
    private double rawToPounds(Integer weightG) {
        int lbScaled = (int) ((double) (weightG * 22046 / 10000) / Math.pow(10.0, (double) this.pointSrc) * Math.pow(10.0, (double) this.pointLbScale));
        return (double) lbScaled / Math.pow(10.0, (double) this.pointLbScale);
    }

    /**
     * Converts a raw weight to kilograms with pointKgScale decimals, rounding on the first dropped
     * digit only. Example: raw 6547, pointSrc 2, pointKgScale 1: 65.47 × 10 = 654.7, the dropped
     * digit 7 ≥ 5 gives 655.7, truncated to 655, then 65.5.
     */
    private double roundWeight(Integer rawWeight) {
        double kgScaled = rawWeight / Math.pow(10.0, (double) this.pointSrc) * Math.pow(10.0, (double) this.pointKgScale);
        // round up when the first dropped digit is 5 or more
        int lastDigit = (int) (kgScaled % 1.0 * 10.0);
        // The int cast applies to the possibly incremented value before the division, so the +1.0
        // together with truncation is what performs the rounding.
        return (int) (lastDigit >= 5 ? kgScaled + 1.0 : kgScaled) / Math.pow(10.0, (double) this.pointKgScale);
    }

    /**
     * Splits pounds into whole stones and the remaining pounds, returned as [Integer, Double];
     * callers cast the two elements to those types. Example: 144.2 lb gives 10 st and about 4.2
     * lb, because 144.2/14 = 10.3 truncates to 10 and 144.2 − 140 = 4.2.
     */
    private List splitStonePounds(double weightLbLocal) {
        int stValue = (int) (weightLbLocal / 14.0);
        List resultList = new ArrayList();
        resultList.add(stValue);
        resultList.add(weightLbLocal - (double) (stValue * 14));
        return resultList;
    }

    /**
     * Truncates to the given number of decimals but rounds up when the leftover fraction exceeds
     * 0.9. This absorbs binary errors such as 4.2×10 coming out as 41.99999. A genuine 0.95 at one
     * decimal still yields 0.9, because 9.5 leaves only 0.5.
     */
    private double roundToDecimals(double value, int precision) {
        double min = value * Math.pow(10.0, (double) precision);
        int scaledValue = (int) min;
        if (min - ((double) scaledValue) > 0.9f) {
            scaledValue++;
        }
        return (double) scaledValue / Math.pow(10.0, (double) precision);
    }

    /**
     * Handles one parsed notification. Only Perfect packets are decoded; the decoded list may hold
     * several maps, each handled by package_type in order. Some branches return from the method,
     * which also drops any maps after them in the same packet.
     */
    private void handlePacket(final ICBleProtocolPacketData packetData, String srcUUid) {
        final ICBleProtocolPacketData.ICBlePacketStatus packetStatus = packetData.status;
        // Passed as the second argument to decode and to every BodyCalculator call below.
        final Integer zero = 0;
        if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(this.device.getMacAddr(), "packet data error");
        } else if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            final List<Map<String, Object>> decodeDataArray = this.protocol.decode(packetData.data, zero);
            for (final Map<String, Object> dic : decodeDataArray) {
                final Integer pkgType = (Integer) dic.get("package_type");
                // Logs the entire decoded list on every iteration, so a packet with several maps
                // logs it several times.
                Logger.info(this.device.getMacAddr(), "decode data:%s", ByteFormatter.format(decodeDataArray));
                // package_type is unboxed for each comparison, so a map without that key raises a
                // NullPointerException here.
                if (pkgType == 0xCC) {
                    // acknowledgement of a queued write
                    final Integer cmdType = (Integer) dic.get("type");
                    final Integer stateCode = (Integer) dic.get("state");
                    // An acknowledgement with an empty queue is ignored and the loop moves on to
                    // the next decoded map.
                    if (this.writeQueue.size() > 0) {
                        final WriteEntry entry = this.writeQueue.get(0);
                        if (cmdType == 2 || cmdType == 3 || cmdType == 4) {
                            ICConstant.ICSettingCallBackCode callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            // A state of 0 in the acknowledgement means the scale rejected the
                            // command; any other value counts as success.
                            if (stateCode == 0) {
                                callBackCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }
                            // On the acknowledged path, Connected is sent on the first successful
                            // time-sync ack rather than at discovery, so listeners hear of the
                            // connection only after the scale has answered.
                            if (cmdType == 3 && !this.hasSentConnected && callBackCode == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                                this.hasSentConnected = true;
                                if (this.writeSupported) {
                                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                                }
                            }
                            // For entries made by enqueueWrite the id is 0; onSettingEvent
                            // replaces it with the caller's id for unit changes.
                            this.notifySettingResult(entry.settingId, callBackCode);
                        }
                        // Order matters here: -1 plus removing the head lets sendNextQueued
                        // increment to 0 and write the first packet of the next entry. The return
                        // skips the rest of this packet.
                        this.queueIndex = -1;
                        this.writeQueue.remove(0);
                        this.sendNextQueued();
                        return;
                    }
                } else if (pkgType == 0x05) {
                    // Decimal-place settings used to convert the raw integers in 0x07 frames. They
                    // stay in effect until another 0x05 frame arrives.
                    this.pointInfo = dic;
                    this.pointSrc = (Integer) dic.get("point_src");
                    this.pointStScale = (Integer) dic.get("point_st");
                    this.pointLbScale = (Integer) dic.get("point_lb");
                    this.pointKgScale = (Integer) dic.get("point_kg");
                } else if (pkgType == 0x07) {
                    // 0x07 frames that arrive before point info are skipped, and the first one
                    // triggers a single request. Later frames in the same packet are still
                    // processed because of continue.
                    if (this.pointInfo == null) {
                        if (!this.pointInfoSent) {
                            this.sendPointInfoRequest();
                            this.pointInfoSent = true;
                        }
                        continue;
                    }
                    final int stateValue = (Integer) dic.get("state");
                    final int weightValue = (Integer) dic.get("weight");
                    final double tempVal = (Double) dic.get("temp");
                    final int hasTemp = (Integer) dic.get("has_temperature");
                    // State 1 frames are live readings. They first close any measurement in
                    // progress by emitting its stabilized reading, then reset the flags and emit
                    // the new weight only if it changed.
                    if (stateValue == 1) {
                        if (this.measuring) {
                            // Cancelling before emitting keeps the timer from sending a second
                            // stabilized copy of the same measurement.
                            if (this.timer != null) {
                                this.timer.cancel();
                                this.timer = null;
                            }
                            if (!this.measureDone) {
                                this.currentData.isStabilized = true;
                                this.currentData.temperature = this.lastTemperature;
                                // This close-out path uses settings.height, while the stable
                                // branch below uses config.scaleSettings.height.
                                this.currentData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.time = System.currentTimeMillis() / 1000L;
                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                            }
                            // Dropping the reading forces a fresh WeightData below, so the next
                            // live weight is compared against a new object instead of the finished
                            // one.
                            this.currentData = null;
                        }
                        this.measureDone = false;
                        this.measuring = false;
                        this.lastData = null;
                        this.pendingBodyData = null;
                        if (this.currentData == null) {
                            this.currentData = new WeightData();
                            this.currentData.userType = (this.settings.userType);
                        }
                        // All four unit forms come from the same raw integer, using the decimal
                        // places from the 0x05 frame.
                        int roundedWeightG = this.scaleToPrecision(weightValue);
                        double weightKg = this.roundWeight(weightValue);
                        double weightLb = this.rawToPounds(weightValue);
                        List idx = this.splitStonePounds(weightLb);
                        Integer stVal2 = (Integer) idx.get(0);
                        double stLb = (Double) idx.get(1);
                        boolean sendChange = false;
                        // Only a weight change beyond 0.0001 kg or a temperature change beyond
                        // 0.001 produces an event, so repeated identical live frames stay silent.
                        if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                            sendChange = true;
                        }
                        // Temperature counts only when the frame flags has_temperature as 1;
                        // otherwise lastTemperature and the reading keep their earlier value.
                        if (hasTemp == 1 && Math.abs(tempVal - this.currentData.temperature) > 0.001f) {
                            this.lastTemperature = tempVal;
                            this.currentData.temperature = (this.lastTemperature);
                            sendChange = true;
                        }
                        if (sendChange) {
                            this.currentData.weightG = roundedWeightG;
                            // A kg precision of one decimal maps to scale division 3; every other
                            // precision maps to 0. The lb field below follows the same rule.
                            if (this.pointKgScale == 1) {
                                this.currentData.kgScaleDivision = 3;
                            } else {
                                this.currentData.kgScaleDivision = 0;
                            }
                            if (this.pointLbScale == 1) {
                                this.currentData.lbScaleDivision = 3;
                            } else {
                                this.currentData.lbScaleDivision = 0;
                            }
                            this.currentData.kgPrecision = this.pointKgScale;
                            this.currentData.stPrecision = this.pointStScale;
                            this.currentData.lbPrecision = this.pointLbScale;
                            // The values from roundWeight and rawToPounds are passed through
                            // roundToDecimals again to remove floating-point residue at the target
                            // precision.
                            this.currentData.weightKg = this.roundToDecimals(weightKg, this.pointKgScale);
                            this.currentData.weightLb = this.roundToDecimals(weightLb, this.pointLbScale);
                            this.currentData.weightSt = (stVal2);
                            this.currentData.weightStLb = this.roundToDecimals(stLb, this.pointStScale);
                            this.currentData.time = System.currentTimeMillis() / 1000L;
                            this.currentData.isStabilized = false;
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                        }
                    } else if ((stateValue == 2 || stateValue == 3) && (!this.measuring && !this.measureDone)) {
                        if (this.currentData == null) {
                            this.currentData = new WeightData();
                            this.currentData.userType = (this.settings.userType);
                        }
                        int roundedWeightG = this.scaleToPrecision(weightValue);
                        double weightKg = this.roundWeight(weightValue);
                        double weightLb = this.rawToPounds(weightValue);
                        List idx = this.splitStonePounds(weightLb);
                        Integer stVal2 = (Integer) idx.get(0);
                        double stLb = (Double) idx.get(1);
                        // The guard above requires measuring to be false, so sendChange starts
                        // true and this branch emits on every accepted frame.
                        boolean sendChange = !this.measuring;
                        this.measuring = true;
                        if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                            sendChange = true;
                        }
                        if (hasTemp == 1 && Math.abs(tempVal - this.currentData.temperature) > 0.001f) {
                            this.lastTemperature = tempVal;
                            this.currentData.temperature = (this.lastTemperature);
                            sendChange = true;
                        }
                        if (sendChange) {
                            this.currentData.weightG = roundedWeightG;
                            this.currentData.weightG = roundedWeightG;
                            if (this.pointKgScale == 1) {
                                this.currentData.kgScaleDivision = 3;
                            } else {
                                this.currentData.kgScaleDivision = 0;
                            }
                            if (this.pointLbScale == 1) {
                                this.currentData.lbScaleDivision = 3;
                            } else {
                                this.currentData.lbScaleDivision = 0;
                            }
                            this.currentData.kgPrecision = this.pointKgScale;
                            this.currentData.stPrecision = this.pointStScale;
                            this.currentData.lbPrecision = this.pointLbScale;
                            this.currentData.weightKg = this.roundToDecimals(weightKg, this.pointKgScale);
                            this.currentData.weightLb = this.roundToDecimals(weightLb, this.pointLbScale);
                            this.currentData.weightSt = (stVal2);
                            this.currentData.weightStLb = this.roundToDecimals(stLb, this.pointStScale);
                            // lastData now refers to the same object as currentData and keeps the
                            // totals after currentData is nulled; the 0xC0/0xC4 branches rely on
                            // it.
                            this.lastData = this.currentData;
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.lastData.clone());
                            // The delayed copy is marked stabilized and carries BMI, so if no
                            // impedance or body frame arrives within 4000 ms the timer task
                            // receives a finished reading.
                            final WeightData finalWeightData = this.currentData.clone();
                            finalWeightData.isStabilized = true;
                            finalWeightData.temperature = this.lastTemperature;
                            final Integer heightCm = this.config.scaleSettings.height;
                            finalWeightData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, heightCm, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                            // The new timer is assigned without cancelling any earlier one; the
                            // branches that finish a measurement are the ones that cancel.
                            this.timer = TimeoutTask.create(4000, new TimedUploadTask(this, finalWeightData));
                            this.timer.start();
                        }
                    }
                } else if (pkgType == 0xCE || pkgType == 0xAE) {
                    // 0xCE and 0xAE frames carry weights already converted by the scale. Like 0x07
                    // state 1, they close a running measurement and then act as live readings.
                    if (this.measuring) {
                        // There was a measurement in progress; stop and clear state.
                        if (this.timer != null) {
                            this.timer.cancel();
                            this.timer = null;
                        }
                        // The null check is needed here because, unlike the 0x07 path, no frame
                        // guarantees currentData exists when measuring is set.
                        if (!this.measureDone && this.currentData != null) {
                            this.currentData.isStabilized = true;
                            this.currentData.temperature = this.lastTemperature;
                            this.currentData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                            this.currentData.time = System.currentTimeMillis() / 1000L;
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                        }
                        this.currentData = null;
                    }
                    this.measureDone = false;
                    this.measuring = false;
                    this.pendingBodyData = null;
                    this.lastData = null;
                    if (this.currentData == null) {
                        this.currentData = new WeightData();
                        this.currentData.userType = (this.settings.userType);
                    }
                    final double weightKg = (Double) dic.get("weight_kg");
                    final double weightLb = (Double) dic.get("weight_lb");
                    final Integer weightSt = (Integer) dic.get("weight_st");
                    final double weightStLb = (Double) dic.get("weight_st_lb");
                    final Integer precision = (Integer) dic.get("precision");
                    final Integer weightG = (Integer) dic.get("weight_g");
                    final Integer kgScaleDivision = (Integer) dic.get("kg_scale_division");
                    final Integer lbScaleDivision = (Integer) dic.get("lb_scale_division");
                    final Integer hasTemperature = (Integer) dic.get("has_temperature");
                    boolean sendChange = false;
                    // Only 0xCE may carry a temperature; for 0xAE the decision depends on weight
                    // alone.
                    if (pkgType == 0xCE) {
                        if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                            sendChange = true;
                        }
                        if (hasTemperature == 1) {
                            final double temp = (Double) dic.get("temperature");
                            if (Math.abs(temp - this.currentData.temperature) > 0.001f) {
                                this.lastTemperature = temp;
                                this.currentData.temperature = (this.lastTemperature);
                                sendChange = true;
                            }
                        }
                    } else {
                        sendChange = Math.abs(weightKg - this.currentData.weightKg) > 0.0001f;
                    }
                    if (sendChange) {
                        this.currentData.weightG = weightG;
                        this.currentData.kgScaleDivision = kgScaleDivision;
                        this.currentData.lbScaleDivision = lbScaleDivision;
                        // These frames provide one precision value, which is used for kg, st and
                        // lb alike.
                        this.currentData.kgPrecision = (precision);
                        this.currentData.stPrecision = (precision);
                        this.currentData.lbPrecision = (precision);
                        this.currentData.weightKg = weightKg;
                        this.currentData.weightLb = weightLb;
                        this.currentData.weightSt = weightSt;
                        this.currentData.weightStLb = weightStLb;
                        this.currentData.time = System.currentTimeMillis() / 1000L;
                        this.currentData.isStabilized = false;
                        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    }
                } else if (pkgType == 0xA9) {
                    // Returns from the whole method, so later decoded entries in this packet are
                    // also dropped. A reading is created here if no earlier weight frame made one.
                    if (this.measureDone) {
                        return;
                    }
                    if (this.currentData == null) {
                        this.currentData = new WeightData();
                        this.currentData.userType = (this.settings.userType);
                    }
                    final double temperature = (Double) dic.get("temperature");
                    final double weightKg = (Double) dic.get("weight_kg");
                    final double weightLb = (Double) dic.get("weight_lb");
                    final Integer weightSt = (Integer) dic.get("weight_st");
                    final double weightStLb = (Double) dic.get("weight_st_lb");
                    final Integer weightG = (Integer) dic.get("weight_g");
                    final Integer kgScaleDivision = (Integer) dic.get("kg_scale_division");
                    final Integer lbScaleDivision = (Integer) dic.get("lb_scale_division");
                    final Integer precision = (Integer) dic.get("precision");
                    // Temperature is stored on every 0xA9 frame, but an event is emitted only when
                    // the weight changed. A temperature-only change is therefore emitted later
                    // with the next weight change or stabilized reading.
                    this.lastTemperature = temperature;
                    this.currentData.temperature = (this.lastTemperature);
                    if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                        this.currentData.weightG = weightG;
                        this.currentData.kgScaleDivision = kgScaleDivision;
                        this.currentData.lbScaleDivision = lbScaleDivision;
                        this.currentData.kgPrecision = (precision);
                        this.currentData.stPrecision = (precision);
                        this.currentData.lbPrecision = (precision);
                        this.currentData.weightKg = weightKg;
                        this.currentData.weightLb = weightLb;
                        this.currentData.weightSt = weightSt;
                        this.currentData.weightStLb = weightStLb;
                        this.currentData.isStabilized = false;
                        this.currentData.time = System.currentTimeMillis() / 1000L;
                        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    }
                } else if (pkgType == 0xCA || pkgType == 0xAA) {
                    if (this.measureDone || this.measuring) {
                        return;
                    }
                    if (this.currentData == null) {
                        this.currentData = new WeightData();
                        this.currentData.userType = (this.settings.userType);
                    }
                    final double weightKg = (Double) dic.get("weight_kg");
                    final double weightLb = (Double) dic.get("weight_lb");
                    final Integer weightSt = (Integer) dic.get("weight_st");
                    final double weightStLb = (Double) dic.get("weight_st_lb");
                    final Integer weightG = (Integer) dic.get("weight_g");
                    final Integer kgScaleDivision = (Integer) dic.get("kg_scale_division");
                    final Integer lbScaleDivision = (Integer) dic.get("lb_scale_division");
                    final Integer precision = (Integer) dic.get("precision");
                    final Integer hasTemperature = (Integer) dic.get("has_temperature");
                    // Because of the guard above this always starts true, so every accepted frame
                    // emits and arms the timer.
                    boolean sendChange = !this.measuring;
                    this.measuring = true;
                    // As with 0xCE, only 0xCA frames may carry a temperature.
                    if (pkgType == 0xCA) {
                        if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                            sendChange = true;
                        }
                        if (hasTemperature == 1) {
                            final double temp = (Double) dic.get("temperature");
                            if (Math.abs(temp - this.currentData.temperature) > 0.001f) {
                                this.lastTemperature = temp;
                                this.currentData.temperature = temp;
                                sendChange = true;
                            }
                        }
                    } else if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                        sendChange = true;
                    }
                    if (sendChange) {
                        this.currentData.weightG = weightG;
                        this.currentData.kgScaleDivision = kgScaleDivision;
                        this.currentData.lbScaleDivision = lbScaleDivision;
                        this.currentData.kgPrecision = (precision);
                        this.currentData.stPrecision = (precision);
                        this.currentData.lbPrecision = (precision);
                        this.currentData.weightKg = weightKg;
                        this.currentData.weightLb = weightLb;
                        this.currentData.weightSt = weightSt;
                        this.currentData.weightStLb = weightStLb;
                        this.lastData = this.currentData;
                        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                        final WeightData finalWeightData = this.currentData.clone();
                        finalWeightData.isStabilized = true;
                        finalWeightData.temperature = this.lastTemperature;
                        // This path takes height from settings, whereas the 0x07 stable path uses
                        // config.scaleSettings.
                        final Integer height = this.settings.height;
                        finalWeightData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                        // The wait doubles to 8000 ms once a 0x10 frame has cleared initFlag,
                        // which is the same condition under which 0x01 frames with the scale's own
                        // results are accepted.
                        int delay = 4000;
                        if (!this.initFlag) {
                            delay = 8000;
                        }
                        this.timer = TimeoutTask.create(delay, new RepeatedUploadTask(this, finalWeightData));
                        this.timer.start();
                    }
                } else if (pkgType == 0xC0) {
                    // Left/right split while the stable measurement is in progress. It requires
                    // both a pendingBodyData, made after a finished measurement or by a stable
                    // 0xAD frame, and lastData. Most right-side and unit fields read below go
                    // unused, because the right side is derived from the total.
                    if (this.pendingBodyData != null && this.lastData != null) {
                        final double leftKg = (Double) dic.get("weight_kg_l");
                        final double weightLbL = (Double) dic.get("weight_lb_l");
                        final Integer weightStL = (Integer) dic.get("weight_st_l");
                        final double weightStLbL = (Double) dic.get("weight_st_lb_l");
                        final double weightKgR = (Double) dic.get("weight_kg_r");
                        final double weightLbR = (Double) dic.get("weight_lb_r");
                        final Integer weightStR = (Integer) dic.get("weight_st_r");
                        final double weightStLbR = (Double) dic.get("weight_st_lb_r");
                        final int precision2 = (Integer) dic.get("precision");
                        final int weightPercentL = (Integer) dic.get("weight_percent_l");
                        final int weightPercentR = (Integer) dic.get("weight_percent_r");
                        final Integer weightGL = (Integer) dic.get("weight_g_l");
                        final Integer weightGR = (Integer) dic.get("weight_g_r");
                        final Integer kgScaleDivision = (Integer) dic.get("kg_scale_division");
                        final Integer lbScaleDivision = (Integer) dic.get("lb_scale_division");
                        // An interim split is emitted only when the left kilograms moved by at
                        // least 0.001, so repeated identical frames stay silent.
                        final boolean sameLeftData = Math.abs(leftKg - this.pendingBodyData.leftWeightKg) < 0.001;
                        if (!sameLeftData) {
                            // Right side = total − left. Example: lastData.weightKg 70.0 and left
                            // 33.6 give right 36.4.
                            final double rightKg = this.lastData.weightKg - leftKg;
                            this.pendingBodyData.isStabilized = false;
                            this.pendingBodyData.leftWeightG = (weightGL);
                            this.pendingBodyData.rightWeightG = (weightGR);
                            // The kg division is fixed at 3 instead of using the frame's
                            // kg_scale_division; the lb division and precisions are copied from
                            // lastData.
                            this.pendingBodyData.kgScaleDivision = (3);
                            this.pendingBodyData.lbScaleDivision = (this.lastData.lbScaleDivision);
                            this.pendingBodyData.time = System.currentTimeMillis() / 1000L;
                            this.pendingBodyData.leftPercent = (weightPercentL);
                            this.pendingBodyData.rightPercent = (weightPercentR);
                            this.pendingBodyData.leftWeightKg = leftKg;
                            this.pendingBodyData.rightWeightKg = (rightKg);
                            final double leftLb = ByteFormatter.kgToLb(leftKg, this.lastData.lbPrecision);
                            // Pounds follow the same rule: left is converted from kg at lastData's
                            // lb precision, and right is the total pounds minus that value.
                            final double rightLb = this.lastData.weightLb - leftLb;
                            List idx = this.splitStonePounds(rightLb);
                            final double rightStLb = (Double) idx.get(1);
                            final int rightSt = (Integer) idx.get(0);
                            idx = this.splitStonePounds(leftLb);
                            final double leftStLb = (Double) idx.get(1);
                            final int leftSt = (Integer) idx.get(0);
                            this.pendingBodyData.leftWeightLb = (leftLb);
                            this.pendingBodyData.rightWeightLb = (rightLb);
                            this.pendingBodyData.leftWeightSt = (leftSt);
                            this.pendingBodyData.rightWeightSt = (rightSt);
                            this.pendingBodyData.leftWeightStLb = (leftStLb);
                            this.pendingBodyData.rightWeightStLb = (rightStLb);
                            this.pendingBodyData.precision = precision2;
                            this.pendingBodyData.lbPrecision = this.lastData.lbPrecision;
                            this.pendingBodyData.stPrecision = this.lastData.stPrecision;
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingBodyData.clone());
                        }
                    }
                } else if (pkgType == 0xC4) {
                    // Final left/right split. Unlike 0xC0 it is emitted without a change check,
                    // marked stabilized, and then pendingBodyData is cleared so later split frames
                    // are ignored until a new record is created.
                    if (this.pendingBodyData != null && this.lastData != null) {
                        final double leftKg = (Double) dic.get("weight_kg_l");
                        final double weightLbL = (Double) dic.get("weight_lb_l");
                        final Integer weightStL = (Integer) dic.get("weight_st_l");
                        final double weightStLbL = (Double) dic.get("weight_st_lb_l");
                        final double weightKgR = (Double) dic.get("weight_kg_r");
                        final double weightLbR = (Double) dic.get("weight_lb_r");
                        final Integer weightStR = (Integer) dic.get("weight_st_r");
                        final double weightStLbR = (Double) dic.get("weight_st_lb_r");
                        final int precision2 = (Integer) dic.get("precision");
                        final int weightPercentL = (Integer) dic.get("weight_percent_l");
                        final int weightPercentR = (Integer) dic.get("weight_percent_r");
                        final Integer weightGL = (Integer) dic.get("weight_g_l");
                        final Integer weightGR = (Integer) dic.get("weight_g_r");
                        final Integer kgScaleDivision = (Integer) dic.get("kg_scale_division");
                        final Integer lbScaleDivision = (Integer) dic.get("lb_scale_division");
                        final double rightKg = this.lastData.weightKg - leftKg;
                        this.pendingBodyData.isStabilized = true;
                        this.pendingBodyData.leftWeightG = (weightGL);
                        this.pendingBodyData.rightWeightG = (weightGR);
                        this.pendingBodyData.kgScaleDivision = (3);
                        this.pendingBodyData.lbScaleDivision = (this.lastData.lbScaleDivision);
                        this.pendingBodyData.time = System.currentTimeMillis() / 1000L;
                        this.pendingBodyData.leftPercent = (weightPercentL);
                        this.pendingBodyData.rightPercent = (weightPercentR);
                        this.pendingBodyData.leftWeightKg = leftKg;
                        this.pendingBodyData.rightWeightKg = (rightKg);
                        final double leftLb = ByteFormatter.kgToLb(leftKg, this.lastData.lbPrecision);
                        final double rightLb = this.lastData.weightLb - leftLb;
                        List idx = this.splitStonePounds(rightLb);
                        final double rightStLb = (Double) idx.get(1);
                        final int rightSt = (Integer) idx.get(0);
                        idx = this.splitStonePounds(leftLb);
                        final double leftStLb = (Double) idx.get(1);
                        final int leftSt = (Integer) idx.get(0);
                        this.pendingBodyData.leftWeightLb = (leftLb);
                        this.pendingBodyData.rightWeightLb = (rightLb);
                        this.pendingBodyData.leftWeightSt = (leftSt);
                        this.pendingBodyData.rightWeightSt = (rightSt);
                        this.pendingBodyData.leftWeightStLb = (leftStLb);
                        this.pendingBodyData.rightWeightStLb = (rightStLb);
                        this.pendingBodyData.precision = (precision2);
                        this.pendingBodyData.lbPrecision = (this.lastData.lbPrecision);
                        this.pendingBodyData.stPrecision = (this.lastData.stPrecision);
                        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingBodyData.clone());
                        this.pendingBodyData = null;
                    }
                } else if (pkgType == 0xAD) {
                    final int stateCode = (Integer) dic.get("state");
                    final int unitValue = (Integer) dic.get("unit");
                    final double weightKg = (Double) dic.get("weight_kg");
                    final double weightLb = (Double) dic.get("weight_lb");
                    final int weightSt = (Integer) dic.get("weight_st");
                    final double weightStLb = (Double) dic.get("weight_st_lb");
                    final Integer weightG = (Integer) dic.get("weight_g");
                    final Integer kgScaleDivision = (Integer) dic.get("kg_scale_division");
                    final Integer lbScaleDivision = (Integer) dic.get("lb_scale_division");
                    // A unit change reported by the scale is written into config.scaleSettings
                    // before notifying, so the same unit is not reported again on the next frame.
                    final ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.fromValue(unitValue);
                    final int precisionKg = (Integer) dic.get("precision_kg");
                    final int precisionLb = (Integer) dic.get("precision_lb");
                    // Same close-out and reset as the 0x07 state 1 branch, except currentData is
                    // not nulled, so the next weight is compared with the finished reading's
                    // value.
                    if (stateCode == 0) {
                        if (this.measuring) {
                            if (this.timer != null) {
                                this.timer.cancel();
                                this.timer = null;
                            }
                            if (!this.measureDone) {
                                this.currentData.isStabilized = true;
                                this.currentData.temperature = this.lastTemperature;
                                this.currentData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.time = System.currentTimeMillis() / 1000L;
                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                            }
                        }
                        this.measureDone = false;
                        this.measuring = false;
                        this.pendingBodyData = null;
                        this.lastData = null;
                        if (this.currentData == null) {
                            this.currentData = new WeightData();
                            this.currentData.userType = (this.settings.userType);
                        }
                        if (weightUnit != this.config.scaleSettings.weightUnit) {
                            this.config.scaleSettings.weightUnit = weightUnit;
                            final Map unitNotificationDic = new HashMap();
                            unitNotificationDic.put("unit", unitValue);
                            unitNotificationDic.put("type", 1);
                            // The unit notice is sent as a plain map with unit and type 1 through
                            // the same upload event as weight data.
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitNotificationDic);
                        }
                        if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                            this.currentData.weightG = weightG;
                            this.currentData.kgScaleDivision = kgScaleDivision;
                            this.currentData.lbScaleDivision = lbScaleDivision;
                            this.currentData.kgPrecision = precisionKg;
                            // Stones share the lb precision because the frame has no separate
                            // stone precision.
                            this.currentData.stPrecision = precisionLb;
                            this.currentData.lbPrecision = precisionLb;
                            this.currentData.weightKg = weightKg;
                            this.currentData.weightLb = weightLb;
                            this.currentData.weightSt = weightSt;
                            this.currentData.weightStLb = weightStLb;
                            this.currentData.time = System.currentTimeMillis() / 1000L;
                            this.currentData.isStabilized = false;
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                        }
                    } else {
                        // Unit changes are reported even while a measurement is running, before
                        // the measuring check below can return.
                        if (weightUnit != this.config.scaleSettings.weightUnit) {
                            this.config.scaleSettings.weightUnit = (weightUnit);
                            final Map unitNotificationDic = new HashMap();
                            unitNotificationDic.put("unit", unitValue);
                            unitNotificationDic.put("type", 1);
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitNotificationDic);
                        }
                        // Returns from the whole method, so later maps in the same packet are
                        // dropped while a measurement runs.
                        if (this.measuring) {
                            return;
                        }
                        if (this.currentData == null) {
                            this.currentData = new WeightData();
                            this.currentData.userType = (this.settings.userType);
                        }
                        // Creating the split record here is what lets 0xC0 and 0xC4 frames be
                        // applied during this measurement.
                        this.pendingBodyData = new BodyWeightRecord();
                        boolean sendChange = !this.measuring;
                        this.measuring = true;
                        if (Math.abs(weightKg - this.currentData.weightKg) > 0.0001f) {
                            sendChange = true;
                        }
                        // This stable path sets only precisions and weights. weightG, the scale
                        // divisions and time keep whatever earlier frames left in currentData, but
                        // the delayed copy gets a fresh time below.
                        if (sendChange) {
                            this.currentData.kgPrecision = precisionKg;
                            this.currentData.stPrecision = precisionLb;
                            this.currentData.lbPrecision = precisionLb;
                            this.currentData.weightKg = weightKg;
                            this.currentData.weightLb = weightLb;
                            this.currentData.weightSt = weightSt;
                            this.currentData.weightStLb = weightStLb;
                            this.lastData = this.currentData;
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                            final WeightData finalStableWeightData = this.currentData.clone();
                            finalStableWeightData.isStabilized = true;
                            finalStableWeightData.temperature = this.lastTemperature;
                            final int heightCm = this.config.scaleSettings.height;
                            finalStableWeightData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, Integer.valueOf(heightCm), this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                            finalStableWeightData.time = System.currentTimeMillis() / 1000L;
                            // 5000 ms here, against 4000 or 8000 ms in the other stable paths.
                            this.timer = TimeoutTask.create(5000, new UploadTimeoutTask(this, finalStableWeightData));
                            this.timer.start();
                        }
                    }
                } else if (pkgType == 0xCB || pkgType == 0xAB) {
                    if (this.measureDone) {
                        continue;
                    }
                    final Integer dataType = (Integer) dic.get("type");
                    final Map dataMap = (Map) dic.get("data");
                    if (dataType != 0xFD && dataType != 0xA001) {
                        if (dataType == 0xFE) {
                            // Taken as a whole, this condition holds only when initFlag is true,
                            // ConfigManager reports enabled and currentData exists.
                            if ((this.initFlag || this.currentData == null) && ConfigManager.getInstance().enabled && this.initFlag && this.currentData != null) {
                                // no impedance from the scale: use a fixed value of 520
                                final Integer impedance = 520;
                                final Integer gender = this.settings.sex.ordinal();
                                final Integer height = this.settings.height;
                                final Integer age = this.settings.age;
                                final double weightKg = this.currentData.weightKg;
                                this.currentData.bmi = BodyCalculator.calculateBmi(weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                if (this.timer != null) {
                                    this.timer.cancel();
                                    this.timer = null;
                                }
                                this.currentData.isStabilized = true;
                                this.currentData.temperature = this.lastTemperature;
                                this.currentData.time = System.currentTimeMillis() / 1000L;
                                this.currentData.adc = impedance.intValue();
                                this.currentData.bmi = BodyCalculator.calculateBmi(weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                // Every composition value is computed from the same inputs:
                                // impedance, the zero constant, sex ordinal, age, weight, height,
                                // user type and activity level ordinals.
                                this.currentData.bodyFatPercent = BodyCalculator.calculateFatRate(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.subcutaneousFatPercent = BodyCalculator.calculateSubcutaneousFat(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.visceralFat = BodyCalculator.calculateVisceralFat(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.musclePercent = BodyCalculator.calculateMuscleRate(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.bmr = BodyCalculator.calculateBmr(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.boneMass = BodyCalculator.calculateBoneMass(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.moisturePercent = BodyCalculator.calculateMoisture(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.physicalAge = BodyCalculator.calculatePhysicalAge(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal()).intValue();
                                this.currentData.proteinPercent = BodyCalculator.calculateProteinRate(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.currentData.bodyType = BodyCalculator.calculateBodyType(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                // measureDone blocks further stable and body frames until a live
                                // or reset frame arrives. The new split record lets 0xC0/0xC4
                                // frames follow.
                                this.measureDone = true;
                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                                this.currentData = null;
                                this.pendingBodyData = new BodyWeightRecord();
                            }
                        } else {
                            // Other data types fall here, and this statement has no effect.
                            dataType.intValue();
                        }
                    } else if (this.currentData != null) {
                        final Integer state = (Integer) dataMap.get("state");
                        if (state == 1) {
                            final Integer impedance = (Integer) dataMap.get("adc");
                            final Integer gender = this.settings.sex.ordinal();
                            final Integer height = this.settings.height;
                            final Integer age = this.settings.age;
                            final double weightKg = this.currentData.weightKg;
                            // With initFlag true the composition is computed locally. Otherwise
                            // only the adc value is kept and the 0x01 frame from the scale
                            // completes the reading.
                            if (this.initFlag) {
                                this.currentData.bmi = BodyCalculator.calculateBmi(weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                // A zero or negative impedance is only logged; the measurement
                                // stays open, so its timer can still deliver the weight-only
                                // reading.
                                if (impedance > 0) {
                                    if (this.timer != null) {
                                        this.timer.cancel();
                                        this.timer = null;
                                    }
                                    this.currentData.isStabilized = true;
                                    this.currentData.temperature = this.lastTemperature;
                                    this.currentData.time = System.currentTimeMillis() / 1000L;
                                    this.currentData.adc = impedance.intValue();
                                    this.currentData.bmi = BodyCalculator.calculateBmi(weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.bodyFatPercent = BodyCalculator.calculateFatRate(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.subcutaneousFatPercent = BodyCalculator.calculateSubcutaneousFat(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.visceralFat = BodyCalculator.calculateVisceralFat(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.musclePercent = BodyCalculator.calculateMuscleRate(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.bmr = BodyCalculator.calculateBmr(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.boneMass = BodyCalculator.calculateBoneMass(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.moisturePercent = BodyCalculator.calculateMoisture(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.physicalAge = BodyCalculator.calculatePhysicalAge(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal()).intValue();
                                    this.currentData.proteinPercent = BodyCalculator.calculateProteinRate(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.currentData.bodyType = BodyCalculator.calculateBodyType(impedance, zero, gender, age, weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                    this.measureDone = true;
                                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                                    this.currentData = null;
                                    this.pendingBodyData = new BodyWeightRecord();
                                } else {
                                    Logger.info(this.device.getMacAddr(), "imp...");
                                }
                            } else {
                                this.currentData.adc = impedance.intValue();
                            }
                        } else if (state == 2 && !this.measureDone) {
                            if (this.timer != null) {
                                this.timer.cancel();
                                this.timer = null;
                            }
                            final Integer height = this.config.scaleSettings.height;
                            final double weightKg = this.currentData.weightKg;
                            this.currentData.isStabilized = true;
                            this.currentData.temperature = this.lastTemperature;
                            this.currentData.time = System.currentTimeMillis() / 1000L;
                            this.currentData.bmi = BodyCalculator.calculateBmi(weightKg, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                            this.measureDone = true;
                            this.currentData = null;
                            this.pendingBodyData = new BodyWeightRecord();
                        }
                    }
                } else if (pkgType == 0x10) {
                    // initFlag is set back to true only by initState, so from here on this
                    // connection relies on 0x01 frames for body composition.
                    this.initFlag = false;
                } else if (pkgType == 0x01 && !this.initFlag && this.currentData != null) {
                    // body composition calculated by the scale itself
                    final Integer impedance2 = (Integer) dic.get("adc");
                    this.currentData.isStabilized = true;
                    this.currentData.temperature = this.lastTemperature;
                    this.currentData.adc = impedance2.intValue();
                    this.currentData.bmi = ((Double) dic.get("bmi"));
                    this.currentData.bodyFatPercent = ((Double) dic.get("fatRate"));
                    this.currentData.subcutaneousFatPercent = ((Double) dic.get("subcutaneousFat"));
                    this.currentData.visceralFat = ((Double) dic.get("visceralFat"));
                    this.currentData.musclePercent = ((Double) dic.get("muscle"));
                    // The scale's BMR arrives as a Double and is truncated to an int.
                    this.currentData.bmr = (int) ((Double) dic.get("bmr")).doubleValue();
                    this.currentData.boneMass = ((Double) dic.get("boneMass"));
                    this.currentData.moisturePercent = ((Double) dic.get("moisture"));
                    this.currentData.physicalAge = ((Integer) dic.get("physicalAge")).intValue();
                    this.currentData.proteinPercent = ((Double) dic.get("proteinRate"));
                    if (this.timer != null) {
                        this.timer.cancel();
                        this.timer = null;
                    }
                    this.measureDone = true;
                    // dataSource 1 marks values that came from the scale; only bodyType is still
                    // computed locally below.
                    this.currentData.dataSource = 1;
                    final Integer adcValue = (int) this.currentData.adc;
                    final Integer gender = this.config.scaleSettings.sex.ordinal();
                    final ScaleSettings scaleSettings = this.config.scaleSettings;
                    // bodyType takes age, height, sex and user type from config.scaleSettings,
                    // while other local calculations use settings.
                    this.currentData.bodyType = BodyCalculator.calculateBodyType(adcValue, zero, gender, scaleSettings.age, this.currentData.weightKg, scaleSettings.height, scaleSettings.userType.ordinal(), this.config.scaleSettings.activityLevel.ordinal());
                    this.currentData.time = System.currentTimeMillis() / 1000L;
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    this.currentData = null;
                    this.pendingBodyData = new BodyWeightRecord();
                }
            }
            // An empty decode result means the loop above did nothing, so the raw bytes are logged
            // for diagnosis.
            if (decodeDataArray.size() == 0) {
                Logger.error(this.device.getMacAddr(), "decode failed:%s", ByteFormatter.format(packetData.data));
            }
        } else {
            // Imperfect packets fall through without any action or log; only a verify error is
            // logged.
            if (packetStatus != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
                if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                    Logger.error(this.device.getMacAddr(), "verify data error");
                }
            }
        }
    }

    /**
     * Requests the decimal-place settings with encode code 5; the reply arrives as a 0x05 frame.
     * On the acknowledged path it is queued behind any earlier commands.
     */
    private void sendPointInfoRequest() {
        Logger.info(this.device.getMacAddr(), "get point info");
        final Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        final List data = this.protocol.encode(params, 5);
        if (!this.writeSupported) {
            // Without acknowledged writes, each encoded packet is written immediately with no
            // response and bypasses the queue.
            for (final byte[] item : (List<byte[]>) data) {
                this.writeData(item, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.enqueueWrite(data);
        }
    }

    /**
     * Maps the device kind and link type to the device_type value sent in every command. Connected
     * links add 2: a fat scale gives 0 or 2, a fat scale with temperature 1 or 3, a balance the
     * same as a fat scale, and any other kind 0.
     */
    private Integer getDeviceType() {
        switch (this.deviceInfo.deviceType) {
            case ICDeviceTypeFatScale:
                if (this.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    return 2;
                }
                return 0;
            case ICDeviceTypeFatScaleWithTemperature:
                if (this.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    return 3;
                }
                return 1;
            case ICDeviceTypeBalance:
                if (this.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    return 2;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Encodes the unit with code 4. On the acknowledged path the 0xCC reply for type 4 reports the
     * result to the entry's settingId.
     */
    private void sendWeightUnit(final ICConstant.ICWeightUnit unit) {
        Logger.info(this.device.getMacAddr(), "update weight unit:%s", unit);
        final Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("unit", unit.getValue());
        final List data = this.protocol.encode(params, 4);
        if (!this.writeSupported) {
            for (final byte[] item : (List<byte[]>) data) {
                this.writeData(item, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.enqueueWrite(data);
        }
    }

    /**
     * Encodes sex, age and height from settings and the user index from config.scaleSettings with
     * code 2; the 0xCC reply for type 2 reports the result.
     */
    private void sendUserInfo() {
        final Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("sex", this.settings.sex.ordinal());
        params.put("age", this.settings.age);
        params.put("height", this.settings.height);
        params.put("user_index", this.config.scaleSettings.userIndex);
        final List data = this.protocol.encode(params, 2);
        if (!this.writeSupported) {
            for (final byte[] item : (List<byte[]>) data) {
                this.writeData(item, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.enqueueWrite(data);
        }
    }

    /**
     * Sends the current time in whole seconds since the epoch with code 3. On the acknowledged
     * path its first successful ack also triggers the Connected event.
     */
    private void sendTimeSync() {
        final Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        final int i = (int) (System.currentTimeMillis() / 1000L);
        params.put("time", i);
        final List data = this.protocol.encode(params, 3);
        if (!this.writeSupported) {
            for (final byte[] item : (List<byte[]>) data) {
                this.writeData(item, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.enqueueWrite(data);
        }
    }

    @Override
    public void initState() {
        this.pointInfoSent = false;
        this.measureDone = false;
        this.writeSupported = false;
        this.writing = false;
        this.lastTemperature = 0.0;
        this.writeQueue = new ArrayList();
        this.queueIndex = 0;
        this.hasSentConnected = false;
        this.measuring = false;
        this.initFlag = true;
        final ICBleProtocol p = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        this.protocol = p;
        this.startTask();
    }

    /**
     * Adds an entry and starts writing only when nothing was queued and no write is in flight;
     * otherwise the head's acknowledgement moves the queue along. Example: an empty queue gets a
     * two-packet entry, so packet 0 is written with response and queueIndex is 0.
     */
    private void enqueueEntry(final WriteEntry entry) {
        // Null or packet-less entries are logged and dropped, so callers comparing queue sizes see
        // no change.
        if (entry == null || entry.packets.size() == 0) {
            Logger.error(this.device.macAddr, "write data is empty");
            return;
        }
        final Integer before = this.writeQueue.size();
        this.writeQueue.add(entry);
        if (!this.writing && before == 0) {
            this.queueIndex = 0;
            WriteEntry current = this.writeQueue.get(0);
            final List sendList = current.packets;
            this.writing = true;
            final byte[] buffer = (byte[]) sendList.get(this.queueIndex);
            this.writeData(buffer, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Wraps encoded packets as an entry with settingId 0; onSettingEvent overwrites the id when a
     * caller needs the result.
     */
    private void enqueueWrite(final List<byte[]> data) {
        final WriteEntry entry = new WriteEntry();
        entry.settingId = 0;
        entry.packets = data;
        this.enqueueEntry(entry);
    }

    /**
     * Writes the next packet of the head entry. After an ack or failure removal, queueIndex is -1
     * and the new head starts at 0. If the index runs past the head's packets, writing stops and
     * the head stays queued until an acknowledgement removes it.
     */
    private void sendNextQueued() {
        final int size = this.writeQueue.size();
        final Integer zero = 0;
        // An empty queue clears the writing flag, so the next enqueueEntry starts writing again.
        if (size == 0) {
            this.queueIndex = zero;
            this.writing = false;
            return;
        }
        this.queueIndex++;
        this.writing = false;
        final List sendList = this.writeQueue.get(0).packets;
        if (this.queueIndex < sendList.size()) {
            this.writing = true;
            final byte[] buffer = (byte[]) sendList.get(this.queueIndex);
            this.writeData(buffer, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else {
            this.queueIndex = zero;
        }
    }

    @Override
    public void onWriteFailed(final String serviceUUID, final BleCharacteristicInfo characteristic, final Exception error) {
        // A failed write is not retried. The next packet of the same entry is sent instead; after
        // the entry's last packet, no ack will follow, so the entry is dropped and reported failed.
        if (this.writeQueue.size() > 0 && this.queueIndex + 1 >= this.writeQueue.get(0).packets.size()) {
            final WriteEntry entry = this.writeQueue.remove(0);
            this.queueIndex = -1;
            this.notifySettingResult(entry.settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        }
        this.sendNextQueued();
    }

    @Override
    public void release() {
        // The pending delayed upload is cancelled before the base release so it cannot emit after
        // the worker is torn down.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.release();
    }

    @Override
    public void onBleStateChanged(final ICConstant.ICBleState state) {
        // Any adapter state change resets the worker through the base class, whatever the new
        // state.
        this.resetState();
    }

    @Override
    public void onConnectStateChanged(final ICConstant.ICDeviceConnectState state, final Exception error) {
        // On connect the setup chain starts with service discovery. Any other state cancels the
        // timer, clears measuring, resets and reports Disconnected.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.measuring = false;
            this.resetState();
            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(final List<String> services, final Exception error) {
        // The discovered list and error are not examined; the FFB0 characteristics are requested
        // regardless.
        this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onCharacteristicsDiscovered(final String serviceUUID, final List<BleCharacteristicInfo> characteristics, final Exception error) {
        // A device without the FFB0 service is disconnected. Otherwise writeSupported has to be
        // settled before the sends below, since each send chooses its path from it.
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for (final BleCharacteristicInfo characteristic : characteristics) {
                // Only FFB1 is checked for the write property bit; notifications are then enabled
                // on FFB2 whether or not it was found.
                if (characteristic.uuid.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB") && (characteristic.properties.intValue()
                        & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue()) > 0) {
                    this.writeSupported = true;
                }
            }
            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            if (this.writeSupported) {
                this.sendUserInfo();
                this.sendTimeSync();
                this.sendWeightUnit(this.settings.weightUnit);
            } else {
                // without acknowledged writes every command is sent twice
                this.sendUserInfo();
                this.sendUserInfo();
                this.sendTimeSync();
                this.sendTimeSync();
                this.sendWeightUnit(this.settings.weightUnit);
                this.sendWeightUnit(this.settings.weightUnit);
                // On this path nothing acknowledges the commands, so Connected is sent right away
                // instead of after a time-sync ack.
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        } else {
            this.disconnect();
        }
    }

    @Override
    public void onReceiveData(final byte[] data, final String serviceUUID, final BleCharacteristicInfo characteristic, final Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            if (data.length == 20) {
                // a 0xAC packet flagged 0xFF is held back and parsed together with the following 0x01 packet
                final PacketReader reader = PacketReader.wrap(data);
                final int head = reader.readUByte();
                if (head == 172) {
                    // Skips the second byte so the flag byte is read third.
                    reader.skip(1);
                    if (reader.readUByte() == 255) {
                        this.pendingPacket = data;
                        return;
                    }
                } else if (head == 1) {
                    final byte[] held = this.pendingPacket;
                    if (held != null && held.length > 0) {
                        // The held packet goes to the parser first and its result is discarded;
                        // only the result of parsing the 0x01 packet is handled.
                        this.protocol.parsePacket(held);
                        final ICBleProtocolPacketData joined = this.protocol.parsePacket(data);
                        this.pendingPacket = null;
                        this.handlePacket(joined, characteristic.uuid);
                        return;
                    }
                }
            }
            // This also runs for a 0x01 frame when nothing is held, and for a 0xAC frame without
            // the flag.
            this.handlePacket(this.protocol.parsePacket(data), characteristic.uuid);
        }
    }

    @Override
    public void onUserInfoChanged(final ScaleSettings newSettings, final ScaleSettings oldSettings) {
        this.sendUserInfo();
        final ICConstant.ICWeightUnit unit = newSettings.weightUnit;
        if (unit != oldSettings.weightUnit) {
            this.sendWeightUnit(unit);
        }
    }

    @Override
    public void onSettingEvent(final Integer settingId, final ICSettingPublishEvent.ICSettingPublishCode code, final Object value) {
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            final ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) value;
            this.config.scaleSettings.weightUnit = unit;
            // The queue size is noted before sending so the entry just added can be tagged with
            // the caller's settingId. If sendWeightUnit queued nothing, no result is reported for
            // that id.
            final int queued = this.writeQueue.size();
            this.sendWeightUnit(unit);
            if (!this.writeSupported) {
                // Without acknowledged writes there is no reply to wait for, so success is
                // reported as soon as the packets are written.
                this.config.notifyCallBack(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (this.writeQueue.size() > queued) {
                this.writeQueue.get(this.writeQueue.size() - 1).settingId = settingId;
            }
        } else {
            this.config.notifyCallBack(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }
}
