/*
 * Write callback for the page-size command. It holds the requested count but reports neither
 * success nor failure to any listener.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.WriteCallback;

final class CacheCountCallback extends WriteCallback {
  final int count;

  CacheCountCallback(int count) {
    this.count = count;
  }

  @Override
  public final void onSuccess() {
    Integer boxedCount = Integer.valueOf(this.count);
  }

  @Override
  public final void onFailure() {
    Integer boxedCount = Integer.valueOf(this.count);
  }
}
