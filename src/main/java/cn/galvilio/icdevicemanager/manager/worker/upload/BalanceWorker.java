package cn.galvilio.icdevicemanager.manager.worker.upload;

/** The worker of a connect balance scale, which BleScaleWorker reads, left and right weights included. */
public class BalanceWorker extends BleScaleWorker {
}
