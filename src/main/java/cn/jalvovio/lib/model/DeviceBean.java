package cn.jalvovio.lib.model;

import java.util.List;

/**
 * A device in the catalogue. device_sn is the product's code, type_id its main function (DataTypeEnum's
 * number), link_type how a unit is bound (1: found by a Bluetooth scan, 2: its QR code), bind_status 1 when
 * a unit must be bound before use, isbind 1 when the user has bound one, model the name the device shows over
 * Bluetooth, which picks its adapter.
 */
public class DeviceBean {
    private String devcieId;
    private String device_sn;
    private String device_name;
    private String model;
    private String logo;
    private String device_des;
    private String des_url;
    private String type_id;
    private int link_type;
    private int bind_status;
    private int isbind;
    private List<FunctionInfoBean> function_info;

    public String getDevcieId() {
        return devcieId;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getModel() {
        return model;
    }

    public String getLogo() {
        return logo;
    }

    public String getDevice_des() {
        return device_des;
    }

    public String getDes_url() {
        return des_url;
    }

    public String getType_id() {
        return type_id;
    }

    public int getLink_type() {
        return link_type;
    }

    public int getBind_status() {
        return bind_status;
    }

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public List<FunctionInfoBean> getFunction_info() {
        return function_info;
    }
}
