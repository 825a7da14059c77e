package com.solmeza.multi.sync.progress;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;

class SyncTaskUtils {

    /** Whether the watch keeps a timeline of multi-sport records, as it told the protocol when it connected. */
    static boolean isSupportTimeLine() {
        return ProtocolUtils.getInstance().isSupportTimeLine();
    }
}
