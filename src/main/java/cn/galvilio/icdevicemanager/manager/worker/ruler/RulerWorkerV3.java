package cn.galvilio.icdevicemanager.manager.worker.ruler;

import cn.galvilio.icdevicemanager.manager.worker.upload.UnsupportedDeviceWorker;

/** The worker of a ruler of protocol 3; this SDK can't read rulers yet. */
public class RulerWorkerV3 extends UnsupportedDeviceWorker {
}
