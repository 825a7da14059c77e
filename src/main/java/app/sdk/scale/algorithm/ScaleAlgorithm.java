package app.sdk.scale.algorithm;

import com.dravanex.scale.model.BleScaleData;

/**
 * 体脂算法：由体重、阻抗和用户算出体脂率和身体得分
 */
public interface ScaleAlgorithm {
    /** % */
    double calcFatRate(BleScaleData data);

    /** 0 to 100 */
    double calcScore(BleScaleData data);
}
