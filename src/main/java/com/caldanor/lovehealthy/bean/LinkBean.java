/*
 * Carries what is needed to open an entrance: the type and its target (appCode or forwardContent),
 * the title with its showTitle flag, linkType, and the login, authentication, grant and loading
 * flags. Most fields have setters, so a link can be built or changed in code, while title, npl,
 * loa and npi have only getters and keep what the data gave them. Serializable lets a whole link
 * be handed to another screen.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * Where an entrance leads: type NATIVE (a screen, by appCode) or DYNAMIC (a web page, forwardContent); whether login or
 * real-name authentication is needed; npl/npi: the page needs a third-party grant, with its parameter; loa: show loading.
 */
public class LinkBean implements Serializable {

    private String type;
    private String appCode;
    private String forwardContent;
    /**
     * Title has no setter; a link built in code keeps a null title.
     */
    private String title;
    private String linkType;
    /**
     * Primitive flags default to false when absent, so no getter can tell a missing value apart
     * from an explicit false.
     */
    private boolean needLogin;
    private boolean needAuth;
    private boolean showTitle;
    private boolean npl;
    private boolean loa;
    private String npi;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public void setForwardContent(String forwardContent) {
        this.forwardContent = forwardContent;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isNpl() {
        return npl;
    }

    public boolean isLoa() {
        return loa;
    }

    public String getNpi() {
        return npi;
    }
}
