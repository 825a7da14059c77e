package com.solmeza.multi.entity;

/**
 * One multi-sport record as the watch sends it while its activities sync (IActivityCallBack.syncingActivityDataReply);
 * the sync manager reads nothing of it.
 */
public class SportData {
}
