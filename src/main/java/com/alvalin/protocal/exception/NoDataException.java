package com.alvalin.protocal.exception;

/**
 * The device holds no records for the range asked for: its first page counts no pages after it.
 */
public class NoDataException extends RuntimeException {

    public NoDataException(String message) {
        super(message);
    }
}
