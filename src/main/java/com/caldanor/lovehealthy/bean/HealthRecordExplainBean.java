package com.caldanor.lovehealthy.bean;

import java.util.List;

/**
 * Hospitals and areas whose records the health file covers.
 */
public class HealthRecordExplainBean {

    private List<String> hospitals;
    private List<String> areas;

    public List<String> getHospitals() {
        return hospitals;
    }

    public List<String> getAreas() {
        return areas;
    }
}
