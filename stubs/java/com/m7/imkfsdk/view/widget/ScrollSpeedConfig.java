package com.m7.imkfsdk.view.widget;

/**
 * Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk), which no registry serves: the
 * scroll speed of its paged grid, in milliseconds per inch.
 */
public class ScrollSpeedConfig {
    public static float getMillisecondsPerInch() {
        return 100f;
    }
}
