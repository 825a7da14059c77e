package cn.galvilio.icdevicemanager.entity.measure;

/** A reading of coordinates. No worker of this SDK reads such a device yet. */
public class CoordData {
}
