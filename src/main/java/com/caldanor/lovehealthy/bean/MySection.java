package com.caldanor.lovehealthy.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the key-speciality list: a header (the speciality and how many hospitals it has) or a
 * hospital.
 */
public class MySection extends SectionEntity<KeySpecialityBean.FirstCategoriesBean.SecondCategoryListBean.HospitalListBean> {

    private int hospitalNum;

    public MySection(boolean isHeader, String header, int hospitalNum) {
        super(isHeader, header);
        this.hospitalNum = hospitalNum;
    }

    public MySection(KeySpecialityBean.FirstCategoriesBean.SecondCategoryListBean.HospitalListBean hospital) {
        super(hospital);
    }

    public int getHospitalNum() {
        return hospitalNum;
    }
}
