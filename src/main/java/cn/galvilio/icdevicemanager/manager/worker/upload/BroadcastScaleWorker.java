/*
 * Turns BLE advertisement payloads from a broadcast body scale into weight, body-composition and
 * left/right split-weight events. onDataReceived parses each payload with the protocol created in
 * start. handlePacket then decodes it and branches on package_type, and every result leaves
 * through sendEvent as an UploadData event. The branches share currentData, pendingData,
 * splitData, temperature and the holding and uploading flags as one measurement cycle: unstable
 * weight packets reset it, stable packets hold the weight and schedule a 5 second stabilized
 * upload, and impedance or split packets finalize it early. Split packets then report left and
 * right weight derived from the held total. start must run before any packet arrives, since it
 * creates the protocol parser.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.util.BodyCalculator;
import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TimeoutTask;
import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.manager.worker.base.BaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited members: settings supplies the user profile (height, age, sex, user type,
 * activity level) for BMI and composition, config.scaleSettings keeps the last reported weight
 * unit, and sendEvent, startScan, stopScan, finish and stopped drive the worker lifecycle.
 */
public class BroadcastScaleWorker extends BaseWorker {
    /**
     * Created in start for the broadcast-scale protocol version; both parsePacket and decode go
     * through it, so a packet arriving before start has run cannot be handled.
     */
    private ICBleProtocol protocol;
    /**
     * Last temperature taken from a 0xCE, 0xCA or 0xA9 packet; it is copied into every stabilized
     * record, so the final upload carries it even when the final packet has none. Reset to 0 in
     * start.
     */
    private double temperature;
    /**
     * The delayed upload scheduled by startTimedUpload, or null when none is pending; replaced on
     * each restart and cleared by cancelTimeout and release.
     */
    TimeoutTask timeoutTask;
    /**
     * True from the first stable-weight packet (0xCA, 0xAA, or 0xAD with nonzero state) until an
     * unstable packet (0xCE, 0xAE, or 0xAD with state 0) arrives; while it is set, further stable
     * packets only restart the timer.
     */
    private boolean holding;
    /**
     * True once a final record has been sent by a composition branch or flushSplitData;
     * startTimedUpload, flushSplitData and the 0xA6, 0xCB, 0xAB and 0xA9 branches then do nothing.
     * Only the unstable-weight branches clear it.
     */
    boolean uploading;
    /**
     * Record being built for the current measurement; weight branches create it on demand, and
     * every final send sets it to null, so composition branches skip work until a new weight
     * arrives.
     */
    private WeightData currentData;
    /**
     * Points to the same object as currentData once a stable weight is reached; since it is not
     * nulled together with currentData, split packets can still read the total weight after the
     * final upload. Cleared by the unstable-weight branches.
     */
    private WeightData pendingData;
    /**
     * Left/right record filled by split packets; a fresh instance is created after each final
     * upload, and 0xa4 or an unstable-weight packet sets it back to null, so null means split
     * packets are ignored.
     */
    BodyWeightRecord splitData;

