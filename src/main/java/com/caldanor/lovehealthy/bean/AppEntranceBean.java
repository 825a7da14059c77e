/*
 * Describes one entry with a title, subtitle, image, link, type, app code and display flags, and
 * nests more entries of the same class in its banner, item, common-app and all-app lists to form a
 * tree. Identity rests on the app code alone: equals and hashCode read only apc, so lists and sets
 * of entries match and deduplicate by that code. Accessor names differ from the short field names
 * they read, for example getTitle returns tit and getGrayImage returns gri.
 */
package com.caldanor.lovehealthy.bean;

import com.caldanor.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AppEntranceBean implements Serializable {

    // The value the class had before hashCode was added, so cached home and mall lists still load.
    private static final long serialVersionUID = -9108479983652069379L;

    /**
     * These constants are plain Strings, so compare them with equals, because == tests identity
     * and can miss equal text that was read from outside.
     */
    public static final String H5 = "H5";
    public static final String NATIVE = "Native";
    public static final String ALL = "All";
    public static final String TYPE_TWO_ITEM = "TWO_ITEM";
    public static final String TYPE_THREE_ITEM = "THREE_ITEM";
    public static final String TYPE_FOUR_ITEM = "FOUR_ITEM";
    public static final String TYPE_FIVE_3_U_2_D = "FIVE_3_U_2_D";
    public static final String TYPE_THREE_U_2_D = "THREE_U_2_D";
    public static final String TYPE_THREE_U_2_D_2011 = "THREE_U_2_D_2011";
    public static final String TYPE_TWO_ITEM_2011 = "TWO_ITEM_2011";
    public static final String TYPE_FOUR_ITEM_2011 = "FOUR_ITEM_2011";

    public static final String TYPE_ONE_ITEM = "ONE_ITEM";//一张广告
    public static final String TYPE_THREE_2_U_D = "THREE_2_U_D";
    public static final String TYPE_MULTI_ROLL = "MULTI_ROLL";
    public static final String TYPE_ONE_CAPSULE = "ONE_CAPSULE";
    private boolean isAdded;
    private String tit;//标题
    private String sut;//子标题
    private LinkBean lnk;//链接
    private String img; //图片地址
    private String typ;
    private boolean isLocal;
    private String sco; //是否可定制,
    private boolean sht;//是否显示标题
    private boolean sst;//是否显示副标题
    private ArrayList<AppEntranceBean> bns;//banner
    private ArrayList<AppEntranceBean> ite;//内容
    //应用code
    private String apc;
    //是否选中
    private boolean use = true;
    //更多
    private LinkBean mor;
    //应用名称
    private String nam;
    //应用位置
    private String ssp;
    //应用灰色图标
    private String gri;
    //自定义
    private boolean ccm;

    //模板分类
    public int templateType;
    private ArrayList<AppEntranceBean> commonAppDataList;//常用应用
    private ArrayList<AppEntranceBean> allAppDataList;//全部应用




    /**
     * Returns true only when StringUtils.isEmpty reports neither string empty and String.equals
     * matches them. For example, "a01" and "a01" give true, but "a01" and "A01" give false because
     * the comparison is case-sensitive.
     */
    private boolean equalsStr(String s1, String s2) {
        return !StringUtils.isEmpty(s1) && !StringUtils.isEmpty(s2) && !StringUtils.isEmpty(s1)
                && s1.equals(s2);
    }


    /**
     * An object is equal to itself; otherwise it is equal only to another AppEntranceBean whose
     * app code passes equalsStr. Title, image, link and nested lists are ignored, so two entries
     * with apc "a01" and different titles are equal, while two distinct entries with no code are
     * never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        boolean equals = false;
        if (o instanceof AppEntranceBean) {
            AppEntranceBean appEntranceBean = (AppEntranceBean) o;
            if (equalsStr(apc, appEntranceBean.getApc())) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Mirrors equals: with a non-empty apc the hash is that of the code, so equal beans share it,
     * and with an empty code it falls back to the identity hash, matching identity-only equality.
     * Because apc has a setter, changing it while the bean is in a HashSet or is a HashMap key
     * leaves the bean in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return StringUtils.isEmpty(apc) ? super.hashCode() : apc.hashCode();
    }

    public LinkBean getMor() {
        return mor;
    }

    public void setMor(LinkBean more) {
        this.mor = more;
    }

    public String getGrayImage() {
        return gri;
    }

    public void setGrayImage(String grayImage) {
        this.gri = grayImage;
    }

    public String getSsp() {
        return ssp;
    }

    public void setSsp(String spec) {
        this.ssp = spec;
    }

    public String getNam() {
        return nam;
    }

    public String getApc() {
        return apc;
    }

    public void setNam(String name) {
        this.nam = name;
    }

    public void setApc(String appCode) {
        this.apc = appCode;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public String getSubTitle() {
        return sut;
    }

    public boolean isShowSubTitle() {
        return sst;
    }

    public boolean isShowTitle() {
        return sht;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.sst = showSubTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.sht = showTitle;
    }

    public void setSubTitle(String subTitle) {
        this.sut = subTitle;
    }



    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }


    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }


    /**
     * Returns the ite list itself rather than a copy, and the same holds for getBns and the two
     * app-data list getters.
     */
    public ArrayList<AppEntranceBean> getItems() {
        return ite;
    }

    public ArrayList<AppEntranceBean> getBns() {
        return bns;
    }

    public String getType() {
        return typ;
    }

    public void setBns(ArrayList<AppEntranceBean> banners) {
        this.bns = banners;
    }

    public void setType(String type) {
        this.typ = type;
    }

    public void setItems(ArrayList<AppEntranceBean> items) {
        this.ite = items;
    }

    public void setCcm(boolean status) {
        this.ccm = status;

    }

    public boolean isCcm() {
        return ccm;
    }

    public String getScope() {
        return sco;
    }

    public void setScope(String scope) {
        this.sco = scope;
    }

    public String getTitle() {
        return tit;
    }

    public void setTitle(String title) {
        this.tit = title;
    }

    public LinkBean getLink() {
        return lnk;
    }

    public void setLink(LinkBean link) {
        this.lnk = link;
    }

    public String getImage() {
        return this.img;
    }

    public void setImage(String s) {
        img = s;
    }

    /**
     * The field is public, so code can also read or write it directly without going through these
     * accessors.
     */
    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public ArrayList<AppEntranceBean> getCommonAppDataList() {
        return commonAppDataList;
    }

    public void setCommonAppDataList(ArrayList<AppEntranceBean> commonAppDataList) {
        this.commonAppDataList = commonAppDataList;
    }

    public ArrayList<AppEntranceBean> getAllAppDataList() {
        return allAppDataList;
    }

    public void setAllAppDataList(ArrayList<AppEntranceBean> allAppDataList) {
        this.allAppDataList = allAppDataList;
    }
}
