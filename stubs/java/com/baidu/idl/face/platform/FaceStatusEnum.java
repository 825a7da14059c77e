package com.baidu.idl.face.platform;

/**
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which no registry serves: how a
 * capture ended.
 */
public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
