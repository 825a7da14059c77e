package cn.galvilio.icbleprotocol;

/**
 * Stand-in for the scale maker's codec (cn.galvilio.icbleprotocol, served by no registry): one parsed packet,
 * its status and, when Perfect, its data (the packages that ICBleProtocol.decode reads).
 */
public class ICBleProtocolPacketData {
    public ICBlePacketStatus status;
    public byte[] data;

    public enum ICBlePacketStatus {
        /** A whole packet with a right checksum. */
        ICBlePacketStatusPerfect,
        /** The first part of a packet: the rest comes in the next one. */
        ICBlePacketStatusImperfect,
        /** Not a packet of this codec. */
        ICBlePacketStatusError,
        /** A packet whose checksum is wrong. */
        ICBlePacketStatusVerifyError
    }

    ICBleProtocolPacketData(ICBlePacketStatus status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
