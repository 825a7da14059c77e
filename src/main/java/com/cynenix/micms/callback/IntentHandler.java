/*
 * Callback contract for an object that accepts and processes an Android Intent.
 */
package com.cynenix.micms.callback;

import android.content.Intent;

public interface IntentHandler {

	public abstract void handleIntent(Intent intent);

}
