/*
 * Holds the peer card answer: a nullable Info, photo urls and topics. Every field has a default,
 * so Gson can build it without arguments.
 */
package com.alvevo.wedding.message.model

import com.alvevo.wedding.user.model.Gender

/** Answer of UserCardRequest: the peer's card shown in chat. */
data class UserCardBean(val info: Info? = null, val photos: List<String>? = null, val topics: String? = null) {
    data class Info(
        val uid: String? = null,
        val avatar: String? = null,
        val nickname: String? = null,
        val gender: Int? = null,
        val age: Int? = null,
        val name_verified: Boolean? = null,
        val people_verified: Boolean? = null,
        val intent: String? = null,
        val location: String? = null
    ) {
        /**
         * A null gender or any gender other than Gender.MALE's ordinal reads as false, so
         * reordering Gender changes the result.
         */
        val isMale: Boolean
            get() = gender == Gender.MALE.ordinal
    }
}
