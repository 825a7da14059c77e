/*
 * Packages a weight-history notification as a TaskRunner Task; running it calls
 * onReceiveWeightHistoryData on the listener captured at construction with the captured device and
 * history data.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.util.TaskRunner.Task;
import cn.galvilio.icdevicemanager.entity.measure.WeightHistoryData;
import cn.galvilio.icdevicemanager.entity.device.Device;

class WeightHistoryTask implements Task {

    final DeviceManager manager;

    final DeviceManagerListener listener;

    final Device data;

    final WeightHistoryData info;

    WeightHistoryTask(DeviceManager manager,
                      DeviceManagerListener listener,
                      Device data,
                      WeightHistoryData info
    ) {
        this.manager = manager;
        this.listener = listener;
        this.data = data;
        this.info = info;
    }

    @Override
    public void run() {
        // The listener is not null-checked, so a null listener throws NullPointerException when
        // the task runs.
        this.listener.onReceiveWeightHistoryData(this.data, this.info);
    }


}
