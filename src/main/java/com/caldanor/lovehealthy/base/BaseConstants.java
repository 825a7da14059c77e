/*
 * An empty placeholder class with no fields or methods.
 */
package com.caldanor.lovehealthy.base;

public class BaseConstants {
}
