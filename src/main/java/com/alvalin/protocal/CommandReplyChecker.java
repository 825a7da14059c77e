/*
 * Checks that a decoded device reply answers the command that was read, and unwraps it. The reply
 * map is keyed by command name through the protocol's code table. A nil reply passes through
 * unchanged, and a reply for any other command is logged and thrown as an error.
 */
package com.alvalin.protocal;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.log.BleLog;

import java.io.IOException;
import java.util.Map;

import org.msgpack.value.Value;

class CommandReplyChecker implements ValueMapper<Value, Value> {
    final PaceDeviceProtocol protocol;

    final String expectedCommand;

    CommandReplyChecker(PaceDeviceProtocol protocol, String expectedCommand) {
        this.protocol = protocol;
        this.expectedCommand = expectedCommand;
    }

    @Override
    public Value onResult(Value src) throws IOException {
        if (src.isNilValue()) {
            return src;
        }
        Map<String, Value> res = protocol.toCommandMap(src);
        String cmd = PaceDeviceProtocol.getSingleKey(res);
        // For example, when expecting read_steps, the reply {52: x} yields x, while a reply keyed
        // by any other code fails here.
        if (!expectedCommand.equals(cmd)) {
            BleLog.info("PaceDeviceProtocol", "Got unexpected reply " + cmd + " when reading " + expectedCommand);
            throw new RuntimeException("Got unexpected reply " + cmd + " when reading " + expectedCommand);
        }
        return res.get(cmd);
    }
}
