package cn.galvilio.icdevicemanager.util;

/** Reads a packet's bytes one after the other, each as an unsigned value (0-255). */
public class PacketReader {
    private final byte[] bytes;
    private int at;

    private PacketReader(byte[] bytes) {
        this.bytes = bytes;
    }

    public static PacketReader wrap(byte[] bytes) {
        return new PacketReader(bytes);
    }

    /** The next byte, 0-255; -1 past the end. */
    public int readByte() {
        return at < bytes.length ? bytes[at++] & 0xff : -1;
    }

    public int readUByte() {
        return readByte();
    }

    public void skip(int count) {
        at += count;
    }
}
