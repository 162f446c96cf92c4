/*
 * Holds one page of the intimate-friend list; Item is one friend and can be turned into a
 * UserOperatorBean.
 */
package com.alvevo.wedding.message.tencentim.sweet

import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.user.model.Gender

/** A page of intimate friends; next is the cursor of the following page. */
data class SweetListBean(val list: List<Item>? = null, val next: String? = null, val more: Boolean? = null) {
    /**
     * Every parameter has a default, so the class gets a no-argument constructor and Gson leaves
     * these values for fields missing from the JSON.
     */
    data class Item(
        val uid: String = "",
        val avatar: String? = null,
        val gender: Int? = null,
        val nickname: String = "",
        val name_plate: String? = null,
        val level_plate: String? = null,
        val name_verified: Boolean? = null,
        val people_verified: Boolean? = null,
        val sweet_oc: Int? = null,
        val online_status: Int? = null
    ) {
        /**
         * A null gender counts as not male.
         */
        val isMale: Boolean
            get() = gender == Gender.MALE.ordinal

        /**
         * Copies the shared fields by name into the operator bean.
         */
        fun toOperatorBean(): UserOperatorBean = UserOperatorBean(
            uid = uid, nickname = nickname, avatar = avatar, gender = gender,
            name_verified = name_verified, people_verified = people_verified, online_status = online_status,
            level_plate = level_plate, name_plate = name_plate, sweet_oc = sweet_oc
        )
    }
}
