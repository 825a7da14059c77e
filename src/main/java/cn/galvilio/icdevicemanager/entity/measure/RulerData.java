package cn.galvilio.icdevicemanager.entity.measure;

/** A ruler's reading. No worker of this SDK reads such a device yet. */
public class RulerData {
}
