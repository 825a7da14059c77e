/*
 * Rebuilds a large transfer from the device out of numbered BLE notifications and tells the device
 * what arrived. A header indication sets the total and block lengths and resets the packet map and
 * the bitmap of received packets. Notifications then fill the map and bitmap. An end indication
 * either sends back the bitmap, or checks the block's CRC-16 and appends the block to totalBytes.
 * When totalBytes reaches the total length, the parse version from handleTransmitPermited is put
 * in front, and the result goes to the callback as monitor or daily data.
 */
package io.mega.megablelib;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 处理规律，从 handleCtrlIndicate 到 handleNotify, 接受结束后 再回到handleCtrlIndicate
 */
class MegaBleBigDataManager {

    private static final String TAG = "MegaBleBigDataManager";

    /**
     * Payload bytes per notification, after its sequence byte; used to work out how many packets a
     * block needs.
     */
    private static final int PAYLOAD_LEN = 19;
    private static final int CRC_LEN = 2;
    private byte[] bleParseVer;
    private byte[] mReportPack;
    private HashMap<Integer, byte[]> subSnMap; // sn->subpackage
    private int totalLen; // data包完整长度
    private int subLen; // data分包长度
    private byte[] mReportPackMissPack;
    private String stopReason;
    private byte[] totalBytes = new byte[0];
    private IBigDataCallback mBigDataCallback;

    MegaBleBigDataManager(IBigDataCallback mBigDataCallback) {
        this.mBigDataCallback = mBigDataCallback;
    }

    public byte[] getBleParseVer() {
        return bleParseVer;
    }

    public String getStopReason() {
        return stopReason;
    }

    public byte[] getTotalBytes() {
        return this.totalBytes;
    }

    /**
     * resultArr[2] == 0x00: 包头，给出总长度与分包长度；resultArr[2] == 0x01: 分包结束，检查漏包
     */
    @SuppressLint({"DefaultLocale", "UseSparseArrays"})
    void handleCtrlIndicate(int[] resultArr) {

        if (resultArr[2] == 0x00) {

            // Both fields are big-endian. For example, 00 00 01 00 in bytes 3..6 gives a total of
            // 256, and 00 C8 in bytes 7..8 gives a block length of 200.
            totalLen = ((resultArr[3] << 24) | (resultArr[4] << 16) | (resultArr[5] <<
                    8) | resultArr[6]);
            subLen = ((resultArr[7] << 8) | resultArr[8]);
            MLog.d(TAG, String.format("Total length: %d, sub length: %d", totalLen, subLen));

            // A new map and bitmap for each header keep packets from an earlier block from
            // counting toward this one.
            subSnMap = new HashMap<>();
            mReportPackMissPack = new byte[16];

        } else if (resultArr[2] == 0x01) {

            // Missed package
            int nMiss = (int) Math.ceil((subLen + CRC_LEN) / (double) PAYLOAD_LEN) - subSnMap.size();
            mReportPack = new byte[20];
            mReportPack[0] = (byte) resultArr[0];
            mReportPack[1] = (byte) resultArr[1];

            if (nMiss == 0) {
                handleNoMiss(resultArr);
            } else {
                handleMiss(nMiss);
            }
        }
    }

    /**
     * 接收分包
     */
    void handleNotify(byte[] byteValue) {

        if (mReportPackMissPack == null) {
            MLog.w(TAG, "Big data receive warning: Notify comes ahead of indicate, app_report_pack_misspart has not been initiated");
            return;
        }

        if (byteValue == null || byteValue.length == 0) {
            return;
        }

        int sn = (byteValue[0] & 0xFF);
        // The 16 bitmap bytes cover sequence numbers 0..127, and higher numbers are dropped.
        if (sn >= mReportPackMissPack.length * 8) {
            MLog.w(TAG, "Big data receive warning: sn out of range: " + sn);
            return;
        }
        // When a packet arrives twice, the first copy is kept, so a resent packet neither replaces
        // data nor changes the miss count.
        if (!subSnMap.containsKey(sn)) {
            subSnMap.put(sn, Arrays.copyOfRange(byteValue, 1, byteValue.length));
            //Set received
            mReportPackMissPack[sn / 8] |= 1 << (sn % 8);
        }
    }


