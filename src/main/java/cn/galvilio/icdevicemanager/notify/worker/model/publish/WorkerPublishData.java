package cn.galvilio.icdevicemanager.notify.worker.model.publish;

/** The parameters of a request to the worker manager. */
public class WorkerPublishData {
}
