package com.cynenix.micms.callback;

/**
 * the model for chart marker
 * 
 * 
 */
public interface Marker {

}
