/*
 * Holds three nullable friendship flags with a peer, as a Serializable data class.
 */
package com.alvevo.wedding.message.msgbean

import java.io.Serializable


data class FriendshipBean(var is_friend: Boolean?, var active: Boolean?, var passive: Boolean?) : Serializable
