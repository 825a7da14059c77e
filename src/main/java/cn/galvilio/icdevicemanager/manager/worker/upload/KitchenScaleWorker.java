package cn.galvilio.icdevicemanager.manager.worker.upload;

/** The kitchen scale's worker; this SDK can't read kitchen scales yet. */
public class KitchenScaleWorker extends UnsupportedDeviceWorker {
}
