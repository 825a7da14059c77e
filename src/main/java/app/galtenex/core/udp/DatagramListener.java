package app.galtenex.core.udp;

import java.net.DatagramPacket;

/**
 * Hears the datagrams that reach the UDP client, and its errors.
 */
public interface DatagramListener {
    void onPacketReceived(DatagramPacket packet);

    void onError(Exception e);
}
