package devicepeer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Wi-Fi device that app.galtenex.connect.DeviceConnector gives the phone's Wi-Fi to: a UDP peer
 * on loopback only (the setting galtenex.device points the phone at address()). It takes the credentials packet
 * (0x01, SSID length and bytes, password length and bytes, BSSID), joins that network (kept in joined) and then
 * announces itself to the phone once, as it does to each later probe: 0xAA, 0x00, 6, and its 6-byte id.
 */
public class WifiModuleDevice implements AutoCloseable {
    private final byte[] id;
    private final DatagramSocket socket;
    /** "SSID password BSSID" of the network that the device joined, or null. */
    public volatile String joined;

    public WifiModuleDevice(byte[] id) throws IOException {
        this.id = id;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "WifiModuleDevice");
        thread.setDaemon(true);
        thread.start();
    }

    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                ByteBuffer in = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
                if (in.get() == 1) {
                    boolean announce = joined == null;
                    joined = text(in) + " " + text(in) + String.format(" %02x:%02x:%02x:%02x:%02x:%02x", in.get(), in.get(),
                            in.get(), in.get(), in.get(), in.get());
                    if (announce) {
                        announce(packet.getSocketAddress());
                    }
                } else if (joined != null) {
                    announce(packet.getSocketAddress());
                }
            } catch (IOException | RuntimeException e) {
                // a closed socket ends the loop; a malformed packet is dropped
            }
        }
    }

    private static String text(ByteBuffer in) {
        byte[] bytes = new byte[in.get()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private void announce(SocketAddress phone) throws IOException {
        byte[] reply = ByteBuffer.allocate(9).put((byte) 0xAA).put((byte) 0).put((byte) 6).put(id).array();
        socket.send(new DatagramPacket(reply, reply.length, phone));
    }

    @Override
    public void close() {
        socket.close();
    }
}
