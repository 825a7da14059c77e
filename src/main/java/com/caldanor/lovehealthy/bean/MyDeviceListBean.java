/*
 * Builds a device record for the web pages. Only setters exist, so calling code fills it field by
 * field and nothing here reads it back. The field names keep their underscores because they become
 * the keys of the written data, so renaming one changes what the pages receive. The int fields
 * default to 0 and the strings to null if left unset.
 */
package com.caldanor.lovehealthy.bean;

import cn.jalvovio.lib.model.FunctionInfoBean;
import java.util.List;

/**
 * A device as the web pages get it (Gson writes the field names).
 */
public class MyDeviceListBean {

    /**
     * Holds FunctionInfoBean objects from the device library, so their fields appear nested inside
     * each record.
     */
    private List<FunctionInfoBean> function_info;
    private int link_type;
    private String logo;
    private int bind_status;
    private int isbind;
    private String type_id;
    private String device_des;
    private String device_name;
    private String device_id;
    private String device_sn;
    private String device_no;
    private String des_url;

    public void setFunction_info(List<FunctionInfoBean> function_info) {
        this.function_info = function_info;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setDevice_des(String device_des) {
        this.device_des = device_des;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public void setDes_url(String des_url) {
        this.des_url = des_url;
    }
}
