package cn.galvilio.icdevicemanager.notify.worker.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** A step of a measurement with what it measured. */
public class MeasureStepData {
    public ICConstant.ICMeasureStep step;
    public Object data;
}
