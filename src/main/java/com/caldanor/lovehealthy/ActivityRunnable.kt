/*
 * Runnable that, when run, asks MainActivity to show its disclaimer for the held activity.
 */
package com.caldanor.lovehealthy

internal class ActivityRunnable(activity : MainActivity) : Runnable {

    private var activity : MainActivity = activity

    override fun run() {
        MainActivity.showDisclaimer(activity)
    }
}
