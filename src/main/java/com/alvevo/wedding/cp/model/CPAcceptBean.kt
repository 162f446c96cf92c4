/*
 * Carries an answered incoming call between Android components as a Parcelable. The whole object
 * is written as one JSON string with Gson and read back the same way, so parceling works only as
 * far as Gson can serialize each field.
 */
package com.alvevo.wedding.cp.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** An incoming call that was answered (extra key_accept_bean). */
class CPAcceptBean(
    val uid: String,
    val nickname: String?,
    val avatar: String?,
    val isMale: Boolean,
    val linkTicket: CPLinkTicketBean?,
    val isVoice: Boolean,
    val isCall: Boolean,
    val roomId: String?,
    val source_sn: String?,
    val is_masked: Boolean?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CPAcceptBean> {
            // Rebuilds the bean from the single string that writeToParcel wrote, with Gson setting
            // the fields.
            override fun createFromParcel(source: Parcel): CPAcceptBean =
                Gson().fromJson(source.readString(), CPAcceptBean::class.java)

            override fun newArray(size: Int): Array<CPAcceptBean?> = arrayOfNulls(size)
        }
    }
}
