package com.solmeza.multi.inter;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.SportData;

/**
 * The watch's answers about its multi-sport records.
 */
public interface IActivityCallBack {
    void syncingActivityDataReply(SportData sportData);

    void getActivityCountReply(GetActivityCount count);

    void syncActivityDataCompleteReply();

    void syncActivityDataTimeOutReply();

    /** How far the records' sync has come, in percent. */
    void syncActivityProcessBarReply(int totalProgress);
}
