package app.sdk.scale.algorithm;

import com.dravanex.scale.model.BleScaleData;

/**
 * 默认算法。去脂体重按 Sun 等（2003）的生物电阻抗公式：
 * 男 FFM = -10.68 + 0.65 H²/R + 0.26 W + 0.02 R，女 FFM = -9.53 + 0.69 H²/R + 0.17 W + 0.02 R
 * （H 身高 cm，R 阻抗 Ω，W 体重 kg），体脂率 = (W - FFM) / W，没有阻抗时为 0；得分以 BMI 22 为满分，每差 1 扣 5 分。
 */
public class DefaultScaleAlgorithm implements ScaleAlgorithm {
    @Override
    public double calcFatRate(BleScaleData data) {
        if (data.getResistance() <= 0) {
            return 0;
        }
        double weight = data.getDisplayWeight();
        double index = data.getHeight() * data.getHeight() / (double) data.getResistance();
        double fatFree = data.isMale()
                ? -10.68 + 0.65 * index + 0.26 * weight + 0.02 * data.getResistance()
                : -9.53 + 0.69 * index + 0.17 * weight + 0.02 * data.getResistance();
        return Math.round((weight - fatFree) / weight * 1000) / 10.0;
    }

    @Override
    public double calcScore(BleScaleData data) {
        return Math.max(0, Math.round(100 - Math.abs(data.getBmi() - 22) * 5));
    }
}
