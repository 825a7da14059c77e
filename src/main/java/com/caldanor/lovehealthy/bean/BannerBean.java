package com.caldanor.lovehealthy.bean;

/**
 * Holds one banner: an image string, a LinkBean, a title, a subtitle and two flags for whether the
 * title and the subtitle show, all through plain getters and setters.
 */
public class BannerBean {

    private String image;
    private LinkBean link;
    private boolean showSubTitle;
    private boolean showTitle;
    /**
     * This is typed Object rather than String, so callers must check for null and test the runtime
     * type before casting.
     */
    private Object subTitle;
    private String title;

    public String getImage() {
        return image;
    }

    public LinkBean getLink() {
        return link;
    }

    public Object getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowSubTitle() {
        return showSubTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.showSubTitle = showSubTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSubTitle(Object subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
