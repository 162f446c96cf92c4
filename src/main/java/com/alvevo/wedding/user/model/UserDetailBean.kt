/*
 * Holds a user's profile as parsed from the detail and update responses. Every field is nullable
 * except uid, which defaults to empty. The read-only properties turn the nullable flags into plain
 * Booleans, with null counted as false. toOperatorBean copies the shared subset into a
 * UserOperatorBean for the messaging code, and ChatSetting and RelationCard are nested objects of
 * the same JSON.
 */
package com.alvevo.wedding.user.model

import com.alvevo.wedding.message.msgbean.IMBubbleBoxBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean

/**
 * A user's profile as the detail requests return it. flags holds the server's feature switches for
 * the signed-in user (read by UserManager).
 */
data class UserDetailBean(
    val uid: String = "",
    var nickname: String? = null,
    var avatar: String? = null,
    var reviewing_avatar: String? = null,
    var gender: Int? = null,
    var age: Int? = null,
    var intent: String? = null,
    var location: String? = null,
    var online: String? = null,
    var distance: String? = null,
    var online_status: Int? = null,
    var is_matchmaker: Boolean? = null,
    var is_accompany: Boolean? = null,
    var matchmaker_level: Int? = null,
    var level_plate: String? = null,
    var name_verified: Boolean? = null,
    var people_verified: Boolean? = null,
    var not_disturb: Boolean? = null,
    var chat_setting: ChatSetting? = null,
    var chat_type: Int? = null,
    var cp: RelationCard? = null,
    var protect_info: RelationCard? = null,
    var show_video: UserOperatorBean.ShowVideo? = null,
    var show_wall: List<UserOperatorBean.ShowWallItem>? = null,
    var card_frame: String? = null,
    var live_id: String? = null,
    var live_type: Int? = null,
    var im_bubble_box: IMBubbleBoxBean? = null,
    var video_income_tips: String? = null,
    var free_tip: String? = null,
    var height: Int? = null,
    var marriage: Int? = null,
    var education: String? = null,
    var work: String? = null,
    var income: String? = null,
    var hometown: String? = null,
    var flags: Map<String, Boolean>? = null,
    private var is_liked: Boolean? = null,
    private var is_friend: Boolean? = null
) {
    /**
     * True only when gender equals MALE.ordinal (1). A null, 0 or 2 gives false.
     */
    val isMale: Boolean
        get() = gender == Gender.MALE.ordinal
    /**
     * A null counts as false, so a missing field reads as not a matchmaker.
     */
    val isMatchmaker: Boolean
        get() = is_matchmaker == true
    /**
     * As with isMatchmaker, a null counts as false.
     */
    val isAccompany: Boolean
        get() = is_accompany == true
    /**
     * True while any non-empty reviewing_avatar is present, whatever avatar holds.
     */
    val isAvatarVerifing: Boolean
        get() = !reviewing_avatar.isNullOrEmpty()

    /**
     * The fields are private, so only the constructor sets them. Callers such as refreshLikeState
     * read a null as false.
     */
    fun is_liked(): Boolean? = is_liked
    fun is_friend(): Boolean? = is_friend

    /**
     * Copies only the fields both types share. The relation, contact, flags and extended profile
     * fields are left out.
     */
    fun toOperatorBean(): UserOperatorBean = UserOperatorBean(
        uid = uid, nickname = nickname, avatar = avatar, gender = gender, age = age, intent = intent,
        location = location, name_verified = name_verified, people_verified = people_verified,
        online_status = online_status, level_plate = level_plate, live_type = live_type, live_id = live_id,
        im_bubble_box = im_bubble_box, show_video = show_video, show_wall = show_wall
    )

    /** Contact settings: paid-contact state and the contacts the user has filled in. */
    data class ChatSetting(var pay_contact: Boolean? = null, var wechat: String? = null, var phone: String? = null) {
        // Both wechat and phone must be non-empty; a user who has filled in only one gets false.
        fun hasFullContact(): Boolean = !wechat.isNullOrEmpty() && !phone.isNullOrEmpty()
    }

    /** A CP or guard card: the partner's uid, avatar and name. */
    data class RelationCard(
        val target: String? = null,
        val target_avatar: String? = null,
        val target_name: String? = null,
        val cp_name: String? = null
    )
}
