package com.garmetor.wristband.entity;

/** Today's totals that a band may report when a sync starts; the bands of this protocol report none. */
public class SyncStartEvent {
}
