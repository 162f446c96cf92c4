/*
 * Describes the remote party of one call and its ticket, and moves between components as a
 * Parcelable serialized wholesale to JSON with Gson. A null avatar is stored as an empty string.
 * withTicket builds a copy that carries a granted ticket together with that ticket's income and
 * free-tip texts, and keeps the deadline. The explicit getters expose the same values under both
 * naming forms.
 */
package com.alvevo.wedding.cp.model

import android.os.Parcel
import android.os.Parcelable
import com.alvevo.wedding.user.model.UserInfoBean
import com.google.gson.Gson

/**
 * The other side of a call and its ticket. Callers read both the properties and the getter forms,
 * so the getters are declared beside them.
 */
class CPCallBean(
    @get:JvmName("uid") val uid: String,
    var nickname: String?,
    avatar: String?,
    @get:JvmName("male") val isMale: Boolean,
    @get:JvmName("linkTicket") val linkTicket: CPLinkTicketBean?,
    @get:JvmName("voice") val isVoice: Boolean = false,
    @get:JvmName("call") val isCall: Boolean = true,
    val is_masked: Boolean? = null,
    @get:JvmName("sourceSn") val source_sn: String? = null,
    val video: String? = null,
    isMatch: Boolean? = false,
    val isFriend: Boolean? = false,
    val video_income_tips: String? = null,
    val free_tip: String? = null
) : Parcelable {
    val avatar: String = avatar ?: ""
    @get:JvmName("match") val is_match: Boolean? = isMatch
    var deadline: Int? = null

    fun getUid(): String = uid
    fun getLinkTicket(): CPLinkTicketBean? = linkTicket
    fun getSource_sn(): String? = source_sn
    fun isVoice(): Boolean = isVoice
    fun isCall(): Boolean = isCall
    fun isMale(): Boolean = isMale
    /**
     * A null flag counts as false, so a call with no match flag is not a match.
     */
    fun is_match(): Boolean = is_match == true

    /**
     * Null and false both mean unmasked; only an explicit true is masked.
     */
    fun isMasked(): Boolean = is_masked == true

    /** This call with the ticket granted for it. */
    fun withTicket(ticket: CPLinkTicketBean): CPCallBean =
        CPCallBean(uid, nickname, avatar, isMale, ticket, isVoice, isCall, is_masked, source_sn, video, is_match, isFriend,
            ticket.video_income_tips, ticket.free_tip).also { it.deadline = deadline }

    /**
     * Only uid and nickname are filled in; the remaining ten user-bean arguments are passed as
     * null.
     */
    fun toUserInfo(): UserInfoBean? =
        UserInfoBean(uid, nickname, null, null, null, null, null, null, null, null, null, null)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Gson writes the backing fields, so a deadline set after construction survives parceling.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CPCallBean> {
            // Fields are restored from the JSON string; Gson sets them directly rather than
            // through this constructor.
            override fun createFromParcel(source: Parcel): CPCallBean =
                Gson().fromJson(source.readString(), CPCallBean::class.java)

            override fun newArray(size: Int): Array<CPCallBean?> = arrayOfNulls(size)
        }
    }
}
