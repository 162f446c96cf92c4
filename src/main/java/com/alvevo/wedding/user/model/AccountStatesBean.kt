/*
 * Reply holding the relation state for each listed user. Apart from uid, every field is nullable
 * and defaults to null, as does the states list itself.
 */
package com.alvevo.wedding.user.model

import com.alvevo.wedding.message.msgbean.FriendshipBean

data class AccountStatesBean(val states: List<AccountState>? = null) {
    data class AccountState(
        val uid: String = "",
        val is_blocked: Boolean? = null,
        val is_blocked_passive: Boolean? = null,
        val live_id: String? = null,
        val live_type: Int? = null,
        val friendship: FriendshipBean? = null,
        val prentice: Boolean? = null,
        val is_liked_active: Boolean? = null,
        val is_liked_passive: Boolean? = null,
        val relation_status: Int? = null
    )
}
