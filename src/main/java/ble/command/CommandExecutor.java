package ble.command;

import ble.connect.DeviceController;

/**
 * Puts a request into the device's GATT queue, or fails it when the band's services are not discovered.
 */
public class CommandExecutor {
    private DeviceController controller;

    public void setController(DeviceController controller) {
        this.controller = controller;
    }

    public void execute(Request request) {
        GattOperation operation = new GattOperation(controller, request);
        if (controller.getServiceHelper() == null) {
            operation.fail("not connected");
        } else {
            controller.getServiceHelper().enqueue(operation);
        }
    }
}
