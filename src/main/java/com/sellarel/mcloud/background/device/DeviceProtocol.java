package com.sellarel.mcloud.background.device;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

/**
 * Base for per-device frame codecs. Each method here throws a NullPointerException, so a subclass
 * must override every method its worker calls.
 */
public class DeviceProtocol {

    /**
     * 重新该方法，将指令编码为数据帧
     *
     * @param cmd 字节指令
     */
    public byte[] decodeFrame(Command cmd) {
        throw null;
    }

    /**
     * 重新该方法，主要是用来校验数据的完整性.
     *
     * @param stage  进行阶段数据向量
     * @param length 长度
     * @return true 没有错误，false发生错误
     */
    public boolean checkRange(int stage, int length) {
        throw null;
    }

    /**
     * <p> 重新该方法，解码字节数据，获取完整解析的数据实体
     * <p> 如果成功解析，则返回完整的实体信息
     * <p> 如果解析内容，未构成某个实体，则返回null.
     * <p> 如果是不重要的实体，则设置为不重要.
     *
     * @param stage 数据索引，从0开始
     * @param bytes 数据字节
     * @return null 非实体数据， {@link DataPacket}
     */
    public DataPacket[] parseResults(int stage, byte[] bytes) {
        throw null;
    }

    /**
     * <p> 重新该方法，指定读取某个索引的长度.
     * <p> 定义协议帧的长度, 长度 = 协议帧头部长度 + 协议帧数据部分 + 协议帧校验部分 + 协议帧尾部.
     *
     * @return >= 0 : 需要读取的长度值, 0为不需要读取任何数据，即：协议帧结束（作为终止读回调时）
     * < 0 : 除了小于0作为终止读回调外
     */
    public int readLength(int stage) {
        // Per its contract, 0 or a negative value ends the read callback for this stage.
        throw null;
    }
}
