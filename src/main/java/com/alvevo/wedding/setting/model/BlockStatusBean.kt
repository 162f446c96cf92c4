package com.alvevo.wedding.setting.model

/** Sent on LiveDataBus "blocked" when a user is blocked or unblocked. */
data class BlockStatusBean(val uid: String, val blocked: Boolean)
