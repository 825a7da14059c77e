/*
 * Carries a list of articles with a numeric return code and a description. Each ResultBean in the
 * list holds one article's ids, author, title, intro, URLs, flags and three times. Values pass
 * through plain getters and setters with no checks, and neither class implements Serializable.
 */
package com.caldanor.lovehealthy.bean;

import java.util.List;

public class DashArticleBean {

    /**
     * description : null
     * result : [{"articleTime":1496890385000,"author":"MPPAMS","channelId":"2c9c798d5c3fccb6015c482e39bb06a3","classId":"2c9c798d5c3fccb6015c482e39bb06a3","content":null,"copyFrom":"","createTime":1496890389000,"id":"2c9c798d5c56a5c6015c741b5e0b21e7","intro":"泉生水，关键看管理！","logoUrl":"","moduleType":"article","recomFlag":"2","sourceId":"1364","sourceUrl":"","status":"1","statusTime":1498465597000,"title":"泉水管理记两则"}]
     * returnCode : 0
     */

    private String description;
    /**
     * This is an int, so a new bean reads 0 until setReturnCode stores a value.
     */
    private int returnCode;
    /**
     * getResult returns this list itself rather than a copy, and the list stays null until
     * setResult runs, so check for null before iterating.
     */
    private List<ResultBean> result;

    public String getDescription() {
        return description;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Because it is static, it can be built without an enclosing DashArticleBean instance.
     */
    public static class ResultBean {
        /**
         * articleTime : 1496890385000
         * author : MPPAMS
         * channelId : 2c9c798d5c3fccb6015c482e39bb06a3
         * classId : 2c9c798d5c3fccb6015c482e39bb06a3
         * content : null
         * copyFrom :
         * createTime : 1496890389000
         * id : 2c9c798d5c56a5c6015c741b5e0b21e7
         * intro : 泉生水，关键看管理！
         * logoUrl :
         * moduleType : article
         * recomFlag : 2
         * sourceId : 1364
         * sourceUrl :
         * status : 1
         * statusTime : 1498465597000
         * title : 泉水管理记两则
         */

        private long articleTime;
        private String author;
        private String channelId;
        /**
         * channelId and classId are independent fields; the sample gives them the same value, but
         * nothing here ties them together.
         */
        private String classId;
        /**
         * This is typed Object and has no fixed shape here, so callers must check for null and
         * test the runtime type before casting.
         */
        private Object content;
        private String copyFrom;
        /**
         * This field, like articleTime and statusTime, is a long because such values do not fit in
         * an int: 1496890385000 is far above Integer.MAX_VALUE (2147483647) and would overflow.
         */
        private long createTime;
        private String id;
        private String intro;
        private String logoUrl;
        private String moduleType;
        /**
         * recomFlag, sourceId and status are strings even when their text is numeric, as with
         * sourceId "1364", so comparing them with int values needs parsing first.
         */
        private String recomFlag;
        private String sourceId;
        private String sourceUrl;
        private String status;
        private long statusTime;
        private String title;

        /**
         * Returns the raw long value, and nothing in this class converts it to a date.
         */
        public long getArticleTime() {
            return articleTime;
        }

        public String getAuthor() {
            return author;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getClassId() {
            return classId;
        }

        public Object getContent() {
            return content;
        }

        public String getCopyFrom() {
            return copyFrom;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getModuleType() {
            return moduleType;
        }

        public String getRecomFlag() {
            return recomFlag;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getStatus() {
            return status;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public String getTitle() {
            return title;
        }

        public void setArticleTime(long articleTime) {
            this.articleTime = articleTime;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        /**
         * Accepts any object, so the getter can only return it as Object.
         */
        public void setContent(Object content) {
            this.content = content;
        }

        public void setCopyFrom(String copyFrom) {
            this.copyFrom = copyFrom;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setRecomFlag(String recomFlag) {
            this.recomFlag = recomFlag;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusTime(long statusTime) {
            this.statusTime = statusTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
