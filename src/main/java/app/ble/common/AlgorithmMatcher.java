package app.ble.common;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

/**
 * 按用户体型和健身目标匹配算法
 */
public class AlgorithmMatcher {
    /** 0 (the scale's own algorithm) for no shape and no goal; -1 when no algorithm fits. */
    public static int match(UserShape userShape, UserGoal userGoal) {
        return userShape == UserShape.SHAPE_NONE && userGoal == UserGoal.GOAL_NONE ? 0 : -1;
    }
}
