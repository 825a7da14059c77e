package com.caldanor.lovehealthy.bean;

/**
 * Reply of the activity list route; nothing reads its contents.
 */
public class ShowActivityBean {
}
