/*
 * Empty type that chart builders extend; it declares no methods.
 */
package com.cynenix.micms.callback;

public interface ChartComponent {
	
}
