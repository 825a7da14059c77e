package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves, and for the push
 * host behind it. It keeps the alias that the app sets for the logged-in user. A custom message
 * that the host pushes to that alias ({@link #deliverCustomMessage}) reaches the app as JPush
 * delivers it: a broadcast {@link #ACTION_MESSAGE_RECEIVED} to the app's own package, with the
 * message, its extras (a JSON text) and title in {@link #EXTRA_MESSAGE}, {@link #EXTRA_EXTRA} and
 * {@link #EXTRA_TITLE}, and a message id in {@link #EXTRA_MSG_ID}.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static Context appContext;
    private static String alias;
    private static int messageCount;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * A null alias clears it, as the app does at logout.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        appContext = context.getApplicationContext();
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        appContext = context.getApplicationContext();
        alias = null;
    }

    public static String getAlias() {
        return alias;
    }

    /**
     * The push host sends a custom message to the device whose alias is this one. Returns false,
     * and sends nothing, when no device of this app has that alias.
     */
    public static boolean deliverCustomMessage(String toAlias, String title, String message, String extras) {
        if (appContext == null || toAlias == null || !toAlias.equals(alias)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(++messageCount));
        appContext.sendBroadcast(intent);
        return true;
    }
}
