/*
 * The two online states of an account.
 */
package com.alvevo.wedding.user.model

enum class AccountOnlineStatus { ONLINE_STATUS_OFFLINE, ONLINE_STATUS_ONLINE }
