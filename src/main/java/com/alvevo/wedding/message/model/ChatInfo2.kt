/*
 * A Parcelable that carries the chat screen's start data, filled field by field before it is put
 * into an Intent. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, because a Parcel is read by position. Adding, removing or reordering a field on one
 * side only would shift every later value. CREATOR is the companion that Android uses to rebuild
 * the object from the parcel.
 */
package com.alvevo.wedding.message.model

import android.os.Parcel
import android.os.Parcelable
import com.alvevo.wedding.message.msgbean.FriendshipBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean

/** What a chat screen is opened with: the peer (id, name, user), this user and their relation. */
class ChatInfo2() : Parcelable {
    var id: String? = null
    var chatName: String? = null
    var type: Int = 0
    var userTarget: UserOperatorBean? = null
    var mySelf: UserOperatorBean? = null
    var friendshipBean: FriendshipBean? = null
    var isBlocked: Boolean = false
    var roomId: String? = null
    var roomType: Int? = null
    var onlineStatus: Int = 0

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        chatName = parcel.readString()
        type = parcel.readInt()
        // The three bean fields go through Java serialization. A null written by writeSerializable
        // reads back as null, so the casts allow null.
        userTarget = parcel.readSerializable() as UserOperatorBean?
        mySelf = parcel.readSerializable() as UserOperatorBean?
        friendshipBean = parcel.readSerializable() as FriendshipBean?
        isBlocked = parcel.readInt() == 1
        roomId = parcel.readString()
        // roomType is nullable, so it goes through writeValue and readValue, which record null.
        // readInt could not tell null apart from a number.
        roomType = parcel.readValue(Int::class.java.classLoader) as Int?
        onlineStatus = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(chatName)
        parcel.writeInt(type)
        parcel.writeSerializable(userTarget)
        parcel.writeSerializable(mySelf)
        parcel.writeSerializable(friendshipBean)
        parcel.writeInt(if (isBlocked) 1 else 0)
        parcel.writeString(roomId)
        parcel.writeValue(roomType)
        parcel.writeInt(onlineStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChatInfo2> {
        override fun createFromParcel(parcel: Parcel): ChatInfo2 = ChatInfo2(parcel)

        override fun newArray(size: Int): Array<ChatInfo2?> = arrayOfNulls(size)
    }
}
