package cn.galvilio.icdevicemanager.manager.worker.upload;

/** The worker of the newer connect fat scales, which speak BleScaleWorker's protocol. */
public class ConnectWorker extends BleScaleWorker {
}
