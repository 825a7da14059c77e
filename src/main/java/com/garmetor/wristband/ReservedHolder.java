package com.garmetor.wristband;

/**
 * 占位保存类
 *
 */
class ReservedHolder {
}
