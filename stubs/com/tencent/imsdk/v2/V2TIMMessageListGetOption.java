// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

public class V2TIMMessageListGetOption {
    /** Local history, older than the anchor; the only kind this stand-in answers. */
    public static final int V2TIM_GET_LOCAL_OLDER_MSG = 3;

    private String userID;
    private int count;
    private int getType = V2TIM_GET_LOCAL_OLDER_MSG;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }
}
