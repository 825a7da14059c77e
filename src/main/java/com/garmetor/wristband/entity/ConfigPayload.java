package com.garmetor.wristband.entity;

/** A setting as the bytes a command carries to the band. */
public interface ConfigPayload {

    byte[] getData();
}
