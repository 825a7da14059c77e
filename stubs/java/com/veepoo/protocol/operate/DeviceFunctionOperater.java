/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: reads the
 * functions that the watch reports once it has taken its password, [2, days of data it keeps], and hands
 * them to the function listener.
 */
package com.veepoo.protocol.operate;

import app.measure.FunctionListData;
import app.watch.ble.OperateBase;
import watch.control.base.CallbackMarker;
import watch.control.listener.FunctionSupportListener;

public class DeviceFunctionOperater extends OperateBase {
    @Override
    public void handleDataResult(byte[] value, CallbackMarker info) {
        FunctionListData functions = new FunctionListData();
        functions.setStoredDataDays(value[1] & 0xFF);
        ((FunctionSupportListener) info).onFunctionSupportDataChange(functions);
    }
}
