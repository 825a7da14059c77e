package cn.jalvovio.lib.model;

/**
 * One function of a device: functionType is DataTypeEnum's number (ordinal + 1), data_source where that
 * function's data comes from (1: measured by the device over Bluetooth).
 */
public class FunctionInfoBean {
    private int functionType;
    private int data_source;

    public FunctionInfoBean(int functionType, int data_source) {
        this.functionType = functionType;
        this.data_source = data_source;
    }

    public int getFunctionType() {
        return functionType;
    }

    public int getData_source() {
        return data_source;
    }

    public void setData_source(int data_source) {
        this.data_source = data_source;
    }
}
