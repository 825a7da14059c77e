/*
 * A measuring user whose fields are all set together by the package-private init, which
 * BleApi.buildUser calls. Only shape and goal have getters. toUserInfo turns a user into the scale
 * service's UserInfo, and toString prints every field, with the birthday as yyyy-MM-dd, or null
 * when it is unset.
 */
package app.ble.api;

import app.ble.common.DateUtils;

import com.dravanex.scale.model.UserInfo;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

import java.util.Date;

/**
 * 测量用户，由 BleApi.buildUser 构建并校验
 */
public class QnUser {
    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    private UserShape userShape;
    private UserGoal userGoal;
    private double clothesWeight;

    void init(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape,
              UserGoal userGoal, double clothesWeight) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
    }

    public UserShape getUserShape() {
        return userShape;
    }

    public UserGoal getUserGoal() {
        return userGoal;
    }

    /** The user as the scale service measures for; null when the gender is neither "male" nor "female". */
    public UserInfo toUserInfo(QnUser user) {
        // Gender must be exactly lowercase "male" or "female"; any other value, null or "Male"
        // included, gives null.
        if (!"male".equals(user.gender) && !"female".equals(user.gender)) {
            return null;
        }
        // Only height, whether the user is male and clothes weight go into UserInfo; birthday,
        // athlete type, shape and goal are not passed.
        return new UserInfo(user.height, "male".equals(user.gender), user.clothesWeight);
    }

    @Override
    public String toString() {
        return "QnUser{userId=" + userId + ", height=" + height + ", gender=" + gender + ", birthDay="
                + DateUtils.formatDate(birthDay) + ", athleteType=" + athleteType + ", userShape=" + userShape
                + ", userGoal=" + userGoal + ", clothesWeight=" + clothesWeight + "}";
    }
}
