package cn.galvilio.icdevicemanager.entity.measure;

/** A kitchen scale's reading. No worker of this SDK reads such a device yet. */
public class KitchenScaleData {
}
