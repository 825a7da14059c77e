/*
 * Replacement for the LeYu thermometer parser (com.cem.leyulib), which no registry serves: the
 * members this project calls. The thermometer sends 5-byte frames: A5, the kind (01 a live reading,
 * 02 a reading from its memory), the temperature in 0.01 °C (two bytes, high first) and a checksum
 * (the low byte of the sum of the four bytes before it).
 */
package com.cem.leyulib;

/** A live reading. */
public class LeYuRealData {
    /** °C */
    public double Temp;

    LeYuRealData(double temp) {
        Temp = temp;
    }
}
