package com.alvevo.wedding.message.request

/** The alias (remark name) this user gave a peer. */
data class AliasBean(val nickname: String? = null, val alias: String? = null)
