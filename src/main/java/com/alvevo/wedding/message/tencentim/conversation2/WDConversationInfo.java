package com.alvevo.wedding.message.tencentim.conversation2;

import com.alvevo.wedding.message.model.BaseConversationInfo;
import com.alvevo.wedding.message.msgbean.MsgIMBean;
import com.alvevo.wedding.message.msgbean.UserOperatorBean;

/** One C2C conversation as the lists show it: the peer, its last message and its unread state. */
public class WDConversationInfo extends BaseConversationInfo {
    private String uid;
    private String conversationId = "";
    private boolean pinned;
    private long timestamp;
    private int unreadCount;
    private String showName;
    private String lastMsgId;
    private boolean self;
    private String messageText;
    private String subMessageText;
    private MsgIMBean messageBean;
    private int iconRes;
    private int sortWeight;
    private boolean selfSent;
    private boolean peerRead;
    private UserOperatorBean targetUser;
    private int lastMsgStatus;
    private boolean lastMsgUnread;
    private String avatar;
    private boolean male;
    private String levelPlate;
    private String namePlate;
    private Boolean nameVerified;
    private Boolean peopleVerified;
    private Integer sweetOc;
    private int onlineStatus;
    private String liveId;
    private Integer liveType;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getConversationId() { return conversationId; }
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }
    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    /** Seconds since the epoch of the last message. */
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    /** Unread messages, counting an unplayed last voice message that the IM count left out. */
    public long getUnreadTotal() { return unreadCount > 0 ? unreadCount : (lastMsgUnread ? 1 : 0); }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getLastMsgId() { return lastMsgId; }
    public void setLastMsgId(String lastMsgId) { this.lastMsgId = lastMsgId; }
    /** Whether this user sent the last message. */
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public String getMessageText() { return messageText; }
    public void setMessageText(String messageText) { this.messageText = messageText; }
    public String getSubMessageText() { return subMessageText; }
    public void setSubMessageText(String subMessageText) { this.subMessageText = subMessageText; }
    public MsgIMBean getMessageBean() { return messageBean; }
    public void setMessageBean(MsgIMBean messageBean) { this.messageBean = messageBean; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public int getSortWeight() { return sortWeight; }
    public void setSortWeight(int sortWeight) { this.sortWeight = sortWeight; }
    public boolean isSelfSent() { return selfSent; }
    public void setSelfSent(boolean selfSent) { this.selfSent = selfSent; }
    public boolean isPeerRead() { return peerRead; }
    public void setPeerRead(boolean peerRead) { this.peerRead = peerRead; }
    public UserOperatorBean getTargetUser() { return targetUser; }
    public void setTargetUser(UserOperatorBean targetUser) { this.targetUser = targetUser; }
    public int getLastMsgStatus() { return lastMsgStatus; }
    public void setLastMsgStatus(int lastMsgStatus) { this.lastMsgStatus = lastMsgStatus; }
    public boolean getLastMsgUnread() { return lastMsgUnread; }
    public void setLastMsgUnread(boolean lastMsgUnread) { this.lastMsgUnread = lastMsgUnread; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public boolean isMale() { return male; }
    public void setMale(boolean male) { this.male = male; }
    public String getLevelPlate() { return levelPlate; }
    public void setLevelPlate(String levelPlate) { this.levelPlate = levelPlate; }
    public String getNamePlate() { return namePlate; }
    public void setNamePlate(String namePlate) { this.namePlate = namePlate; }
    public Boolean getNameVerified() { return nameVerified; }
    public void setNameVerified(Boolean nameVerified) { this.nameVerified = nameVerified; }
    public Boolean getPeopleVerified() { return peopleVerified; }
    public void setPeopleVerified(Boolean peopleVerified) { this.peopleVerified = peopleVerified; }
    public Integer getSweetOc() { return sweetOc; }
    public void setSweetOc(Integer sweetOc) { this.sweetOc = sweetOc; }
    /** The peer's online status as IM last reported it (StateCache), else as set here. */
    public int getOnlineStatus() {
        StateCache.UserState state = StateCache.INSTANCE.getState(uid);
        return state != null && state.getOnline_status() != null ? state.getOnline_status() : onlineStatus;
    }
    public void setOnlineStatus(int onlineStatus) { this.onlineStatus = onlineStatus; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public Integer getLiveType() { return liveType; }
    public void setLiveType(Integer liveType) { this.liveType = liveType; }

    /** The peer wrote last and this user has not answered. */
    public boolean isFemaleNoReply() {
        return !self;
    }

    /** Nothing is known of the peer: no user in the conversation or its last message. */
    public boolean isUnknownUser() {
        return targetUser == null && (messageBean == null || messageBean.getTargetUser() == null);
    }

    /** Takes the last-message state of a newer copy of the same conversation. */
    public void updateFrom(WDConversationInfo info) {
        pinned = info.pinned;
        timestamp = info.timestamp;
        unreadCount = info.unreadCount;
        lastMsgId = info.lastMsgId;
        self = info.self;
        messageText = info.messageText;
        subMessageText = info.subMessageText;
        messageBean = info.messageBean;
        selfSent = info.selfSent;
        peerRead = info.peerRead;
        lastMsgStatus = info.lastMsgStatus;
        lastMsgUnread = info.lastMsgUnread;
    }
}