    /**
     * Cancels any pending timed upload before the base release runs, so the delayed task is
     * stopped first.
     */
    @Override
    public void release() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
        super.release();
    }

    /**
     * Resets both flags and the temperature and builds a fresh protocol parser before reporting
     * Connected and starting the scan; currentData, pendingData and splitData keep whatever they
     * held.
     */
    @Override
    public void start() {
        this.uploading = false;
        this.holding = false;
        this.temperature = 0;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);
        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        this.startScan();
    }

    /**
     * Marks the worker stopped, then stops scanning and finishes; cancelling the pending timer is
     * left to release.
     */
    @Override
    public void stop() {
        this.stopped = true;
        this.stopScan();
        this.finish();
    }

    /**
     * Any Bluetooth state change ends the worker through finish, whatever the new state is.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.finish();
    }

    /**
     * Only the advertisement payload is used and results without one are dropped; each payload is
     * parsed as a single packet and handed to handlePacket.
     */
    @Override
    public void onDataReceived(BleSearchResult bleScanResult) {
        byte[] broadcastData = bleScanResult.broadcastData;
        if (broadcastData != null) {
            ICBleProtocolPacketData blePkt = this.protocol.parsePacket(broadcastData);
            this.handlePacket(blePkt, "A");
        }
    }

    /**
     * Validates the parsed packet, decodes it and dispatches on the first map's package_type. Most
     * branches first report a unit change as an UploadData event carrying a map with the raw unit
     * and type 1, after storing the unit in config.scaleSettings so the event fires once per
     * change. Weight records are sent as clones, so later edits to currentData or splitData do not
     * alter events already emitted.
     */
    private void handlePacket(ICBleProtocolPacketData blePkt, String bleVer) {
        if (blePkt.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.get(), "packet data error");
            return;
        }
        if (blePkt.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            // 分包
            return;
        }
        if (blePkt.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(LogTag.get(), "verify data error");
            return;
        }
        // Any status other than the four checked ones is dropped without logging.
        if (blePkt.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        // Decoding starts at offset 0, and only the first map of the result is used below.
        List<Map<String, Object>> infoList = this.protocol.decode(blePkt.data, 0);
        if (infoList.size() <= 0) {
            Logger.error(LogTag.get(), "decode failed:%s", ByteFormatter.toHexString(blePkt.data));
            return;
        }
        Map<String, Object> info = infoList.get(0);
        Integer packageType = (Integer) info.get("package_type");
        Logger.info(LogTag.get(), "decode data:%s", ByteFormatter.format(infoList));
        // 0xCE and 0xAE carry a weight that is still changing. If a stable weight was being held,
        // the hold ends here: the timer is cancelled and, unless a final record was already sent,
        // the held weight goes out at once as stabilized with BMI, so a hold interrupted before
        // the timer fires still yields a stabilized record. currentData is non-null in that case
        // because it is only cleared together with setting uploading.
        if (packageType == 0xCE || packageType == 0xAE) {
            if (this.holding) {
                this.cancelTimeout();
                if (!this.uploading) {
                    this.currentData.isStabilized = true;
                    this.currentData.temperature = this.temperature;
                    this.currentData.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    // Epoch milliseconds divided by 1000, truncated to whole seconds.
                    this.currentData.time = (new Date()).getTime() / 1000;
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                }
            }
            // Resetting these four fields starts a new measurement cycle: the next stable packet
            // can hold again, and split packets are ignored until a new split record is made.
            this.uploading = false;
            this.holding = false;
            this.splitData = null;
            this.pendingData = null;
            // A new record copies the profile's user type; BMI and composition later read the
            // settings at the moment they are computed.
            if (this.currentData == null) {
                this.currentData = new WeightData();
                this.currentData.userType = this.settings.userType;
            }
            Integer unitValue = (Integer) info.get("unit");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue.intValue());
            double weightKG = ((Double) info.get("weight_kg")).doubleValue();
            double weightLB = ((Double) info.get("weight_lb")).doubleValue();
            int weightST = (Integer) info.get("weight_st");
            double weightSTLB = ((Double) info.get("weight_st_lb")).doubleValue();
            Integer weightG = (Integer) info.get("weight_g");
            Integer kgScaleDivision = (Integer) info.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) info.get("lb_scale_division");
            Integer precision = (Integer) info.get("precision");
            Integer hasTemperature = (Integer) info.get("has_temperature");

            if (unit != this.config.scaleSettings.weightUnit) {
                this.config.scaleSettings.weightUnit = unit;
                Map<String, Object> extra = new HashMap<>();
                extra.put("unit", unitValue);
                extra.put("type", 1 /*当前设置单位*/);
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
            }
            boolean needUpload = false;
            // The float threshold is widened to double; for example, a stored 70.00 kg and a
            // received 70.05 kg differ by 0.05, so the record is updated and sent, while an
            // identical weight produces no event, which keeps repeated advertisements to one event
            // per change.
            if (Math.abs(weightKG - this.currentData.weightKg) > 0.0001f) {
                needUpload = true;
            }
            // Only 0xCE may carry temperature, and only when has_temperature is 1; a change over
            // 0.001 is enough to resend even with the same weight, and the value is kept in
            // temperature for later stabilized records.
            if (packageType == 0xCE && hasTemperature.intValue() == 1) {
                double rTemperature = ((Double) info.get("temperature")).doubleValue();
                if (Math.abs(rTemperature - this.currentData.temperature) > 0.001f) {
                    needUpload = true;
                    this.temperature = rTemperature;
                    this.currentData.temperature = rTemperature;
                }
            }
            // All three precisions take the single precision value from the packet, and the record
            // is sent marked as not stabilized.
            if (needUpload) {
                this.currentData.kgScaleDivision = kgScaleDivision;
                this.currentData.lbScaleDivision = lbScaleDivision;
                this.currentData.kgPrecision = precision;
                this.currentData.stPrecision = precision;
                this.currentData.lbPrecision = precision;
                this.currentData.weightKg = weightKG;
                this.currentData.weightLb = weightLB;
                this.currentData.weightSt = weightST;
                this.currentData.weightG = weightG;
                this.currentData.weightStLb = weightSTLB;
                this.currentData.isStabilized = false;
                this.currentData.time = (new Date()).getTime() / 1000;
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
            }
        } else if (packageType == 0xCA || packageType == 0xAA) {
            // 0xCA and 0xAA carry a stable weight. The unit check runs before the hold check, so
            // unit changes are reported even while holding.
            Integer unitValue = (Integer) info.get("unit");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue.intValue());
            if (unit != this.config.scaleSettings.weightUnit) {
                this.config.scaleSettings.weightUnit = unit;
                Map<String, Object> extra = new HashMap<>();
                extra.put("unit", unitValue);
                extra.put("type", 1 /*当前设置单位*/);
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
            }
            // While already holding, this packet's weight is not applied; the call only restarts
            // the 5 second timer from a fresh snapshot of currentData, so the delayed upload fires
            // 5 s after the last stable packet, unless uploading is already set.
            if (this.holding) {
                this.startTimedUpload();
                return;
            }
            boolean needUpload = false;
            if (this.currentData == null) {
                this.currentData = new WeightData();
                this.currentData.userType = this.settings.userType;
            }

            double weightKG = ((Double) info.get("weight_kg")).doubleValue();
            double weightLB = ((Double) info.get("weight_lb")).doubleValue();
            int weightST = (Integer) info.get("weight_st");
            double weightSTLB = ((Double) info.get("weight_st_lb")).doubleValue();
            int weightG = (Integer) info.get("weight_g");
            Integer kgScaleDivision = (Integer) info.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) info.get("lb_scale_division");
            Integer precision = (Integer) info.get("precision");
            Integer hasTemperature = (Integer) info.get("has_temperature");

            // holding is always false when control reaches here, so needUpload is always true and
            // the weight and temperature tests below only refresh fields.
            needUpload = needUpload || !this.holding;
            this.holding = true;
            // Only 0xCA reads temperature, when has_temperature is 1; 0xAA compares weight alone.
            if (packageType == 0xCA) {
                if (Math.abs(weightKG - this.currentData.weightKg) > 0.0001f) {
                    needUpload = true;
                }
                if (hasTemperature.intValue() == 1) {
                    double rTemperature = ((Double) info.get("temperature")).doubleValue();
                    if (Math.abs(rTemperature - this.currentData.temperature) > 0.001f) {
                        this.temperature = rTemperature;
                        this.currentData.temperature = rTemperature;
                        needUpload = true;
                    }
                }
            } else {
                if (Math.abs(weightKG - this.currentData.weightKg) > 0.0001f) {
                    needUpload = true;
                }
            }

            if (needUpload) {
                this.currentData.kgScaleDivision = kgScaleDivision;
                this.currentData.lbScaleDivision = lbScaleDivision;
                this.currentData.kgPrecision = precision;
                this.currentData.stPrecision = precision;
                this.currentData.lbPrecision = precision;
                this.currentData.weightKg = weightKG;
                this.currentData.weightG = weightG;
                this.currentData.weightLb = weightLB;
                this.currentData.weightSt = weightST;
                this.currentData.weightStLb = weightSTLB;
                // pendingData now refers to the same object as currentData, so it keeps the held
                // weight for split packets after currentData is cleared.
                this.pendingData = this.currentData;
                // This live copy keeps whatever isStabilized value the record already holds; the
                // timer's snapshot created next is the one marked stabilized and given BMI.
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                this.startTimedUpload();
            }
        } else if (packageType == 0xAF) {
            // 0xAF carries impedance (adc) and heart rate for the held weight. Nothing happens
            // without a currentData, so a second 0xAF after a final upload has no effect beyond
            // the unit check.
            int unitValue = (int) info.get("unit");
            int adc = (Integer) info.get("adc");
            int hr = (Integer) info.get("hr");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue);
            if (unit != this.config.scaleSettings.weightUnit) {
                this.config.scaleSettings.weightUnit = unit;
                Map<String, Object> extra = new HashMap<>();
                extra.put("unit", unitValue);
                extra.put("type", 1 /*当前设置单位*/);
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
            }
            if (this.currentData != null) {
                // The composition calls get user index 0 plus the profile's sex, age, height, user
                // type and activity level, with the weight taken from currentData rather than from
                // this packet.
                int user_index = 0;
                int sex = this.settings.sex.ordinal();
                Integer age = this.settings.age;
                Integer height = this.settings.height;
                double weightKG = this.currentData.weightKg;
                this.currentData.hr = hr;
                this.currentData.bmi = BodyCalculator.calculateBmi(weightKG, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.isStabilized = true;
                this.currentData.temperature = this.temperature;
                this.currentData.time = (new Date()).getTime() / 1000;
                // Setting uploading blocks later timed uploads, split flushes and the 0xA6, 0xCB,
                // 0xAB and 0xA9 branches until an unstable-weight packet clears it.
                this.uploading = true;
                this.currentData.adc = adc;
                // Only a positive adc yields composition values and cancels the pending timer;
                // with adc 0 or below the record is sent with weight, BMI and heart rate only, and
                // the timer is left as it is.
                if (adc > 0) {
                    this.cancelTimeout();
                    this.currentData.bodyFatPercent = BodyCalculator.calcBodyFat(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.subcutaneousFatPercent = BodyCalculator.calcSubcutaneousFat(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.visceralFat = BodyCalculator.calcVisceralFat(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.musclePercent = BodyCalculator.calcMuscle(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.bmr = BodyCalculator.calcBmr(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.boneMass = BodyCalculator.calcBoneMass(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.moisturePercent = BodyCalculator.calcMoisture(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.physicalAge = BodyCalculator.calcPhysicalAge(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal()).intValue();
                    this.currentData.proteinPercent = BodyCalculator.calcProtein(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.currentData.smPercent = BodyCalculator.calcSkeletalMuscle(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    // Clearing currentData and creating a fresh split record ends the weight stage
                    // and lets the next split packets through, which read the total from
                    // pendingData.
                    this.currentData = null;
                    this.splitData = new BodyWeightRecord();
                } else {
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    this.currentData = null;
                    this.splitData = new BodyWeightRecord();
                }
            }
        } else if (packageType == 0xA6) {
            // 0xA6 is another impedance packet; it is ignored once a final record has been sent.
            if (this.uploading) return;

            Integer unitValue = (Integer) info.get("unit");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue.intValue());
            if (unit != this.config.scaleSettings.weightUnit) {
                this.config.scaleSettings.weightUnit = unit;
                Map<String, Object> extra = new HashMap<>();
                extra.put("unit", unitValue);
                extra.put("type", 1 /*当前设置单位*/);
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
            }

            Integer adc = (Integer) info.get("adc");
            Integer bfaType = (Integer) info.get("bfaType");
            // Needs both a positive adc and a record in progress; otherwise only the unit check
            // above has any effect.
            if (adc > 0 && this.currentData != null) {
                this.cancelTimeout();
                int user_index = 0;
                int sex = this.settings.sex.ordinal();
                Integer age = this.settings.age;
                Integer height = this.settings.height;
                double weightKG = this.currentData.weightKg;
                // The algorithm type starts from config.scaleSettings.userType and is replaced
                // when bfaType is 1 or 2; for example, bfaType 2 selects ICBFATypeNoContainWater.
                // The choice drives BMI and every composition call and is stored on the record,
                // whereas the other branches use settings.userType.
                ICConstant.ICBFAType bfaTpe = this.config.scaleSettings.userType;
                if (bfaType.intValue() == 1) {
                    bfaTpe = ICConstant.ICBFAType.ICBFATypeContainWater;
                } else if (bfaType.intValue() == 2) {
                    bfaTpe = ICConstant.ICBFAType.ICBFATypeNoContainWater;
                }

                this.currentData.bmi = BodyCalculator.calculateBmi(weightKG, height, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.isStabilized = true;
                this.currentData.temperature = this.temperature;
                this.currentData.time = (new Date()).getTime() / 1000;
                this.uploading = true;
                this.currentData.adc = adc.intValue();
                this.currentData.userType = bfaTpe;
                this.currentData.bmi = BodyCalculator.calculateBmi(weightKG, height, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.bodyFatPercent = BodyCalculator.calcBodyFat(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.subcutaneousFatPercent = BodyCalculator.calcSubcutaneousFat(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.visceralFat = BodyCalculator.calcVisceralFat(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.musclePercent = BodyCalculator.calcMuscle(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.bmr = BodyCalculator.calcBmr(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.boneMass = BodyCalculator.calcBoneMass(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.moisturePercent = BodyCalculator.calcMoisture(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.physicalAge = BodyCalculator.calcPhysicalAge(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal()).intValue();
                this.currentData.proteinPercent = BodyCalculator.calcProtein(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.smPercent = BodyCalculator.calcSkeletalMuscle(adc, user_index, sex, height, weightKG, age, bfaTpe.ordinal(), this.settings.activityLevel.ordinal());
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                this.currentData = null;
                this.splitData = new BodyWeightRecord();
            }

        } else if (packageType == 0xCB || packageType == 0xAB) {
            // 0xCB and 0xAB carry impedance inside a nested data map, so unit and adc are read
            // from that map rather than the top level.
            if (this.uploading ) return;

            Map<String, Object> data = (Map) info.get("data");
            Integer unitValue = (Integer) data.get("unit");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue.intValue());
            if (unit != this.config.scaleSettings.weightUnit) {
                this.config.scaleSettings.weightUnit = unit;
                Map<String, Object> extra = new HashMap<>();
                extra.put("unit", unitValue);
                extra.put("type", 1 /*当前设置单位*/);
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
            }
            Integer adc = (Integer) data.get("adc");

            // Same computation as 0xAF with a positive adc, using settings.userType, but without
            // heart rate.
            if (adc > 0 && this.currentData != null) {
                this.cancelTimeout();
                int user_index = 0;
                int sex = this.settings.sex.ordinal();
                Integer age = this.settings.age;
                Integer height = this.settings.height;
                double weightKG = this.currentData.weightKg;
                this.currentData.bmi = BodyCalculator.calculateBmi(weightKG, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.isStabilized = true;
                this.currentData.temperature = this.temperature;
                this.currentData.time = (new Date()).getTime() / 1000;
                this.uploading = true;
                this.currentData.adc = adc.intValue();
                this.currentData.bmi = BodyCalculator.calculateBmi(weightKG, height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.bodyFatPercent = BodyCalculator.calcBodyFat(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.subcutaneousFatPercent = BodyCalculator.calcSubcutaneousFat(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.visceralFat = BodyCalculator.calcVisceralFat(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.musclePercent = BodyCalculator.calcMuscle(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.bmr = BodyCalculator.calcBmr(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.boneMass = BodyCalculator.calcBoneMass(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.moisturePercent = BodyCalculator.calcMoisture(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.physicalAge = BodyCalculator.calcPhysicalAge(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal()).intValue();
                this.currentData.proteinPercent = BodyCalculator.calcProtein(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.currentData.smPercent = BodyCalculator.calcSkeletalMuscle(adc, user_index, sex, height, weightKG, age, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                this.currentData = null;
                this.splitData = new BodyWeightRecord();
            }

        } else if (packageType == 0xAD) {
            // 0xAD covers both stages in one packet type: state 0 is handled like 0xCE/0xAE and
            // any other state like 0xCA/0xAA. It also carries separate kg and lb precisions, an
            // electrode flag and heart-rate support.
            Integer unitValue = (Integer) info.get("unit");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue.intValue());
            Integer state = (Integer) info.get("state");
            double weightKG = ((Double) info.get("weight_kg")).doubleValue();
            double weightLB = ((Double) info.get("weight_lb")).doubleValue();
            int weightST = (int) ((Integer) info.get("weight_st"));
            double weightSTLB = ((Double) info.get("weight_st_lb")).doubleValue();
            int weightG = (int) ((Integer) info.get("weight_g"));
            Integer kgScaleDivision = (Integer) info.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) info.get("lb_scale_division");
            Integer precision_kg = (Integer) info.get("precision_kg");
            Integer precision_lb = (Integer) info.get("precision_lb");
            Integer isDianji = (Integer) info.get("dianji");
            int supportZx = (int) ((Integer) info.get("supportZx"));
            int supportPh = (int) ((Integer) info.get("supportPh"));
            int supportHr = (int) ((Integer) info.get("supportHr"));
            // Unstable weight: ends any hold as the 0xCE branch does, adding electrode count and
            // heart-rate support to the held record before sending it.
            if (state == 0) {
                if (this.holding) {
                    this.cancelTimeout();
                    if (!this.uploading) {
                        this.currentData.isSupportHr = supportHr == 1;
                        // dianji equal to 1 maps to 8 electrodes; any other value maps to 4.
                        this.currentData.electrode = isDianji == 1 ? 8 : 4;
                        this.currentData.isStabilized = true;
                        this.currentData.temperature = this.temperature;
                        this.currentData.time = (new Date()).getTime() / 1000;
                        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    }
                }
                this.uploading = false;
                this.holding = false;
                this.splitData = null;
                this.pendingData = null;

                if (this.currentData == null) {
                    this.currentData = new WeightData();
                    this.currentData.userType = this.settings.userType;
                }
                // Here the unit check follows the reset, whereas the stable branch below checks it
                // first.
                if (unit != this.config.scaleSettings.weightUnit) {
                    this.config.scaleSettings.weightUnit = unit;
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("unit", unitValue);
                    extra.put("type", 1 /*当前设置单位*/);
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
                }
                boolean needUpload = false;
                if (Math.abs(weightKG - this.currentData.weightKg) > 0.0001f) {
                    needUpload = true;
                }
                // Heart-rate support is refreshed even when the weight is unchanged, but it only
                // leaves with the next record that is sent.
                this.currentData.isSupportHr = supportHr == 1;
                if (needUpload) {
                    this.currentData.lbScaleDivision = lbScaleDivision;
                    this.currentData.kgScaleDivision = kgScaleDivision;
                    this.currentData.electrode = isDianji == 1 ? 8 : 4;
                    // kgPrecision comes from precision_kg, while both the st and lb precisions
                    // come from precision_lb.
                    this.currentData.kgPrecision = precision_kg;
                    this.currentData.stPrecision = precision_lb;
                    this.currentData.lbPrecision = precision_lb;
                    this.currentData.weightG = weightG;
                    this.currentData.weightKg = weightKG;
                    this.currentData.weightLb = weightLB;
                    this.currentData.weightSt = weightST;
                    this.currentData.weightStLb = weightSTLB;
                    this.currentData.time = (new Date()).getTime() / 1000;
                    this.currentData.isStabilized = false;
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                }
            } else {
                // Nonzero state means a stable weight: same hold and timer logic as 0xCA/0xAA,
                // with the unit reported before the hold check.
                if (unit != this.config.scaleSettings.weightUnit) {
                    this.config.scaleSettings.weightUnit = unit;
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("unit", unitValue);
                    extra.put("type", 1 /*当前设置单位*/);
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
                }
                if (this.holding) {
                    this.startTimedUpload();
                    return;
                }
                if (this.currentData == null) {
                    this.currentData = new WeightData();
                    this.currentData.userType = this.settings.userType;
                }
                boolean needUpload = false;
                // As in the 0xCA branch, holding is false here, so needUpload is always true.
                needUpload = !this.holding;
                this.holding = true;
                if (Math.abs(weightKG - this.currentData.weightKg) > 0.0001f) {
                    needUpload = true;
                }
                if (needUpload) {
                    this.currentData.lbScaleDivision = lbScaleDivision;
                    this.currentData.kgScaleDivision = kgScaleDivision;
                    this.currentData.electrode = isDianji == 1 ? 8 : 4;
                    this.currentData.kgPrecision = precision_kg;
                    this.currentData.stPrecision = precision_lb;
                    this.currentData.lbPrecision = precision_lb;
                    this.currentData.weightKg = weightKG;
                    this.currentData.weightG = weightG;
                    this.currentData.weightLb = weightLB;
                    this.currentData.weightSt = weightST;
                    this.currentData.weightStLb = weightSTLB;
                    this.pendingData = this.currentData;
                    this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
                    this.startTimedUpload();
                }
            }
        } else if (packageType == 0xa0) {
            // 0xa0 is a live left/right split reading. If a stable weight is still waiting on its
            // timer, the split packet ends the hold at once through flushSplitData instead of
            // waiting 5 s.
            if (this.pendingData != null && !this.uploading && this.holding) {
                this.flushSplitData();
            }
            // Split data is accepted only after a final record has created a split record and
            // while pendingData still holds the total weight.
            if (this.splitData == null) {
                return;
            }
            if (this.pendingData == null) return;

            double totalLeft = ((Double) info.get("weight_kg_l")).doubleValue();
            double totalRight = ((Double) info.get("weight_kg_r")).doubleValue();

            double totalLeftlb = ((Double) info.get("weight_lb_l")).doubleValue();
            double totalRightlb = ((Double) info.get("weight_lb_r")).doubleValue();

            int totalLeftst = (int) ((Integer) info.get("weight_st_l"));
            int totalRightst = (int) ((Integer) info.get("weight_st_r"));

            double totalLeftstlb = ((Double) info.get("weight_st_lb_l")).doubleValue();
            double totalRightstlb = ((Double) info.get("weight_st_lb_r")).doubleValue();

            int percent_left = (int) ((Integer) info.get("weight_percent_l"));
            int percent_right = (int) ((Integer) info.get("weight_percent_r"));

            Integer left_weight_g = (Integer) info.get("weight_g_l");
            Integer right_weight_g = (Integer) info.get("weight_g_r");

            Integer kgScaleDivision = (Integer) info.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) info.get("lb_scale_division");

            int precision = (int) ((Integer) info.get("precision"));
            // A reading whose left kg is within 0.001 of the last one sent is dropped, so repeated
            // advertisements of the same split produce a single event.
            if (Math.abs(totalLeft - this.splitData.leftWeightKg) < 0.001) return;
            double totalWeight = this.pendingData.weightKg;
            // The right side is derived from the held total rather than read from the packet; for
            // example, a total of 70.0 kg and a left of 33.5 kg give a right of 36.5 kg, so the
            // sides always add up to the total.
            double totalRightWeight = totalWeight - totalLeft;
            this.splitData.isStabilized = false;
            this.splitData.leftWeightG = left_weight_g;
            this.splitData.rightWeightG = right_weight_g;
            // The kg scale division is set to 0, while the lb division is copied from the held
            // record.
            this.splitData.kgScaleDivision = 0;
            this.splitData.lbScaleDivision = this.pendingData.lbScaleDivision;
            this.splitData.time = (new Date()).getTime() / 1000;
            this.splitData.leftPercent = percent_left;
            this.splitData.rightPercent = percent_right;
            this.splitData.leftWeightKg = totalLeft;
            this.splitData.rightWeightKg = totalRightWeight;
            // Left pounds are converted from left kg at the held lb precision, and right pounds
            // are the held total in pounds minus that, so the pound sides also add up to the
            // total.
            double totalWeightbl = ByteFormatter.kgToLb(totalLeft, this.pendingData.lbPrecision);

            double totalWeightlb = this.pendingData.weightLb - totalWeightbl;

            // Each side's pounds are then split into whole stones and remaining pounds for the
            // st/lb fields.
            List<Number> lbStRet = this.splitStonesAndPounds(totalWeightlb);
            double totalWeightRightUnitValuelb = (double) lbStRet.get(1);
            int totalWeightRightUnitValuest = (int) lbStRet.get(0);

            List<Number> lbStRet2 = this.splitStonesAndPounds(totalWeightbl);
            double totalWeightBlUnitValuelb = (double) lbStRet2.get(1);
            int totalWeightBlsUnitValuest = (int) lbStRet2.get(0);
            this.splitData.leftWeightLb = totalWeightbl;
            this.splitData.rightWeightLb = totalWeightlb;
            this.splitData.leftWeightSt = totalWeightBlsUnitValuest;
            this.splitData.rightWeightSt = totalWeightRightUnitValuest;
            this.splitData.leftWeightStLb = totalWeightBlUnitValuelb;
            this.splitData.rightWeightStLb = totalWeightRightUnitValuelb;
            this.splitData.precision = precision;
            this.splitData.lbPrecision = this.pendingData.lbPrecision;
            this.splitData.stPrecision = this.pendingData.stPrecision;
            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.splitData.clone());
        } else if (packageType == 0xa4) {
            // 0xa4 is the final split reading: same derivation as 0xa0, but with no duplicate
            // check and marked stabilized.
            if (this.pendingData != null && !this.uploading && this.holding) {
                this.flushSplitData();
            }
            if (this.splitData == null) {
                return;
            }
            if (this.pendingData == null) return;

            double totalLeft = ((Double) info.get("weight_kg_l")).doubleValue();
            double totalRight = ((Double) info.get("weight_kg_r")).doubleValue();

            double totalLeftlb = ((Double) info.get("weight_lb_l")).doubleValue();
            double totalRightlb = ((Double) info.get("weight_lb_r")).doubleValue();

            int totalLeftst = (int) ((Integer) info.get("weight_st_l"));
            int totalRightst = (int) ((Integer) info.get("weight_st_r"));

            double totalLeftstlb = ((Double) info.get("weight_st_lb_l")).doubleValue();
            double totalRightstlb = ((Double) info.get("weight_st_lb_r")).doubleValue();

            int percent_left = (int) ((Integer) info.get("weight_percent_l"));
            int percent_right = (int) ((Integer) info.get("weight_percent_r"));

            Integer left_weight_g = (Integer) info.get("weight_g_l");
            Integer right_weight_g = (Integer) info.get("weight_g_r");

            Integer kgScaleDivision = (Integer) info.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) info.get("lb_scale_division");

            int precision = (int) ((Integer) info.get("precision"));
            double totalWeight = this.pendingData.weightKg;
            double totalRightWeight = totalWeight - totalLeft;
            this.splitData.isStabilized = true;
            this.splitData.leftWeightG = left_weight_g;
            this.splitData.rightWeightG = right_weight_g;
            this.splitData.kgScaleDivision = 0;
            this.splitData.lbScaleDivision = this.pendingData.lbScaleDivision;
            this.splitData.time = (new Date()).getTime() / 1000;
            this.splitData.leftPercent = percent_left;
            this.splitData.rightPercent = percent_right;
            this.splitData.leftWeightKg = totalLeft;
            this.splitData.rightWeightKg = totalRightWeight;
            double totalWeightbl = ByteFormatter.kgToLb(totalLeft, this.pendingData.lbPrecision);

            double totalWeightlb = this.pendingData.weightLb - totalWeightbl;

            List<Number> lbStRet = this.splitStonesAndPounds(totalWeightlb);
            double totalWeightRightUnitValuelb = (double) lbStRet.get(1);
            int totalWeightRightUnitValuest = (int) lbStRet.get(0);

            List<Number> lbStRet2 = this.splitStonesAndPounds(totalWeightbl);
            double totalWeightBlUnitValuelb = (double) lbStRet2.get(1);
            int totalWeightBlsUnitValuest = (int) lbStRet2.get(0);
            this.splitData.leftWeightLb = totalWeightbl;
            this.splitData.rightWeightLb = totalWeightlb;
            this.splitData.leftWeightSt = totalWeightBlsUnitValuest;
            this.splitData.rightWeightSt = totalWeightRightUnitValuest;
            this.splitData.leftWeightStLb = totalWeightBlUnitValuelb;
            this.splitData.rightWeightStLb = totalWeightRightUnitValuelb;
            this.splitData.precision = precision;
            this.splitData.lbPrecision = this.pendingData.lbPrecision;
            this.splitData.stPrecision = this.pendingData.stPrecision;
            this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.splitData.clone());
            // Clearing the split record after the final split event makes further 0xa0/0xa4
            // packets return early until a later final upload creates a new one.
            this.splitData = null;
        } else if (packageType == 0xA9) {
            // 0xA9 carries weight and always has a temperature to read. The unit check runs before
            // the uploading guard, so unit changes are reported even after the final upload.
            Integer unitValue = (Integer) info.get("unit");
            ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.fromValue(unitValue.intValue());
            if (unit != this.config.scaleSettings.weightUnit) {
                this.config.scaleSettings.weightUnit = unit;
                Map<String, Object> extra = new HashMap<>();
                extra.put("unit", unitValue);
                extra.put("type", 1 /*当前设置单位*/);
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
            }
            if (this.uploading) return;

            double rTemperature = ((Double) info.get("temperature")).doubleValue();
            double weightKG = ((Double) info.get("weight_kg")).doubleValue();
            double weightLB = ((Double) info.get("weight_lb")).doubleValue();
            Integer weightST = (Integer) info.get("weight_st");
            double weightSTLB = ((Double) info.get("weight_st_lb")).doubleValue();
            Integer weightG = (Integer) info.get("weight_g");
            Integer kgScaleDivision = (Integer) info.get("kg_scale_division");
            Integer lbScaleDivision = (Integer) info.get("lb_scale_division");
            Integer precision = (Integer) info.get("precision");

            if (this.currentData == null) {
                this.currentData = new WeightData();
                this.currentData.userType = this.settings.userType;
            }
            // Temperature is stored on every packet, but an event is sent only when the weight
            // changes, so a temperature-only change goes out with the next weight change or
            // stabilized record.
            this.temperature = rTemperature;
            this.currentData.temperature = this.temperature;

            // This branch never touches holding or pendingData, so it only produces live,
            // unstabilized readings.
            if (Math.abs(weightKG - this.currentData.weightKg) > 0.0001f) {
                this.currentData.weightG = weightG;
                this.currentData.kgScaleDivision = kgScaleDivision;
                this.currentData.lbScaleDivision = lbScaleDivision;
                this.currentData.kgPrecision = precision;
                this.currentData.stPrecision = precision;
                this.currentData.lbPrecision = precision;
                this.currentData.weightKg = weightKG;
                this.currentData.weightLb = weightLB;
                this.currentData.weightSt = weightST;
                this.currentData.weightStLb = weightSTLB;
                this.currentData.isStabilized = false;
                this.currentData.time = (new Date()).getTime() / 1000;
                this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentData.clone());
            }
        }
    }

    // Prepares a stabilized copy of the current weight and hands it to a 5 second timeout task
    public boolean startTimedUpload() {
        // Returns false without scheduling when a final record was already sent. Otherwise any
        // earlier timer is cancelled first, so at most one is pending and each repeated call
        // pushes the upload back by another 5 s.
        if (this.uploading) return false;
        this.cancelTimeout();
        // The snapshot is taken now, so later changes to currentData do not reach the delayed
        // upload; in the calls from handlePacket, currentData is non-null because it is only
        // cleared when uploading is set.
        WeightData data = this.currentData.clone();
        data.isStabilized = true;
        data.temperature = this.temperature;
        // BMI uses the current weight and the profile's height, user type and activity level.
        data.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
        data.time = (new Date()).getTime() / 1000;
        // 5 * 1000 ms is 5 seconds; the task receives this worker and the snapshot.
        this.timeoutTask = TimeoutTask.create(5 * 1000, new ProtocolUploadTask(this, data));
        this.timeoutTask.start();
        return true;
    }

    /**
     * Immediate counterpart of startTimedUpload: sends the held weight as a stabilized record with
     * BMI right away, marks uploading, and opens a new split record so the split packet that
     * triggered it is processed in the same call. Does nothing once uploading is set.
     */
    public void flushSplitData() {
        if (this.uploading) return;
        this.cancelTimeout();
        WeightData data = this.currentData.clone();
        data.isStabilized = true;
        data.temperature = this.temperature;
        data.bmi = BodyCalculator.calculateBmi(this.currentData.weightKg, this.settings.height, this.settings.userType.ordinal(), this.settings.activityLevel.ordinal());
        data.time = (new Date()).getTime() / 1000;
        // uploading is set before sending, so later timers and composition packets for this
        // measurement are skipped.
        this.uploading = true;
        // The fresh clone is sent directly; nothing here keeps a reference to it.
        this.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
        this.splitData = new BodyWeightRecord();
        // currentData is cleared, but pendingData still points to the same object, which the
        // calling split branch reads for the total weight.
        this.currentData = null;
    }

    /**
     * Cancels and forgets the pending timed upload; it does nothing when none is pending, so every
     * branch can call it unconditionally.
     */
    public void cancelTimeout() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    // Splits a pound value into whole stones (index 0) and the remaining pounds (index 1)
    private List<Number> splitStonesAndPounds(double lb) {
        // The cast truncates toward zero; for example, 160.5 lb gives 11 st (160.5 / 14 is about
        // 11.46) and 6.5 lb left over, while a negative input such as -3 gives 0 st and -3 lb.
        int st = (int) (lb / 14);
        double lbPart = lb - st * 14;
        // Index 0 holds a boxed Integer and index 1 a boxed Double; the callers' casts depend on
        // exactly these types.
        List<Number> v = new ArrayList<>();
        v.add(st);
        v.add(lbPart);
        return v;
    }
}
