package cn.galvilio.icdevicemanager.manager.worker.upload;

import java.util.List;

/** A command for BleScaleWorker's write queue: its packets, and the setting it answers (0: the worker's own). */
class WriteEntry {
    Integer settingId;
    List<byte[]> packets;
}
