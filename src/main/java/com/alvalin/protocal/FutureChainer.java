/*
 * Lets a write future continue into a read future: once the write completes, its Void result is
 * discarded and the read future the caller built in advance becomes the chain's result.
 */
package com.alvalin.protocal;

import com.alvalin.future.ChainMapper;
import com.alvalin.future.Future;

import org.msgpack.value.Value;

class FutureChainer implements ChainMapper<Void, Value> {
    final PaceDeviceProtocol protocol;

    final Future nextFuture;

    FutureChainer(PaceDeviceProtocol protocol, Future nextFuture) {
        this.protocol = protocol;
        this.nextFuture = nextFuture;
    }

    @Override
    public Future<Value> onResult(Void src) throws Exception {
        return nextFuture;
    }
}
