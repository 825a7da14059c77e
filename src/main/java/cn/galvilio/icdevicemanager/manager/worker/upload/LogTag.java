package cn.galvilio.icdevicemanager.manager.worker.upload;

/** The log tag of the broadcast workers. */
class LogTag {
    static String get() {
        return "ICWorker";
    }
}
