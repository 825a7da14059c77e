/*
 * Holds a notification's title and message as plain mutable strings; each setter stores its
 * argument as given and each getter returns it, null until set.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Title and text of a notification.
 */
public class NotificationBean {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
