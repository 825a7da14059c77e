package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * One page of the hospitals of a city; returnCode 0 means success.
 */
public class HospitalListBean {

    private int returnCode;
    private List<HospitalBean> result;

    public int getReturnCode() {
        return returnCode;
    }

    public List<HospitalBean> getResult() {
        return result;
    }

    public static class HospitalBean {

        private String hosName;

        public String getHosName() {
            return hosName;
        }
    }
}
