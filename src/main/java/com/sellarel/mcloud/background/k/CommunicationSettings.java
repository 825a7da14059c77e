/*
 * Holds communication defaults in a lazily created shared instance; BodyFatProtocol reads its
 * timeout, in seconds, and turns it into milliseconds.
 */
package com.sellarel.mcloud.background.k;

public class CommunicationSettings {

    private static CommunicationSettings instance;
    
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CommunicationSettings getInstance() {
        if(instance == null) {
            instance = new CommunicationSettings();
        }
        return instance;
    }
    
    private int timeout, packetCount, offset, index, maxLength, priority, flags;
    
    public CommunicationSettings() {
        packetCount = 2;
        index = offset = 0;
        // Default of 30 seconds, which becomes 30000 ms in BodyFatProtocol.
        timeout = 30;
        maxLength = 160;
        priority = 2;
        flags = 0;
    }
    
    public void setTimeout(int timeout) {
        // Seconds; the multiply by 1000 overflows int above 2147483.
        this.timeout = timeout;
    }

    /** Seconds the scale has to answer a command. */
    public int getTimeout() {
        return timeout;
    }
    
    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }
    
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
    
    public void setOffset(int offset) {
        this.offset = offset;
    }
    
    public void setIndex(int index) {
        this.index =index;
    }
    
}
