package com.m7.imkfsdk;

import android.app.Activity;

/**
 * Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk), which no registry serves: starts
 * the customer-service chat. There is no 7moor host here, so it records the last chat started
 * (access id, user name, user id) and answers success.
 */
public class KfStartHelper {
    private static String[] lastChat;

    public KfStartHelper(Activity activity) {
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        lastChat = new String[]{accessId, userName, userId};
    }

    /**
     * The access id, user name and user id of the last chat started, or null before any.
     */
    public static String[] getLastChat() {
        return lastChat;
    }
}
