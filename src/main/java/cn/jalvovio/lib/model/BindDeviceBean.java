package cn.jalvovio.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit the user has bound: the catalogue device it is (devcieId, device_sn) and its own number device_no
 * (the MAC found by a scan, or the serial read from its QR code), with its own functions' data sources.
 */
public class BindDeviceBean {
    private String devcieId;
    private String device_sn;
    private String device_no;
    private String device_name;
    private String logo;
    private String type_id;
    private int link_type;
    private List<FunctionInfoBean> function_info = new ArrayList<>();

    public BindDeviceBean(DeviceBean device, String deviceNo) {
        devcieId = device.getDevcieId();
        device_sn = device.getDevice_sn();
        device_no = deviceNo;
        device_name = device.getDevice_name();
        logo = device.getLogo();
        type_id = device.getType_id();
        link_type = device.getLink_type();
        for (FunctionInfoBean function : device.getFunction_info()) {
            function_info.add(new FunctionInfoBean(function.getFunctionType(), function.getData_source()));
        }
    }

    public String getDevcieId() {
        return devcieId;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getType_id() {
        return type_id;
    }

    public int getLink_type() {
        return link_type;
    }

    public List<FunctionInfoBean> getFunction_info() {
        return function_info;
    }
}
