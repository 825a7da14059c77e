/*
 * A Runnable whose run method does nothing when called.
 */
package com.caldanor.lovehealthy.adapter;

class PlaceholderRunnable implements Runnable {
    @Override
    public void run() {

    }
}
