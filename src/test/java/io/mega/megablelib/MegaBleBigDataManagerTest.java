/*
 * Wires MegaBleBigDataManager to a simulated ring in both directions: the manager's report packs
 * go to the ring's onReport, and the ring's permit, indicate and notify calls go to the manager's
 * handlers. The ring sends a 60-byte monitor record and then a 30-byte daily record. The test
 * checks the reports the manager wrote and that each completed transfer is the record preceded by
 * the bytes 0, 0, 0, 3.
 */
package io.mega.megablelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import devicepeer.MegaRing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MegaBleBigDataManagerTest {

    /**
     * Fills the record with i × seed, truncated to a byte, so that the contents are repeatable.
     */
    private static byte[] record(int length, int seed) {
        byte[] record = new byte[length];
        for (int i = 0; i < length; i++) {
            record[i] = (byte) (i * seed);
        }
        return record;
    }

    @Test
    public void transfersAreReassembledFromBlocksWhoseCrcHoldsAskingAgainForWhatWentWrong() {
        List<byte[]> monitor = new ArrayList<>();
        List<byte[]> daily = new ArrayList<>();
        // An array because the ring is built after the manager, yet the manager's writeReportPack
        // must reach it.
        MegaRing[] ring = new MegaRing[1];
        MegaBleBigDataManager manager = new MegaBleBigDataManager(new MegaBleBigDataManager.IBigDataCallback() {
            public void onMonitorDataComplete(byte[] bytes) {
                monitor.add(bytes);
            }

            public void onDailyDataComplete(byte[] bytes) {
                daily.add(bytes);
            }

            public void writeReportPack(byte[] data) {
                ring[0].onReport(data);
            }

            public void syncMonitorData() {
            }

            public void onProgress(int progress) {
            }
        });
        ring[0] = new MegaRing(new MegaRing.Phone() {
            public void permitted(int[] indicate) {
                manager.handleTransmitPermited(indicate);
            }

            public void indicate(int[] indicate) {
                manager.handleCtrlIndicate(indicate);
            }

            public void notify(byte[] subPackage) {
                manager.handleNotify(subPackage);
            }
        });

        byte[] night = record(60, 7);
        ring[0].send(MegaRing.MONITOR, night, 40, true, 1);
        // block 1 missed sub-package 1, then came whole; block 2 came spoilt (CRC wrong), then whole
        assertEquals(Arrays.asList("EF000001", "EF000100", "EF0000FF", "EF000100"), ring[0].reports);
        assertArrayEquals(UtilsData.concat(new byte[]{0, 0, 0, 3}, night), monitor.get(0));
        // After the completed monitor transfer, getStopReason returns "0x00".
        assertEquals("0x00", manager.getStopReason());

        byte[] day = record(30, 3);
        ring[0].send(MegaRing.DAILY, day, 40, false);
        // The daily transfer is checked only for its data, which is the 30-byte record after the
        // same four-byte prefix.
        assertArrayEquals(UtilsData.concat(new byte[]{0, 0, 0, 3}, day), daily.get(0));
    }
}
