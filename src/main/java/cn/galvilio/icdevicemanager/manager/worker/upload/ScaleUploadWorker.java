/*
 * Turns scale broadcast packets into weight and body-composition upload events. onDataReceived
 * parses each advertisement with the BM15 broadcast protocol, and handlePacket runs a small state
 * machine over inProgress, finished and pendingRecord. Changing weights go out unstabilized, a
 * stable reading starts a 5-second timer that sends a stabilized record, and a finished packet
 * with a positive adc computes body metrics and sends the final record. start must run before any
 * data arrives, because it creates the protocol decoder.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.manager.worker.base.BaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.BodyCalculator;
import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;

import java.util.List;
import java.util.Map;

public class ScaleUploadWorker extends BaseWorker {
    /**
     * Set by the first stable packet, or by a finished packet with no adc; cleared by the next
     * weight-changing packet.
     */
    private boolean inProgress;
    /**
     * Last temperature decoded; every decoded packet overwrites it, whatever its state.
     */
    private double temperature;
    /**
     * The record being built: null before the first packet and again after a finished measurement
     * has been sent, then created lazily with the user type from settings.
     */
    private WeightData pendingRecord;
    /**
     * Holds the single pending delayed upload; null when nothing is scheduled.
     */
    TimeoutTask timer;
    private ICBleProtocol protocol;
    /**
     * Set once the body-composition result has been sent. While set, startDelayedUpload does
     * nothing and a changing packet does not flush the record again; the next changing packet
     * clears it.
     */
    boolean finished;

    @Override
    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.stop();
    }

    @Override
    public void start() {
        // Resets the measurement flags and temperature; pendingRecord is kept as it was.
        this.finished = false;
        this.inProgress = false;
        this.temperature = 0.0;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        // The connected event is sent before scanning starts, so listeners get it ahead of any
        // data.
        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        this.startScan();
    }

    @Override
    public void resume() {
        // The flag is set before the base resume steps run.
        this.resumed = true;
        this.prepareResume();
        this.refreshState();
    }

    // Uploads a stabilized copy of the pending record after 5 seconds unless cancelled first
    public boolean startDelayedUpload() {
        // Returns false and schedules nothing once the measurement is finished; otherwise
        // pendingRecord must not be null, since it is cloned.
        if (this.finished) {
            return false;
        }

        // Cancelling first keeps one timer at most, so repeated stable packets keep pushing the
        // upload back and it fires 5 seconds after the last one.
        this.cancelDelayedUpload();

        WeightData record = this.pendingRecord.clone();
        record.isStabilized = true;
        record.temperature = this.temperature;
        // BMI is taken from pendingRecord's weight, the user's height, the user type ordinal and
        // the activity level ordinal.
        record.bmi = BodyCalculator.calculateBmi(this.pendingRecord.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
        record.time = System.currentTimeMillis() / 1000l;
        // 5 * 1000 = 5000 ms; the DelayedUploadTask carries the prepared record.
        this.timer = TimeoutTask.create(5 * 1000, new DelayedUploadTask(this, record));
        this.timer.start();
        return true;
    }

    /**
     * Safe to call with no timer pending; afterwards the timer is null.
     */
    public void cancelDelayedUpload() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Only fully received packets are decoded, and only the first decoded map with package_type 1
     * is acted on. Its state picks the branch: 0 for changing weight, 1 for stable, 2 for
     * finished. Other packet statuses, package types and states are dropped without any event.
     */
    private void handlePacket(ICBleProtocolPacketData packetData, String type) {
        // This boxed zero is passed to the decoder and as the second argument to every
        // BodyCalculator call.
        Integer zero = 0;
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.get(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> list = this.protocol.decode(packetData.data, zero);
            if (list.size() > 0) {
                Map<String, Object> map = list.get(0);

                Integer packageType = (Integer)map.get("package_type");
                Logger.info(LogTag.get(), "decode data:%s", ByteFormatter.format(list));

                Integer state = (Integer)map.get("state");
                double weightKg = (Double)map.get("weight_kg");
                double weightLb = (Double)map.get("weight_lb");
                Integer weightSt = (Integer)map.get("weight_st");
                double weightStLb = (Double)map.get("weight_st_lb");
                // The temperature arrives as an Integer and is widened to double, so a decoded 25
                // becomes 25.0.
                this.temperature = (double)(Integer)map.get("temp");
                Integer adc = (Integer)map.get("adc");
                Integer precise = (Integer)map.get("precision");
                Integer weightG = (Integer)map.get("weight_g");
                Integer kgDiv = (Integer)map.get("kg_scale_division");
                Integer lbDiv = (Integer)map.get("lb_scale_division");

                if (packageType == 0x1) {
                    if (state == 0x0) { // weight changing
                        // A measurement that was stable but not yet uploaded is sent at once,
                        // before the new change is tracked, and its pending timer is cancelled.
                        if (this.inProgress) {
                            this.cancelDelayedUpload();

                            if (!this.finished) {
                                WeightData data = this.pendingRecord;
                                data.isStabilized = true;
                                data.temperature = this.temperature;
                                data.bmi = BodyCalculator.calculateBmi(data.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                data.time = System.currentTimeMillis() / 1000l;
                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingRecord.clone());
                            }
                        }

                        // Any weight change starts a new measurement, so both flags are cleared
                        // here.
                        this.finished = false;
                        this.inProgress = false;
                        WeightData weightData = this.pendingRecord;
                        if (weightData == null) {
                            this.pendingRecord = new WeightData();
                            this.pendingRecord.userType = this.settings.userType;
                        }

                        // A 0.0001 kg tolerance keeps repeated packets for the same weight from
                        // sending events again. For example, a record at 70.0 and a new reading of
                        // 70.05 differ by 0.05, so the record is updated and sent; a new reading
                        // of 70.0 is skipped.
                        boolean weightChanged = Math.abs(weightKg - this.pendingRecord.weightKg) > 0.0001f;
                        if (weightChanged) {
                            WeightData current = this.pendingRecord;
                            current.lbScaleDivision = lbDiv;
                            current.kgScaleDivision = kgDiv;
                            current.weightG = weightG;
                            current.weightKg = weightKg;
                            current.weightLb = weightLb;
                            current.kgPrecision = precise;
                            current.stPrecision = precise;
                            current.lbPrecision = precise;
                            current.weightKg = weightKg;
                            current.weightLb = weightLb;
                            current.weightSt = weightSt;
                            current.weightStLb = weightStLb;
                            current.temperature = this.temperature;
                            current.time = System.currentTimeMillis() / 1000l;
                            current.isStabilized = false;

                            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingRecord.clone());
                        }
                    } else if (state == 0x1) { // weight stable
                        if (this.inProgress) {
                            // Already tracking a stable weight: only restart the 5-second timer;
                            // the record's fields are left as they are.
                            this.startDelayedUpload();
                        } else {
                            WeightData weightData = this.pendingRecord;
                            if (weightData == null) {
                                this.pendingRecord = new WeightData();
                                this.pendingRecord.userType = this.settings.userType;
                            }

                            // In this branch inProgress was false, so firstData is always true and
                            // the record is always updated and sent.
                            boolean firstData = !this.inProgress;
                            this.inProgress = true;

                            boolean weightChanged = Math.abs(weightKg - this.pendingRecord.weightKg) > 0.0001f || firstData;
                            if (weightChanged) {
                                WeightData current = this.pendingRecord;
                                current.kgScaleDivision = kgDiv;
                                current.lbScaleDivision = lbDiv;
                                current.weightG = weightG;
                                current.weightKg = weightKg;
                                current.weightLb = weightLb;
                                current.kgPrecision = precise;
                                current.stPrecision = precise;
                                current.lbPrecision = precise;
                                current.weightSt = weightSt;
                                current.weightStLb = weightStLb;

                                // The stable weight is sent at once and unstabilized, and a
                                // stabilized version follows after 5 seconds unless a later packet
                                // cancels it.
                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingRecord.clone());
                                this.startDelayedUpload();
                            }
                        }
                    } else if (state == 0x2) { // measure finished
                        // A positive adc means the body-composition values can be computed; an adc
                        // of 0 or less is handled like a first stable reading.
                        if (adc > 0) {
                            if (this.pendingRecord != null) {
                                this.cancelDelayedUpload();

                                Integer gender = this.settings.sex.ordinal();
                                // weightUnit holds settings.height, the same value that
                                // startDelayedUpload passes to calculateBmi in the height
                                // position.
                                Integer weightUnit = this.settings.height;
                                Integer age = this.settings.age;
                                double recordWeightKg = this.pendingRecord.weightKg;
                                this.pendingRecord.bmi = BodyCalculator.calculateBmi(recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                this.pendingRecord.isStabilized = true;
                                this.pendingRecord.temperature = this.temperature;
                                this.pendingRecord.time = System.currentTimeMillis() / 1000l;
                                // Marking the measurement finished blocks later stable packets
                                // from scheduling another delayed upload.
                                this.finished = true;

                                this.pendingRecord.adc = adc;
                                WeightData pendingData = this.pendingRecord;
                                pendingData.bmi = BodyCalculator.calculateBmi(recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                // Every metric below gets the same arguments: adc, zero, sex
                                // ordinal, age, weight, height, user type ordinal and activity
                                // level ordinal.
                                pendingData.bodyFatPercent = BodyCalculator.calculateFatRate(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.subcutaneousFatPercent = BodyCalculator.calculateSubcutaneousFat(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.visceralFat = BodyCalculator.calculateVisceralFat(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.musclePercent = BodyCalculator.calculateMuscleRate(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.bmr = BodyCalculator.calculateBmr(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.boneMass = BodyCalculator.calculateBoneMass(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.moisturePercent = BodyCalculator.calculateMoisture(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.physicalAge = BodyCalculator.calculatePhysicalAge(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.proteinPercent = BodyCalculator.calculateProteinRate(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                                pendingData.smPercent = BodyCalculator.calculateSkeletalMuscle(adc, zero, gender, age, recordWeightKg, weightUnit, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());

                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingRecord.clone());
                                // The record is dropped after sending, so the next measurement
                                // starts from a new WeightData.
                                this.pendingRecord = null;
                            } else {
                                Logger.info(LogTag.get(), "imp...");
                            }
                        } else {
                            // Acts only if nothing is in progress; a finished packet with no adc
                            // during a stable measurement is ignored.
                            if (!this.inProgress) {
                                WeightData weightData = this.pendingRecord;
                                if (weightData == null) {
                                    this.pendingRecord = new WeightData();
                                    this.pendingRecord.userType = this.settings.userType;
                                }

                                this.inProgress = true;

                                WeightData current = this.pendingRecord;
                                current.kgScaleDivision = kgDiv;
                                current.lbScaleDivision = lbDiv;
                                current.weightG = weightG;
                                current.weightKg = weightKg;
                                current.weightLb = weightLb;
                                current.kgPrecision = precise;
                                current.stPrecision = precise;
                                current.lbPrecision = precise;
                                current.weightSt = weightSt;
                                current.weightStLb = weightStLb;

                                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.pendingRecord.clone());
                                // As with a first stable packet, an immediate unstabilized event
                                // is followed by the 5-second delayed upload.
                                this.startDelayedUpload();
                            }
                        }
                    }
                }
            } else {
                Logger.error(LogTag.get(), "decode failed:%s", ByteFormatter.toHexString(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(LogTag.get(), "verify data error");
        }
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState icBleState) {
        this.refreshState();
    }

    @Override
    public void onDataReceived(BleSearchResult bleSearchResult) {
        // Search results without broadcast data are skipped before parsing.
        if (bleSearchResult.broadcastData == null) {
            return;
        }
        String type = "A";
        ICBleProtocolPacketData packet = this.protocol.parsePacket(bleSearchResult.broadcastData);
        this.handlePacket(packet, type);
    }
}
