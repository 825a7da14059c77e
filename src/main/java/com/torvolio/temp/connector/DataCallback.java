/*
 * Receives device data for TempConnector and fans it out. Each record list is run through
 * CommandCodec and then handed to the connected or the disconnected handler. Battery, cache-count,
 * charge, version and serial events go to every registered listener. The cache count and the
 * disconnect time together give the offset of the first record after a reconnect.
 */
package com.torvolio.temp.connector;

import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.util.CommandCodec;
import com.torvolio.temp.connector.api.CacheListener;

import java.util.List;

final class DataCallback extends CacheListener {
    final TempConnector owner;

    DataCallback(TempConnector owner_) {
        owner = owner_;
    }

    @Override
    public final void receiveRecords(List<TempRecord> records) {
        super.receiveRecords(records);
        CommandCodec.process(records);

        // A null or empty list stops here, after it has been passed to CommandCodec.
        if (null != records && records.size() > 0) {
            //计算重连后首条缓存数据相对断开时间的偏移（秒）
            if (owner.syncStartTime != 0) {
                // With a disconnect at 1,000,000 ms, cacheTotal 2 and a first timestamp of
                // 1,100,000 ms, this gives 1,100,000 − 48,000 − 1,000,000 = 52,000, an offset of
                // 52 s; a diff of zero or less sets no offset.
                long diff = records.get(0).getTimestamp() - owner.cacheTotal * 24 * 1000 - owner.syncStartTime;
                if (diff > 0) {
                    owner.syncOffset = (int) (diff / 1000);
                }

                if (owner.syncOffset > 0) {
                    records.get(0).setOffset(owner.syncOffset);
                }
                //保存偏移量之后，重置同步开始时间
                owner.cacheTotal = 0;
                owner.syncStartTime = 0;
                owner.syncOffset = 0;
            }

            if (owner.isConnected()) {
                owner.handleConnectedRecords(records);
            } else {
                owner.handleDisconnectedRecords(records);
            }
        }
    }

    @Override
    public final void receiveBattery(Integer battery) {
        // Every element of listeners must be a CacheListener, or the cast throws
        // ClassCastException.
        for (Object listener : owner.listeners) {
            ((CacheListener) listener).receiveBattery(battery);
        }
        owner.battery = battery;
    }

    @Override
    public final void receiveCacheTemp(List<TempRecord> records) {
        CommandCodec.process(records);

        // While disconnected, cached records go only to the owner and listeners are not told.
        if (owner.isConnected()) {
            owner.handleConnectedRecords(records);
            for (Object listener : owner.listeners)
                ((CacheListener) listener).receiveCacheTemp(records);
        } else {
            owner.handleDisconnectedRecords(records);
        }
    }

    @Override
    public final void receiveCacheTotal(Integer total) {
        // Stored for the next receiveRecords, which subtracts it from the offset.
        owner.cacheTotal = total;
        for (Object listener : owner.listeners)
            ((CacheListener) listener).receiveCacheTotal(total);
    }

    @Override
    public final void receiveCharge(boolean isCharge) {
        for (Object listener : owner.listeners)
            ((CacheListener) listener).receiveCharge(isCharge);
    }

    @Override
    public final void receiveCurrentTemp(float temp) {
        owner.handleCurrentTemp(temp);
    }

    @Override
    public final void receiveHardVersion(String version) {
        for (Object listener : owner.listeners)
            ((CacheListener) listener).receiveHardVersion(version);

        // Stored after listeners are told; the serial below is only forwarded.
        owner.hardVersion = version;
    }

    @Override
    public final void receiveSerial(String serial) {
        for (Object listener : owner.listeners)
            ((CacheListener) listener).receiveSerial(serial);
    }
}
