/*
 * Contract of a device protocol client. Callers plug in TransferCallbacks that do the raw reads
 * and writes for a filter and position, and a ProtocolListener for device events. They pass
 * incoming notification bytes to onNotification and get Futures back for commands and history
 * reads. History reads take UTC start and end stamps and a precision, and report paging progress
 * through a ProgressListener.
 */
package com.alvalin.protocal;

import java.util.List;

import com.alvalin.future.Future;
import com.alvalin.protocal.model.record.PageInfo;
import com.alvalin.protocal.model.record.HistoryRecord;
import com.alvalin.protocal.model.sport.ItemSummary;

import org.msgpack.value.Value;

public interface IPaceProtocal {
  enum StoragySyncType {
    STORAGY_SYNC_GPS(0/* 0x00 */);

    int data;

    StoragySyncType(int index) {
      data = index;
    }

    public int getValue() {
      return data;
    }

  }

  /**
   * onResult returns a boolean to the producer; PromiseCallback returns false after resolving.
   */
  public interface ResultCallback<T> {
    boolean onResult(T result);

    void onError(Throwable cause);
  }

  /**
   * Called with (page count, pages read so far): FirstPageHandler sends (count, 1), and
   * PageReadTask sends (count, n + 1) when requesting page n.
   */
  public interface ProgressListener {
    public void onProgress(int page1, int page2);
  }

  public interface PacketResponseListener {
    void onPacketWritten(Value obj);

    void onPacketRead(Value obj);
  }


  public interface TransferCallbacks {
    public void write(String filter, int position, byte[] packet,
                      ResultCallback<Void> callback);

    public void read(String filter, int position, ResultCallback<byte[]> callback);
  }

  void setProtocolListener(ProtocolListener listener);

  void setTransferCallbacks(TransferCallbacks callbacks);


  void onNotification(byte[] value);

  Future<Void> writeTime(int type, int time);

  Future<Integer> readHeartRate();

  Future<PageInfo> getDeviceInfo();

  Future<HistoryRecord> readStepsHistory(int startStampUtc, int endStampUtc, int precision,
                                         ProgressListener listener);

  Future<HistoryRecord> readHrmHistory(int startStampUtc, int endStampUtc, int precision,
                                       ProgressListener listener);

  Future<HistoryRecord> readSleepHistory(int startStampUtc, int endStampUtc, int precision,
                                         ProgressListener listener);

  Future<List<ItemSummary>> readSportsHistory(int startStampUtc, int endStampUtc, int precision,
                                              ProgressListener listener);

}