    void handleTransmitPermited(int[] resultArr) {
        // The 4 version bytes are kept so they can be put in front of the completed data.
        bleParseVer = UtilsData.intToByte4(resultArr[3]);

        stopReason = UtilsMega.getMonitorStopReason(resultArr[4]);
    }

    private void handleMiss(int nMiss) {

        mReportPack[2] = 0;
        // Report layout: bytes 0..1 echo the indication, byte 2 is 0 for not done, byte 3 is the
        // miss count, and bytes 4..19 hold the received bitmap.
        mReportPack[3] = (byte) nMiss;

        System.arraycopy(mReportPackMissPack, 0, mReportPack, 4, mReportPackMissPack.length);

        mBigDataCallback.writeReportPack(mReportPack);
    }

    private void handleNoMiss(int[] resultArr) {

        byte[] subBandPackages = UtilsData.concat(subSnMap);
        // The CRC is read at a fixed offset, so the block must hold subLen bytes plus the 2 CRC
        // bytes. If it does not, byte 3 of the report is set to 0xFF.
        if (subLen < 0 || subBandPackages == null || subBandPackages.length < subLen + CRC_LEN) {
            MLog.e(TAG, "sub length mismatch!");
            mReportPack[2] = 0;
            mReportPack[3] = (byte) 0xFF;
            mBigDataCallback.writeReportPack(mReportPack);
            return;
        }
        byte[] subDatas = UtilsData.subBytes(subBandPackages, 0, subLen);
        // 分包数据之后是大端CRC
        byte[] crcBytes = UtilsData.subBytes(subBandPackages, subLen, CRC_LEN);
        // Example: CRC bytes 12 34 give 0x1234, which is 4660.
        int i1 = 0x000000FF & crcBytes[1];
        int i2 = (0x000000FF & crcBytes[0]) << 8;
        int bleCrc = i2 | i1;

        int myCrc = UtilsCrc16.CRC_XModem(subDatas);
        MLog.d(TAG, String.format("blecrc: %d, mycrc: %d", bleCrc, myCrc));
        if (myCrc == bleCrc) {
            //向硬件报告校验成功
            mReportPack[2] = 0x01;
            mBigDataCallback.writeReportPack(mReportPack);

            // totalBytes keeps growing across the blocks of one transfer; a new header does not clear it, the end of the
            // transfer does.
            totalBytes = UtilsData.concat(totalBytes, subDatas);
            // Without a positive total there is no percentage and no end to detect, so the block
            // is only kept.
            if (totalLen <= 0) {
                return;
            }
            // Progress is a whole-number percent; for example, 150 of 600 bytes gives 25.
            int progress = totalBytes.length * 100 / totalLen;
            mBigDataCallback.onProgress(progress);
            String log = "receiving data, progress " + progress;
            MLog.d(TAG, log);

            // Delivery happens only on an exact match, so a total that is overshot never triggers
            // it.
            if (totalLen > 0 && totalLen == totalBytes.length) {

                byte[] completeDatas = UtilsData.concat(bleParseVer, totalBytes);
                // Cleared before the callbacks run, so the next transfer starts from empty.
                totalBytes = new byte[0];

                if (MLog.isDebugEnabled()) {
                    UtilsFile.savaFileToSD(completeDatas);
                }

                // 0xef marks monitor data and 0xf1 daily data; with any other code, the completed
                // data is dropped.
                if (resultArr[0] == 0xef) {

                    mBigDataCallback.onMonitorDataComplete(completeDatas);

                    // A one-shot timer asks for the next monitor transfer one second later, then
                    // cancels itself so its thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            mBigDataCallback.syncMonitorData();
                            timer.cancel();
                        }

                    }, 1000);
                } else if (resultArr[0] == 0xf1) {
                    mBigDataCallback.onDailyDataComplete(completeDatas);
                }
            }

        } else {
            MLog.e(TAG, "crc wrong!");
            //向硬件报告校验失败
            mReportPack[2] = 0;
            mReportPack[3] = (byte) 0xFF;
            mBigDataCallback.writeReportPack(mReportPack);
        }
    }

    interface IBigDataCallback {
        void onMonitorDataComplete(byte[] bytes);

        void onDailyDataComplete(byte[] bytes);

        void writeReportPack(byte[] data);

        void syncMonitorData();

        void onProgress(int progress);

    }
}
