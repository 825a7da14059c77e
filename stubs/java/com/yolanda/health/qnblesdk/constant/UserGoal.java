/*
 * Replacement for the QN scale SDK's public part (com.yolanda.health.qnblesdk), which no registry serves:
 * the members this project calls. Its constants, and the receivers that turn the local broadcasts of the
 * SDK's scan and scale services into the calls of the app's listeners.
 */
package com.yolanda.health.qnblesdk.constant;

/** The user's fitness goal, which picks the algorithm. */
public enum UserGoal {
    GOAL_NONE(0);

    private final int type;

    UserGoal(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
