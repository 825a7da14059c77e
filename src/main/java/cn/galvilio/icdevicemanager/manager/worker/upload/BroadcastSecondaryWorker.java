package cn.galvilio.icdevicemanager.manager.worker.upload;

/** The worker of the older broadcast fat scales, whose advertisements BroadcastScaleWorker reads. */
public class BroadcastSecondaryWorker extends BroadcastScaleWorker {
}
