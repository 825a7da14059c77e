/*
 * Binds a sectioned list of hospitals grouped by speciality. Header rows show the speciality name,
 * its hospital count and a matching icon. Item rows show one hospital's name, address, phone and
 * picture. The base section adapter decides for each entry whether to call convertHead or convert,
 * and both cast the entry to MySection before handing it to a bind method, so the data list must
 * hold only MySection objects. Item rows register four child views for clicks, which leaves the
 * call, location and phone actions to whoever listens to the adapter's child clicks.
 */
package com.caldanor.lovehealthy.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.KeySpecialityBean;
import com.caldanor.lovehealthy.bean.MySection;

import java.util.List;

public class KeySpecialityAdapter extends BaseSectionQuickAdapter {
    /**
     * The two layout ids go straight to the base adapter, which inflates the first for hospital
     * rows and the second for section header rows.
     */
    public KeySpecialityAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    // the base adapter binds hospital rows here and section headers below
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every non-header entry is a MySection; any other type throws
        // ClassCastException here.
        bindHospitalItem(helper, (MySection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // Headers arrive typed as SectionEntity and are cast the same way, so header and item
        // entries share the MySection class.
        bindSectionHeader(helper, (MySection) item);
    }

    /**
     * Called for header rows only; the count comes from getHospitalNum() on the section, not from
     * counting the rows that follow it.
     */
    protected void bindSectionHeader(BaseViewHolder helper, MySection item) {
        // The title joins the header text with the count, so a header H with getHospitalNum() of 3
        // reads "H (共3家)".
        helper.setText(R.id.tv_speciality_title, item.header + " (共" + item.getHospitalNum() + "家)");
        // Matches the exact header text to one of 28 icons. A header not listed here shows no
        // icon, so a new department needs both a branch and a drawable.
        if ("妇科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks01);
        } else if ("产科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks02);
        } else if ("内分泌科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks03);
        } else if ("心脏大血管外科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks04);
        } else if ("耳鼻咽喉科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks05);
        } else if ("眼科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks06);
        } else if ("烧伤科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks07);
        } else if ("疼痛科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks08);
        } else if ("神经外科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks09);
        } else if ("消化内科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks10);
        } else if ("检验科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks11);
        } else if ("病理科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks12);
        } else if ("心血管内科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks13);
        } else if ("血液内科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks14);
        } else if ("重症医学科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks15);
        } else if ("普通外科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks16);
        } else if ("急诊医学科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks17);
        } else if ("康复医学科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks18);
        } else if ("老年病科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks19);
        } else if ("神经内科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks20);
        } else if ("临床护理".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks21);
        } else if ("骨科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks22);
        } else if ("泌尿外科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks23);
        } else if ("肾病科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks24);
        } else if ("肿瘤科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks25);
        } else if ("皮肤科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks26);
        } else if ("职业病科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks27);
        } else if ("医学影像科".equals(item.header)) {
            helper.setImageResource(R.id.iv_speciality_icon, R.mipmap.ks28);
        } else {
            // Resource 0 is set rather than skipping the call, so a recycled header view does not
            // keep the icon of the speciality it showed before.
            helper.setImageResource(R.id.iv_speciality_icon, 0);
        }
    }

    /**
     * The hospital bean comes from the section's t field, so this method only makes sense for
     * entries built as items, not headers.
     */
    protected void bindHospitalItem(BaseViewHolder helper, MySection item) {
        //绑定item数据到View
        KeySpecialityBean.FirstCategoriesBean.SecondCategoryListBean.HospitalListBean hospitalBean = item.t;
        helper.setText(R.id.tv_hospital_name, hospitalBean.getName());
        helper.setText(R.id.tv_hospital_addr, hospitalBean.getAddress());
        helper.setText(R.id.tv_hos_phone, hospitalBean.getTelephone());
        // Switching on a String throws NullPointerException when getName() returns null, so every
        // hospital bean needs a name. Names are matched exactly, and a name with different spacing
        // or wording falls to the default picture.
        switch (hospitalBean.getName()) {
            case "济南市中心医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital01);
                break;
            case "青岛大学附属医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital02);
                break;
            case "青岛眼科医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital03);
                break;
            case "山东大学第二医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital04);
                break;
            case "山东大学齐鲁医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital05);
                break;
            case "山东省立医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital06);
                break;
            case "山东省千佛山医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital07);
                break;
            case "山东省肿瘤医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital08);
                break;
            case "胜利油田中心医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital09);
                break;
            case "潍坊市人民医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital10);
                break;
            case "潍坊眼科医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital11);
                break;
            case "青岛开泰耳鼻喉头颈外科医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital14);
                break;
            case "济宁医学院附属医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital13);
                break;
            case "山东省皮肤病医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital15);
                break;
            case "山东省职业病医院":
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital16);
                break;
            default:
                // Every name not listed above, including new hospitals, shows hospital12. Because
                // each branch sets an image, a recycled row never keeps a previous hospital's
                // picture.
                helper.setImageResource(R.id.iv_hospital, R.mipmap.hospital12);
                break;
        }
        // addOnClickListener only registers the view ids. The adapter routes taps on them to its
        // item-child click listener with this row's position, so the handler must tell the four
        // ids apart.
        helper.addOnClickListener(R.id.iv_call_phone);
        helper.addOnClickListener(R.id.iv_location);
        helper.addOnClickListener(R.id.iv_phone);
        helper.addOnClickListener(R.id.tv_hos_phone);
    }
}
