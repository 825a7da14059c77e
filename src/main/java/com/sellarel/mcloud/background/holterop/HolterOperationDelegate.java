/*
 * Collects the hooks HolterFetchOperation forwards to: command encoding, response decoding, length
 * checks, response timeouts and the retry decision, one method each.
 */
package com.sellarel.mcloud.background.holterop;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

public class HolterOperationDelegate {
   public int resolveInterval(int command) {
      throw null;
   }

   public boolean isAcceptable(int command, int length) {
      throw null;
   }

   public DataPacket[] decodeResponses(int command, byte[] payload) {
      throw null;
   }

   public byte[] encodeCommand(Command command) {
      throw null;
   }

   public boolean canSkip(int command, int status) {
      throw null;
   }
}
