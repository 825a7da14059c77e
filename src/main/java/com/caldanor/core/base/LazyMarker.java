package com.caldanor.core.base;

/**
 * 懒加载标记
 */

public interface LazyMarker {

}
