/*
 * Receives transport events for a CommandSender and turns them into DeviceEventListener calls.
 * Each event is offered first to the sender's PacketHandlers in registration order; the first to
 * return true consumes it, and the default handling is skipped. Received frames are parsed and
 * each item is routed by command group and key. Sent frames are mapped to a notify type that
 * reports which command was written and whether the write succeeded. Frames that fail to parse are
 * dropped without any call.
 */
package com.garmetor.wristband.ble.protocol;

import com.garmetor.wristband.ble.transport.TransportCallback;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.entity.WearStatus;
import com.garmetor.wristband.config.FourByteConfig;

class ProtocolListener extends TransportCallback {
    final CommandSender owner;

    ProtocolListener(CommandSender commandSender) {
        this.owner = commandSender;
    }

    @Override
    public void onDisconnected() {
        // A handler returning true from handleCompletion suppresses onDisconnected for the default
        // listener.
        for (PacketHandler packetHandler : this.owner.listeners) {
            if (packetHandler.handleCompletion()) {
                return;
            }
        }
        this.owner.eventListener.onDisconnected();
    }

    @Override
    public void onStateChanged(int state) {
        // onConnected fires for any state value that no handler claims; the state itself is not
        // passed on.
        for (PacketHandler packetHandler : this.owner.listeners) {
            if (packetHandler.handleStatus(state)) {
                return;
            }
        }
        this.owner.eventListener.onConnected();
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onRawDataReceived(byte[] data) {
        // Raw data goes straight to the listener; handlers never see it.
        this.owner.eventListener.onRawData(data);
    }

    @Override
    public void onPacketReceived(byte[] data) {
        Frame frame = Frame.parse(data);
        if (frame == null) {
            return;
        }
        // Items are dispatched one at a time, so a frame can be partly consumed while its
        // unclaimed items still take the default path.
        for (FrameItem frameItem : frame.getItems()) {
            if (this.owner.dispatchPacket(frame, frameItem)) {
                continue;
            }
            byte command = frame.getCommandId();
            byte key = frameItem.getKey();
            byte[] value = frameItem.getValue();
            switch (command) {
                case 1:
                    if (key == 2) {
                        boolean success;
                        int code = 0;
                        // A first byte of 0 means success; otherwise the second byte,
                        // sign-extended, is the code. A value shorter than 2 bytes counts as
                        // failure with code 0.
                        if (value != null && value.length >= 2) {
                            success = value[0] == 0;
                            if (!success) {
                                code = value[1];
                            }
                        } else {
                            success = false;
                        }
                        this.owner.eventListener.onStatusNotify(success, code);
                    }
                    break;
                case 2:
                    switch (key) {
                        case 4:
                            this.owner.eventListener.onRecords(PacketParser.parseRecords(value));
                            break;
                        case 9:
                            this.owner.eventListener.onCommandResponse(new FourByteConfig(value));
                            break;
                        case 18:
                            this.owner.eventListener.onWearStatus(WearStatus.parse(value));
                            break;
                        case 21: {
                            int i = 0;
                            int i2 = 0;
                            if (value != null && value.length >= 2) {
                                // Both counts are read unsigned, 0 to 255; a value shorter than 2
                                // bytes reports 0, 0.
                                i = value[0] & 255;
                                i2 = value[1] & 255;
                            }
                            this.owner.eventListener.onCounter(i, i2);
                            break;
                        }
                        case 31:
                            this.owner.eventListener.onVersionInfo(WristbandConfig.parse(value));
                            break;
                        case 42:
                            this.owner.eventListener.onFinished();
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    // In group 4 only key 32 is acted on; other keys are ignored.
                    if (key == 32) {
                        this.owner.eventListener.onConnectionLost();
                    }
                    break;
                case 5:
                    if (key == 21) {
                        // Measurements are forwarded only when the codec yields exactly five
                        // values.
                        int[] values = FeatureSwitchCodec.parseMeasurement(value);
                        if (values != null && values.length == 5) {
                            this.owner.eventListener.onMeasurement(values[0], values[1], values[2], values[3], values[4]);
                        }
                    }
                    if (key == 1) {
                        this.owner.eventListener.onSyncEnd();
                    }
                    break;
                case 7:
                    // Same end-of-sync signal as key 1 in group 5.
                    if (key == 1) {
                        this.owner.eventListener.onSyncEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onToggle(boolean z, boolean z2) {
        for (PacketHandler packetHandler : this.owner.listeners) {
            if (packetHandler.handleToggle(z, z2)) {
                return;
            }
        }
        this.owner.eventListener.onToggle(z, z2);
    }

    @Override
    public void onPacketSent(boolean success, byte[] data) {
        // The written bytes are parsed back so that each item can be matched by command and key.
        Frame frame = Frame.parse(data);
        if (frame == null) {
            return;
        }
        for (FrameItem frameItem : frame.getItems()) {
            if (this.owner.dispatchNotifyPacket(success, frame, frameItem)) {
                continue;
            }
            byte command = frame.getCommandId();
            byte key = frameItem.getKey();
            // Maps the sent command/key pair to the notify type reported to the listener; 0 means none.
            int type = 0;
            // Example: setAlarmConfig writes group 2, key 38, reported as type 16;
            // requestDeviceInfo writes key 30, type 9. Keys 29 and 53 both give 14, and any key in
            // group 4 gives 23.
            if (command == 1) {
                if (key == 1) {
                    type = 1;
                }
            } else if (command == 2) {
                switch (key) {
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 8:
                        type = 4;
                        break;
                    case 16:
                        type = 6;
                        break;
                    case 17:
                        type = 7;
                        break;
                    case 20:
                        type = 10;
                        break;
                    case 24:
                        type = 11;
                        break;
                    case 27:
                        type = 12;
                        break;
                    case 28:
                        type = 13;
                        break;
                    case 29:
                        type = 14;
                        break;
                    case 30:
                        type = 9;
                        break;
                    case 33:
                        type = 15;
                        break;
                    case 34:
                        type = 8;
                        break;
                    case 38:
                        type = 16;
                        break;
                    case 39:
                        type = 17;
                        break;
                    case 41:
                        type = 18;
                        break;
                    case 48:
                        type = 5;
                        break;
                    case 49:
                        type = 20;
                        break;
                    case 50:
                        type = 21;
                        break;
                    case 53:
                        type = 14;
                        break;
                    case 54:
                        type = 22;
                        break;
                    default:
                        break;
                }
            } else if (command == 4) {
                type = 23;
            } else if (command == 7 && key == 17) {
                type = 19;
            }
            // Unmapped pairs, such as everything in group 5, produce no notify.
            if (type != 0) {
                this.owner.eventListener.onNotify(success, type);
            }
        }
    }
}
