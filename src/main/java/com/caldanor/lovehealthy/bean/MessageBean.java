/*
 * Built by the chat code for sending a rating: only setters exist, so it carries type, text and
 * star count outward and is never read back here.
 */
package com.caldanor.lovehealthy.bean;

/**
 * A rating message sent in the doctor chat.
 */
public class MessageBean {

    private int messageType;
    private String content;
    private int star;

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
