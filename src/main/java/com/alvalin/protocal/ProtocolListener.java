/*
 * Receives events from the protocol client, with one method per kind of device message. Several
 * carry an integer result code, onRawData carries raw bytes, onValue a decoded msgpack value, and
 * onWifiConnected an address string with an action code.
 */
package com.alvalin.protocal;

import org.msgpack.value.Value;

public interface ProtocolListener {
  void onFetchWechatPayCodes();

  void onWriteResult(String cmd, boolean success);

  void onWifiResult(int result);

  void onOpenLegalNotice();

  void onStorageSync(IPaceProtocal.StoragySyncType type, int result);

  void onRawData(byte[] data);

  void onBond(int result);

  void onMusicRefresh(int result);

  void onMusicDelete(int result);

  void onWechatRelevant(int result);

  void onWechatAuth(int result);

  void onOtaResponse(int error);

  void onPushWechatAuth();

  void onPassword();

  void onWifiConnected(String ip, int action);

  void onValue(Value value);
}
