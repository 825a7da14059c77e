package cn.galvilio.icdevicemanager.entity.measure;

/** A weight the scale kept while it was not connected. No worker of this SDK reads such a device yet. */
public class WeightHistoryData {
}
