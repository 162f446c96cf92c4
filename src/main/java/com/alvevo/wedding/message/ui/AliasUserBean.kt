/*
 * Event payload posted after an alias is saved, carrying the uid, the nickname and the new alias.
 */
package com.alvevo.wedding.message.ui

data class AliasUserBean(
    val uid: String,
    val nickname: String,
    val alias: String
)
