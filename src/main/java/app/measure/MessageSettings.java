/*
 * A read-only view of the watch's message-reminder switches: two booleans for calls and SMS, and
 * one EFunctionStatus for each supported app. No constructor or setter here assigns the fields, so
 * a new instance reports false for both booleans and null for every app status.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EFunctionStatus;

/**
 * Which message reminders the watch has: calls and SMS on or off, each app supported, and open or closed.
 */
public class MessageSettings {
    /**
     * phoneNote is the SMS switch that sits alongside phoneCall.
     */
    private boolean phoneCall, phoneNote;
    private EFunctionStatus wechat, qq, sina, facebook, twitter, flickr, linkedin, whatsapp, line, instagram, snapchat,
            skype, gmail, other;

    public boolean getPhoneCall() { return phoneCall; }

    public boolean getPhoneNote() { return phoneNote; }

    public EFunctionStatus getWechat() { return wechat; }

    public EFunctionStatus getQq() { return qq; }

    public EFunctionStatus getSina() { return sina; }

    public EFunctionStatus getFacebook() { return facebook; }

    public EFunctionStatus getTwitter() { return twitter; }

    public EFunctionStatus getFlickr() { return flickr; }

    public EFunctionStatus getLinkedin() { return linkedin; }

    public EFunctionStatus getWhatsapp() { return whatsapp; }

    public EFunctionStatus getLine() { return line; }

    public EFunctionStatus getInstagram() { return instagram; }

    public EFunctionStatus getSnapchat() { return snapchat; }

    public EFunctionStatus getSkype() { return skype; }

    public EFunctionStatus getGmail() { return gmail; }

    public EFunctionStatus getOther() { return other; }
}
