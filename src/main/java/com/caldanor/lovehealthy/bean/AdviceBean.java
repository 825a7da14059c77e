/*
 * Holds one piece of health advice: a diagnosis text, an integer message type and a suggestion
 * text, each kept in its own field behind plain getters and setters. Because it implements
 * Serializable, the whole record can go through Java object serialization.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class AdviceBean implements Serializable{

    /**
     * diagnose : 甘油三酯偏高：日常饮食应控制油脂摄入，防止脂肪堆积过多；
     * messageType : 38
     * suggestion : 日常饮食应控制油脂摄入，防止脂肪堆积过多；
     */

    private String diagnose;
    /**
     * This is an int, so a new bean reads 0 until setMessageType runs.
     */
    private int messageType;
    private String suggestion;

    public String getDiagnose() {
        return diagnose;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
