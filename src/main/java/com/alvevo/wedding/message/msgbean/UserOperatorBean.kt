/*
 * Describes a user inside IM messages: profile, verification, live-room and decoration fields,
 * plus nested types for the show video and the show wall. Each type here is a Serializable data
 * class, so every value nested in it must be Serializable too.
 */
package com.alvevo.wedding.message.msgbean

import com.alvevo.wedding.user.model.Gender
import java.io.Serializable

/**
 * A user as carried inside IM messages (sender / receiver). Every argument has a default, so
 * Gson gets a no-arg constructor.
 */
data class UserOperatorBean(
    var uid: String = "",
    var nickname: String? = null,
    var avatar: String? = null,
    var gender: Int? = null,
    var age: Int? = null,
    var intent: String? = null,
    var location: String? = null,
    var is_liked_active: Boolean? = null,
    var level: Int? = null,
    var is_liked_passive: Boolean? = null,
    var name_verified: Boolean? = null,
    var people_verified: Boolean? = null,
    var online_status: Int? = null,
    var level_plate: String? = null,
    var live_type: Int? = null,
    var live_id: String? = null,
    var name_plate: String? = null,
    var sweet_oc: Int? = null,
    var prentice: Boolean? = null,
    var im_bubble_box: IMBubbleBoxBean? = null,
    var show_video: ShowVideo? = null,
    var show_wall: List<ShowWallItem>? = null,
    var signature: String? = null
) : Serializable {
    /**
     * Reads false when gender is null or differs from Gender.MALE's ordinal. The result depends on
     * the order of Gender's constants.
     */
    val isMale: Boolean
        get() = gender == Gender.MALE.ordinal

    /**
     * The pass flag and the video are separate, and either may be null.
     */
    data class ShowVideo(val pass: Boolean? = null, val video: Video? = null) : Serializable

    data class Video(val url: String? = null, val thumbnail: String? = null, val duration: Long? = null) : Serializable

    /**
     * One show-wall entry; a list of these may be null or empty.
     */
    data class ShowWallItem(val content: String? = null) : Serializable
}
