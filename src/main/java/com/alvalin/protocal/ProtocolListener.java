package com.alvalin.protocal;

import org.msgpack.value.x;

public interface ProtocolListener {
  void onStart();

  void onFlag(String key, boolean param);

  void onStateChanged(int state);

  void onFinish();

  /**
   * The type is always STORAGY_SYNC_GPS, the only constant of StoragySyncType.
   */
  void onStorageSync(IPaceProtocal.StoragySyncType type, int result);

  void onData(byte[] data);

  void onMode(int mode);

  void onVersion(int type);

  void onLevel(int type);

  void onCount(int type);

  void onCode(int type);

  void onStatus(int status);

  void onStop();

  void onReset();

  void onValue(String key, int value);

  void onMessage(x message);
}
